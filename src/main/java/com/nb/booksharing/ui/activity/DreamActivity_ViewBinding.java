/*
 * Butter Knife binding for DreamActivity. The constructor finds each annotated view under a root
 * view, casts it where a typed field needs it, and stores it on the activity. The back button and
 * search box both get debounced click listeners that call the activity's onClick. unbind nulls the
 * fields and removes the listeners, and it throws if called twice.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DreamActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private DreamActivity target;

  private View ivBackView;

  private View etSearchView;

  public DreamActivity_ViewBinding(DreamActivity target) {
    // Looks up views from the window's decor view, so the content layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DreamActivity_ViewBinding(final DreamActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, so the shared layout must contain every id bound here.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the other search-bar binding, the view here is both stored in mEtSearch and given a
    // click listener. setUI needs the field to change its visibility.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onClick'");
    // castView throws if the view under et_search is not a TextView.
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", TextView.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DreamActivity target = this.target;
    // Guards against double release by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mIvBack = null;
    target.mEtSearch = null;
    target.mMagicIndicator = null;
    target.mVpPager = null;

    // Detaching listeners drops the callbacks' references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
  }
}
