/*
 * Connects LearningComprehensionFragment's refresh layout and list to views found by id in the
 * inflated layout, and clears them in unbind. A missing id or a view of the wrong type makes the
 * constructor throw.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class LearningComprehensionFragment_ViewBinding implements Unbinder {
  private LearningComprehensionFragment target;

  public LearningComprehensionFragment_ViewBinding(LearningComprehensionFragment target,
      View source) {
    this.target = target;

    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LearningComprehensionFragment target = this.target;
    // After the first unbind, target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the fragment no longer holds the inflated layout through these
    // fields.
    target.mSrFresh = null;
    target.mRecyclerview = null;
  }
}
