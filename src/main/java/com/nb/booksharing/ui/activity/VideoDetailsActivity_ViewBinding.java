/*
 * Wires the video detail screen's views into fields of VideoDetailsActivity and sends clicks on
 * ten views to the activity's single onClick(View). The constructor looks up every view by ID
 * under the given root, and a missing ID or a view of the wrong type makes the lookup throw, so
 * the layout must keep these IDs and widget types. Each view that gets a click listener is also
 * kept in a private field here, so unbind can detach it later. unbind clears the activity's fields
 * and listeners, and it may run only once.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;
import com.nb.booksharing.view.LandLayoutVideo;

/**
 * Works as an Unbinder: the activity keeps the returned object and calls unbind when its views go
 * away.
 */
public class VideoDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled in; unbind sets it to null and uses that null to detect a
     * second call.
     */
    private VideoDetailsActivity target;

    /**
     * Each of these ten fields holds one view that got a click listener in the constructor, so
     * unbind can remove exactly those listeners.
     */
    private View view7f0701de;
    private View view7f0701f4;
    private View view7f0700e5;
    private View view7f0700f0;
    private View view7f0701ce;
    private View view7f0701dc;
    private View view7f0701dd;
    private View view7f0701a1;
    private View view7f0700db;
    private View view7f0700e8;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or every required lookup fails.
     */
    public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
        this.target = target;

        // Reused scratch reference for views that need both a field assignment and a listener.
        View view;
        target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
        target.svscrollouter = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'svscrollouter'", NestedScrollView.class);
        target.mTvPl = Utils.findRequiredViewAsType(source, R.id.tv_pl, "field 'mTvPl'", TextView.class);
        // The description names both the field and the method, and it appears in the exception
        // message if tv_pl_3 is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_pl_3, "field 'mTvPl3' and method 'onClick'");
        // castView checks the view against TextView and throws with the given description on a
        // mismatch.
        target.mTvPl3 = Utils.castView(view, R.id.tv_pl_3, "field 'mTvPl3'", TextView.class);
        view7f0701de = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same onClick, which must tell the views apart by
                // p0's ID.
                target.onClick(p0);
            }
        });
        target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTittle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_writer, "field 'mTvWriter' and method 'onClick'");
        target.mTvWriter = Utils.castView(view, R.id.tv_writer, "field 'mTvWriter'", TextView.class);
        view7f0701f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onClick'");
        target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        view7f0700e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'onClick'");
        target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
        view7f0700f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onClick'");
        target.mTvLike = Utils.castView(view, R.id.tv_like, "field 'mTvLike'", TextView.class);
        view7f0701ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
        target.mLLNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLLNoData'", LinearLayout.class);
        target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", LandLayoutVideo.class);
        target.activityDetailPlayer = Utils.findRequiredViewAsType(source, R.id.activity_detail_player, "field 'activityDetailPlayer'", RelativeLayout.class);
        // tv_pl_1 has no activity field; this listener and view7f0701dc are the only references
        // kept.
        view = Utils.findRequiredView(source, R.id.tv_pl_1, "method 'onClick'");
        view7f0701dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pl_2, "method 'onClick'");
        view7f0701dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view7f0701a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_Click, "method 'onClick'");
        view7f0700db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pl, "method 'onClick'");
        view7f0700e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the activity's fields can still be cleared after this.target
        // is nulled.
        VideoDetailsActivity target = this.target;
        // A second unbind fails here with a clear message instead of a NullPointerException on the
        // already-cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the activity holding no views once unbinding is done.
        target.mViewStatus = null;
        target.svscrollouter = null;
        target.mTvPl = null;
        target.mTvPl3 = null;
        target.mTvTittle = null;
        target.mTvWriter = null;
        target.mTvContent = null;
        target.mIvLike = null;
        target.mIvZan = null;
        target.mTvLike = null;
        target.mRecyclerview = null;
        target.mLLNoData = null;
        target.detailPlayer = null;
        target.activityDetailPlayer = null;

        // Removing each listener stops the view from keeping a listener that captures the
        // activity; the field is nulled right after.
        view7f0701de.setOnClickListener(null);
        view7f0701de = null;
        view7f0701f4.setOnClickListener(null);
        view7f0701f4 = null;
        view7f0700e5.setOnClickListener(null);
        view7f0700e5 = null;
        view7f0700f0.setOnClickListener(null);
        view7f0700f0 = null;
        view7f0701ce.setOnClickListener(null);
        view7f0701ce = null;
        view7f0701dc.setOnClickListener(null);
        view7f0701dc = null;
        view7f0701dd.setOnClickListener(null);
        view7f0701dd = null;
        view7f0701a1.setOnClickListener(null);
        view7f0701a1 = null;
        view7f0700db.setOnClickListener(null);
        view7f0700db = null;
        view7f0700e8.setOnClickListener(null);
        view7f0700e8 = null;
    }
}
