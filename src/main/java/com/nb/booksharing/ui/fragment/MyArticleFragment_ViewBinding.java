/*
 * Binds MyArticleFragment's swipe layout and list to the views with those ids in the given root,
 * and nulls them on unbind.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class MyArticleFragment_ViewBinding implements Unbinder {
  private MyArticleFragment target;

  public MyArticleFragment_ViewBinding(MyArticleFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyArticleFragment target = this.target;
    // Unbinding twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrFresh = null;
    target.mRecyclerview = null;
  }
}
