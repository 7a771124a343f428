/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the row holder, with cached
 * view lookups, chainable setters and the ids of the children whose taps are child clicks.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    /**
     * Hands View.performClick() on the row or a registered child to the RecyclerView's listeners.
     * A click ending a real touch finds the view still pressed and is skipped: the touch
     * listeners have already reported that tap.
     */
    private final View.OnClickListener clickRouter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.isPressed() && itemView.getParent() instanceof RecyclerView) {
                SimpleClickListener.deliver((RecyclerView) itemView.getParent(), BaseViewHolder.this, v);
            }
        }
    };

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    void routeClicks(View view) {
        view.setOnClickListener(clickRouter);
    }

    /** Before each bind: only the children registered for the row's current item count. */
    void clearChildClicks() {
        for (int id : childClickViewIds) {
            getView(id).setOnClickListener(null);
        }
        childClickViewIds.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** false hides the view but keeps its space (INVISIBLE). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Taps on these children go to OnItemChildClickListener instead of OnItemClickListener. */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                childClickViewIds.add(id);
                routeClicks(view);
            }
        }
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
