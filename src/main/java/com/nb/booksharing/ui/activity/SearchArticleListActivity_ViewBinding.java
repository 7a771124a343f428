/*
 * Links SearchArticleListActivity's five view fields and two click targets to its layout under
 * Butter Knife's Unbinder contract. The constructor finds each view by id, failing at once when
 * one is missing or of the wrong type. Clicks on tv_search and iv_back go to the activity's
 * onClick. unbind clears the fields and listeners and refuses a second call.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class SearchArticleListActivity_ViewBinding implements Unbinder {
  private SearchArticleListActivity target;

  /**
   * Kept only so unbind can detach their listeners; neither view is held in an activity field.
   */
  private View clickTvSearch, clickIvBack;

  public SearchArticleListActivity_ViewBinding(SearchArticleListActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SearchArticleListActivity_ViewBinding(final SearchArticleListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.spinner_1, "field 'mSpinner1'", Spinner.class);
    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    clickTvSearch = view;
    // Debounced listener: rapid repeat taps on search reach onClick once, and onClick dispatches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    clickIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchArticleListActivity target = this.target;
    // target was cleared by the first call, so a repeated unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mSpinner1 = null;
    target.mSrFresh = null;
    target.mRecyclerview = null;
    target.mEtSearch = null;

    // Removing the listeners drops their captured reference to the activity.
    clickTvSearch.setOnClickListener(null);
    clickTvSearch = null;
    clickIvBack.setOnClickListener(null);
    clickIvBack = null;
  }
}
