/*
 * Binds one user's topic list to item_pair_work rows held by RecyclerItemNormalHolder, which does
 * the row setup in its onBind. On each bind the holder records this adapter, and the row view gets
 * a click listener that reports the bound position to an optional OnItemClickListener.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MyTopicsBean;

import java.util.List;

/**
 * Video tab list: every row is a RecyclerItemNormalHolder (item_pair_work) with its own player.
 */
public class VideoPlayerAdapter extends RecyclerView.Adapter {

    /**
     * Null until setOnItemClickListener is called; until then row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    private List<MyTopicsBean.DataBean> itemDataList;
    private Context context;

    public VideoPlayerAdapter(Context context, List<MyTopicsBean.DataBean> dataList) {
        // The list is held, not copied, so a change made by the caller shows once the adapter is
        // notified.
        this.itemDataList = dataList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params without
        // adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pair_work, parent, false);
        return new RecyclerItemNormalHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerItemNormalHolder viewHolder = (RecyclerItemNormalHolder) holder;
        // Stored so the holder can reach its adapter later through getRecyclerBaseAdapter.
        viewHolder.setRecyclerBaseAdapter(this);
        viewHolder.onBind(position, itemDataList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
