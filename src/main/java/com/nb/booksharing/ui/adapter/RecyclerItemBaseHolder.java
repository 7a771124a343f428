package com.nb.booksharing.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the video list holders; keeps the adapter that last bound it.
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    /**
     * This is null until setRecyclerBaseAdapter is called. VideoPlayerAdapter sets it on every
     * bind, so it always names the adapter of the latest bind.
     */
    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
