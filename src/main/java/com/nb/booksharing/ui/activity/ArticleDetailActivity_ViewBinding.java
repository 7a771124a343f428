/*
 * Connects ArticleDetailActivity to its layout. The constructor looks up each view by id, stores
 * it in the matching activity field, and gives ten of the views a click listener that forwards to
 * the activity's onClick. Each clickable view is also kept in a private field here so unbind can
 * remove its listener later. The binding must be created after the activity's content view is set.
 * unbind may run only once, and afterwards the activity's view fields are null.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

/**
 * Holds the bound activity until unbind clears it; the private view fields below exist only so
 * their click listeners can be detached.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  private View view7f0701ce;

  private View view7f0701de;

  private View view7f0700f0;

  private View view7f0700e5;

  private View view7f0701dd;

  private View view7f0701dc;

  private View view7f0701f4;

  private View view7f0701a1;

  private View view7f0700db;

  private View view7f0700e8;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name when the id is missing from
    // the layout, so a layout edit that drops an id breaks this constructor.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.svscrollouter = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'svscrollouter'", NestedScrollView.class);
    target.mTvPl = Utils.findRequiredViewAsType(source, R.id.tv_pl, "field 'mTvPl'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pl_3, "field 'mTvPl3' and method 'onClick'");
    target.mTvPl3 = Utils.castView(view, R.id.tv_pl_3, "field 'mTvPl3'", TextView.class);
    view7f0701de = view;
    // The debouncing listener ignores further taps until its reset, posted to the main thread
    // after the current tap, has run; a rapid double tap therefore triggers a single action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_writer, "field 'mTvWriter' and method 'onClick'");
    target.mTvWriter = Utils.castView(view, R.id.tv_writer, "field 'mTvWriter'", TextView.class);
    view7f0701f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likenum, "field 'mTvLikeNum'", TextView.class);
    target.mTvLookNum = Utils.findRequiredViewAsType(source, R.id.tv_lookunm, "field 'mTvLookNum'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onClick'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    view7f0700e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'onClick'");
    target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    view7f0700f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onClick'");
    target.mTvLike = Utils.castView(view, R.id.tv_like, "field 'mTvLike'", TextView.class);
    view7f0701ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'mImgRecyclerView'", RecyclerView.class);
    target.mLLNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLLNoData'", LinearLayout.class);
    // These five views are click targets only and have no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_pl_1, "method 'onClick'");
    view7f0701dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pl_2, "method 'onClick'");
    view7f0701dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0701a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Click, "method 'onClick'");
    view7f0700db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pl, "method 'onClick'");
    view7f0700e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the activity no longer holds the released layout's views.
    target.mViewStatus = null;
    target.svscrollouter = null;
    target.mTvPl = null;
    target.mTvPl3 = null;
    target.mTvTittle = null;
    target.mTvWriter = null;
    target.mTvTime = null;
    target.mTvLikeNum = null;
    target.mTvLookNum = null;
    target.mTvContent = null;
    target.mIvLike = null;
    target.mIvZan = null;
    target.mTvLike = null;
    target.mRecyclerview = null;
    target.mImgRecyclerView = null;
    target.mLLNoData = null;

    // Removes each listener so the views stop calling back into the released activity.
    view7f0701de.setOnClickListener(null);
    view7f0701de = null;
    view7f0701f4.setOnClickListener(null);
    view7f0701f4 = null;
    view7f0700e5.setOnClickListener(null);
    view7f0700e5 = null;
    view7f0700f0.setOnClickListener(null);
    view7f0700f0 = null;
    view7f0701ce.setOnClickListener(null);
    view7f0701ce = null;
    view7f0701dc.setOnClickListener(null);
    view7f0701dc = null;
    view7f0701dd.setOnClickListener(null);
    view7f0701dd = null;
    view7f0701a1.setOnClickListener(null);
    view7f0701a1 = null;
    view7f0700db.setOnClickListener(null);
    view7f0700db = null;
    view7f0700e8.setOnClickListener(null);
    view7f0700e8 = null;
  }
}
