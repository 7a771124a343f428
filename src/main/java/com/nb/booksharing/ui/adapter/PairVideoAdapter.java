/*
 * Feeds topic entries to PairVideoHolder rows inflated from item_pair_work. Each bind hands the
 * holder this adapter, the position and the entry, then wires a row tap to the optional
 * OnItemClickListener. setListData swaps the whole list and rebinds.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;

import java.util.List;

public class PairVideoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RecyclerBaseAdapter";

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener = null;

    private List<TopicsBean.TopicBean.DataBean> itemDataList = null;
    private Context context = null;

    public PairVideoAdapter(Context context, List<TopicsBean.TopicBean.DataBean> dataList) {
        itemDataList = dataList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // Passing the parent with attachToRoot false keeps the row root's layout parameters
        // without adding the view yet; RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pair_work, parent, false);
        return new PairVideoHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PairVideoHolder viewHolder = (PairVideoHolder) holder;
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

    public void setListData(List<TopicsBean.TopicBean.DataBean> list){
        // The adapter keeps the passed list itself, so later changes to that list show only after
        // a notify.
        itemDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so all rows share one holder pool.
        return 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
