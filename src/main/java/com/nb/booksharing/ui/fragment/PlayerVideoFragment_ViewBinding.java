/*
 * Connects PlayerVideoFragment's status spacer, refresh layout and list to views in its inflated
 * layout, and clears them later. Each view is looked up by id; the refresh layout and list are
 * also cast, and construction fails if a view is missing or has the wrong type. unbind nulls all
 * three fields and drops its target, so calling it twice throws IllegalStateException.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class PlayerVideoFragment_ViewBinding implements Unbinder {
    private PlayerVideoFragment target;

    public PlayerVideoFragment_ViewBinding(PlayerVideoFragment target, View source) {
        this.target = target;

        target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
        target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlayerVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewStatus = null;
        target.mSrFresh = null;
        target.mRecyclerview = null;
    }
}
