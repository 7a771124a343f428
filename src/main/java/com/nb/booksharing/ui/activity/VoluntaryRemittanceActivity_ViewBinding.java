/*
 * Binds five views of VoluntaryRemittanceActivity by ID and sends clicks on iv_back and et_search
 * to its onClick. The two clickable views are kept here so unbind can detach their listeners.
 * unbind clears the activity's fields, and a second call throws.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 *
 * @description 志愿者管理
 */
public class VoluntaryRemittanceActivity_ViewBinding implements Unbinder {

    private VoluntaryRemittanceActivity target;

    private View view7f0700dc;
    private View view7f07008c;

    public VoluntaryRemittanceActivity_ViewBinding(VoluntaryRemittanceActivity target) {
        // Searches under the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public VoluntaryRemittanceActivity_ViewBinding(final VoluntaryRemittanceActivity target, View source) {
        this.target = target;

        View view;
        target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
        // iv_back serves as both a field and a click source, so the view is cast and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0700dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLLSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLLSearch'", LinearLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
        // et_search gets only a listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
        view7f07008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoluntaryRemittanceActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewStatus = null;
        target.mIvBack = null;
        target.mLLSearch = null;
        target.mMagicIndicator = null;
        target.mVpPager = null;

        // Detaches both listeners so the views no longer reference the activity.
        view7f0700dc.setOnClickListener(null);
        view7f0700dc = null;
        view7f07008c.setOnClickListener(null);
        view7f07008c = null;
    }
}
