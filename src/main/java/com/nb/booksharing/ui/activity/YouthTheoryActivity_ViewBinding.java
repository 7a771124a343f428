/*
 * Connects the activity's views to its fields and its click handling. The two-argument constructor
 * looks up each id under a root view and stores the views in the activity's fields. It also routes
 * clicks on the back and search views to the activity's onClick. unbind can run only once, and it
 * clears the fields and both click listeners.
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

public class YouthTheoryActivity_ViewBinding implements Unbinder {
  private YouthTheoryActivity target;

  /**
   * Kept so unbind can detach the back view's click listener after the activity's field has been
   * cleared.
   */
  private View view7f0700dc;

  private View view7f07008c;

  public YouthTheoryActivity_ViewBinding(YouthTheoryActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the activity's
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public YouthTheoryActivity_ViewBinding(final YouthTheoryActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the field if the id is not found under the root.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0700dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onClick'");
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", TextView.class);
    view7f07008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    YouthTheoryActivity target = this.target;
    // A second call throws, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mIvBack = null;
    target.mEtSearch = null;
    target.mMagicIndicator = null;
    target.mVpPager = null;

    view7f0700dc.setOnClickListener(null);
    view7f0700dc = null;
    view7f07008c.setOnClickListener(null);
    view7f07008c = null;
  }
}
