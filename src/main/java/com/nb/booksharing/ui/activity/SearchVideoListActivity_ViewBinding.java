/*
 * Connects SearchVideoListActivity's view fields and its onClick handler to views in the layout,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * the place to search. Each required view is looked up by id, and a view that is missing or has
 * the wrong type causes a failure at bind time. Taps on the search text and the back icon reach
 * target.onClick through debouncing listeners. unbind can run only once, because it sets target to
 * null and a second call throws.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class SearchVideoListActivity_ViewBinding implements Unbinder {
  private SearchVideoListActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View viewTvSearch;

  private View viewIvBack;

  @UiThread
  public SearchVideoListActivity_ViewBinding(SearchVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchVideoListActivity_ViewBinding(final SearchVideoListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.spinner_1, "field 'mSpinner1'", Spinner.class);
    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    SearchVideoListActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mSpinner1 = null;
    target.mSrFresh = null;
    target.mRecyclerview = null;
    target.mEtSearch = null;

    // Removing the listeners drops their hold on the activity.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
