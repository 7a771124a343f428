/*
 * Binds a PairWorkFragment's swipe-refresh layout and RecyclerView by id from a root view, and
 * clears both fields again on unbind.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class PairWorkFragment_ViewBinding implements Unbinder {
  private PairWorkFragment target;

  /**
   * Both views are required: if either id is missing or of the wrong type, findRequiredViewAsType
   * throws with the field name in its message.
   */
  @UiThread
  public PairWorkFragment_ViewBinding(PairWorkFragment target, View source) {
    this.target = target;

    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PairWorkFragment target = this.target;
    // Each binding can be unbound once. target is nulled on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrFresh = null;
    target.mRecyclerview = null;
  }
}
