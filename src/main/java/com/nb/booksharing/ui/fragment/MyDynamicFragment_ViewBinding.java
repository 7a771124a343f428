/*
 * Looks up the fragment's swipe-refresh layout and recycler view by id in the inflated view and
 * assigns them, failing if either is missing or of another type; unbind clears both fields.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class MyDynamicFragment_ViewBinding implements Unbinder {
  private MyDynamicFragment target;

  public MyDynamicFragment_ViewBinding(MyDynamicFragment target, View source) {
    this.target = target;

    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyDynamicFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrFresh = null;
    target.mRecyclerview = null;
  }
}
