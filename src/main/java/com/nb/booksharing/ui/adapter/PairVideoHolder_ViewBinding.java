/*
 * Connects PairVideoHolder's five @BindView fields to views found by id in the row view, and sets
 * them back to null in unbind.
 */
package com.nb.booksharing.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;
import com.nb.booksharing.view.SampleCoverVideo;

public class PairVideoHolder_ViewBinding implements Unbinder {
    private PairVideoHolder target;

    public PairVideoHolder_ViewBinding(PairVideoHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout mismatch fails when the binding is constructed and not later on use.
        target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'gsyVideoPlayer'", SampleCoverVideo.class);
        target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.item_tittle, "field 'mTvTittle'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
        target.mTvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'mTvLook'", TextView.class);
    }

    @Override
    public void unbind() {
        PairVideoHolder target = this.target;
        // unbind can run only once: the stored target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gsyVideoPlayer = null;
        target.mTvTittle = null;
        target.mTvName = null;
        target.mTvLike = null;
        target.mTvLook = null;
    }
}
