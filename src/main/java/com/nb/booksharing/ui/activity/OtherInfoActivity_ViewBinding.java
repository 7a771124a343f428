/*
 * ButterKnife binder for OtherInfoActivity: the constructor looks up each bound view in the given
 * root, assigns it to the activity's field and attaches a debounced click listener to the back
 * control that calls the activity's onClick. unbind reverses this once, nulling the fields and
 * detaching the listener; a second call throws.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OtherInfoActivity_ViewBinding implements Unbinder {
  private OtherInfoActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View view7f0701a1;

  @UiThread
  public OtherInfoActivity_ViewBinding(OtherInfoActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherInfoActivity_ViewBinding(final OtherInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field description, if the id is missing; the typed
    // variants also check the view's class.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNHZS = Utils.findRequiredViewAsType(source, R.id.tv_hzs, "field 'mTvNHZS'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0701a1 = view;
    // Debouncing ignores clicks arriving in quick succession, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so a repeated unbind hits the check above.
    this.target = null;

    target.mViewStatus = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvNHZS = null;
    target.mMagicIndicator = null;
    target.mVpPager = null;

    view7f0701a1.setOnClickListener(null);
    view7f0701a1 = null;
  }
}
