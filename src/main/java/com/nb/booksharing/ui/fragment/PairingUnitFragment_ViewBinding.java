/*
 * Binds a PairingUnitFragment's RecyclerView and swipe-refresh layout by id from a root view, and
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

public class PairingUnitFragment_ViewBinding implements Unbinder {
  private PairingUnitFragment target;

  /**
   * Both views are required: if either id is missing or of the wrong type, findRequiredViewAsType
   * throws with the field name in its message.
   */
  @UiThread
  public PairingUnitFragment_ViewBinding(PairingUnitFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PairingUnitFragment target = this.target;
    // Each binding can be unbound only once. target is nulled on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mSrFresh = null;
  }
}
