/*
 * Connects views in a MyFragment's layout to that fragment's fields, and sends taps on the head
 * image, the name text and the logout image to its single onClick method. The constructor looks up
 * every view once and must run before the fragment reads any of those fields. unbind reverses the
 * work by clearing the fields and detaching the three listeners. It can run only once.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * These are kept only for the three views that got click listeners, so that unbind can detach
   * those listeners again.
   */
  private View viewd38;

  private View view127a;

  private View viewc85;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mLLMY = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'mLLMY'", LinearLayout.class);
    // A missing id makes ButterKnife's Utils throw with this description, which names the field
    // and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", RoundedImageView.class);
    viewd38 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which has to tell the views apart by the view
        // it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    view127a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNHZS = Utils.findRequiredViewAsType(source, R.id.tv_hzs, "field 'mTvNHZS'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_login_out, "field 'mIvLoginOut' and method 'onClick'");
    target.mIvLoginOut = Utils.castView(view, R.id.img_login_out, "field 'mIvLoginOut'", ImageView.class);
    viewc85 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to views of a layout that is being torn down.
    target.mViewStatus = null;
    target.mLLMY = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvNHZS = null;
    target.mMagicIndicator = null;
    target.mVpPager = null;
    target.mIvLoginOut = null;

    // The listeners capture target, so they are removed as well as the views being dropped.
    viewd38.setOnClickListener(null);
    viewd38 = null;
    view127a.setOnClickListener(null);
    view127a = null;
    viewc85.setOnClickListener(null);
    viewc85 = null;
  }
}
