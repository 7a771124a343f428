/*
 * Connects HomeFragment's status view, refresh layout, list and search-field click to views found
 * by id in the inflated layout, and releases them in unbind. The constructor fails with an
 * exception if a required id is missing or has the wrong type. unbind works once and throws if
 * called again.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View etSearchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // Search clicks go through DebouncingOnClickListener, which ignores clicks that follow too
    // closely, and then reach HomeFragment.onClick.
    etSearchView = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    etSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind reaches this check after target was set to null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mSrFresh = null;
    target.mRecyclerview = null;


    // Removes the listener so the search view stops referring to the fragment through it.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
  }
}
