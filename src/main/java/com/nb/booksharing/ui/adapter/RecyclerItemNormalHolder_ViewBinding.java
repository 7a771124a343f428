/*
 * Connects RecyclerItemNormalHolder's five @BindView fields to views found by id in the row view,
 * and nulls them in unbind.
 */
package com.nb.booksharing.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;
import com.nb.booksharing.view.SampleCoverVideo;

public class RecyclerItemNormalHolder_ViewBinding implements Unbinder {
    private RecyclerItemNormalHolder target;

    public RecyclerItemNormalHolder_ViewBinding(RecyclerItemNormalHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws right here, so the layout must contain
        // all five ids with these types.
        target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'gsyVideoPlayer'", SampleCoverVideo.class);
        target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.item_tittle, "field 'mTvTittle'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
        target.mTvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'mTvLook'", TextView.class);
    }

    @Override
    public void unbind() {
        RecyclerItemNormalHolder target = this.target;
        // The binding holds its target only until the first unbind; calling unbind again throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gsyVideoPlayer = null;
        target.mTvTittle = null;
        target.mTvName = null;
        target.mTvLike = null;
        target.mTvLook = null;
    }
}
