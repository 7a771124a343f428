/*
 * Connects PersonalPairingFragment's two view fields to views in its inflated layout and clears
 * them again later. The constructor looks each view up by id and casts it, and construction fails
 * if a view is missing or has another type. unbind nulls both fields and drops its target, so a
 * second unbind throws IllegalStateException.
 */
package com.nb.booksharing.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class PersonalPairingFragment_ViewBinding implements Unbinder {
    private PersonalPairingFragment target;

    public PersonalPairingFragment_ViewBinding(PersonalPairingFragment target, View source) {
        this.target = target;

        target.mSrFresh = Utils.findRequiredViewAsType(source, R.id.sr_fresh, "field 'mSrFresh'", SwipeRefreshLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PersonalPairingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSrFresh = null;
        target.mRecyclerview = null;
    }
}
