/*
 * Binds the fragment's SwipeRefreshLayout and RecyclerView fields from its inflated view, and
 * clears them again on unbind.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class RecruitmentOrderFragment_ViewBinding implements Unbinder {
  private RecruitmentOrderFragment target;

  /**
   * Both views are required, so a missing id or a wrong view type fails here rather than later.
   */
  public RecruitmentOrderFragment_ViewBinding(RecruitmentOrderFragment target, View source) {
    this.target = target;

    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecruitmentOrderFragment target = this.target;
    // Unbinding twice throws; afterwards both fragment fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrFresh = null;
    target.mRecyclerview = null;
  }
}
