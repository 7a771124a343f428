/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the touch listener behind
 * OnItemClickListener, OnItemChildClickListener and OnItemLongClickListener. A GestureDetector
 * finds the tapped row with findChildViewUnder; a tap on a visible registered child is a child
 * click, any other tap an item click, a long press an item long click. Positions exclude the header.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private static MotionEvent sPing;
    private static BaseViewHolder sHolder;
    private static View sView;

    private GestureDetector mDetector;
    private RecyclerView mRecyclerView;

    /**
     * Reports a click made with View.performClick() (not by touch) to every listener of the
     * RecyclerView: they are reached through its public onInterceptTouchEvent with a marked
     * ACTION_CANCEL event, which each one recognises.
     */
    public static void deliver(RecyclerView rv, BaseViewHolder holder, View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ping = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        sPing = ping;
        sHolder = holder;
        sView = view;
        try {
            rv.onInterceptTouchEvent(ping);
        } finally {
            sPing = null;
            sHolder = null;
            sView = null;
            ping.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e == sPing) {
            report(rv, sHolder, sView, false);
            return false;
        }
        mRecyclerView = rv;
        if (mDetector == null) {
            mDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    onTap(e, true);
                }
            });
            // no double-tap detection: it would swallow the second of two quick taps
            mDetector.setOnDoubleTapListener(null);
        }
        mDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent e, boolean longPress) {
        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(mRecyclerView.getChildViewHolder(row) instanceof BaseViewHolder)) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.getChildViewHolder(row);
        View target = row;
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (!longPress && child != null && child.isShown() && child.isEnabled()) {
                Rect r = new Rect();
                child.getDrawingRect(r);
                mRecyclerView.offsetDescendantRectToMyCoords(child, r);
                if (r.contains((int) e.getX(), (int) e.getY())) {
                    target = child;
                    break;
                }
            }
        }
        report(mRecyclerView, holder, target, longPress);
    }

    private void report(RecyclerView rv, BaseViewHolder holder, View view, boolean longPress) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        // header, footer and empty rows fall outside the data
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        // A long press is always reported as an item long click in this stub; the library also
        // reports child long clicks for views registered with addOnLongClickListener.
        if (longPress) {
            onItemLongClick(adapter, view, position);
        } else if (view == holder.itemView) {
            onItemClick(adapter, view, position);
        } else {
            onItemChildClick(adapter, view, position);
        }
    }

    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
