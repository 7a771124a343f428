/*
 * Connects PosterActivity's view fields and click handling to its layout under Butter Knife's
 * Unbinder contract. The constructor looks up six views by id and stores them in the activity's
 * fields. It then attaches debounced listeners to three clickable views, and all three forward to
 * the activity's single onClick. unbind reverses this once, nulling the fields and detaching the
 * listeners.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  /**
   * Held only so unbind can remove the listeners set on them; none of these three views is stored
   * in an activity field.
   */
  private View clickTitleBack, clickTvBc, clickTvFx;

  public PosterActivity_ViewBinding(PosterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public PosterActivity_ViewBinding(final PosterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent, and the AsType form also fails if the view is not of the given class, so a layout
    // change breaks binding at once rather than leaving a null field.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'mTvTittle'", TextView.class);
    target.mLLImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLLImage'", LinearLayout.class);
    target.mIvIamge = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvIamge'", ImageView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    clickTitleBack = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables on the main
    // thread, so a fast double tap reaches onClick once; the activity tells the three buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bc, "method 'onClick'");
    clickTvBc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fx, "method 'onClick'");
    clickTvFx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PosterActivity target = this.target;
    // A second unbind is rejected; target is cleared first so the binding no longer references the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mTvTittle = null;
    target.mLLImage = null;
    target.mIvIamge = null;
    target.mRecyclerview = null;
    target.iv = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    clickTitleBack.setOnClickListener(null);
    clickTitleBack = null;
    clickTvBc.setOnClickListener(null);
    clickTvBc = null;
    clickTvFx.setOnClickListener(null);
    clickTvFx = null;
  }
}
