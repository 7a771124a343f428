/*
 * Shows ImageBean thumbnails in a RecyclerView and draws a colored background behind entries whose
 * check flag is set. Taps are reported with their position to a ClickListener. The adapter only
 * reads the flags and never changes them itself.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.ImageBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ImageBean> list;

    private Context context;
    private FlowAdapter.ClickListener mListener;

    public FlowAdapter(Context context, List<ImageBean> list, FlowAdapter.ClickListener listener) {
        this.list = list;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the row root's layout parameters, so the RecyclerView's
        // layout manager supplies its default ones.
        return new MyHolder(View.inflate(context, R.layout.item_flow_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ihoder, final int position) {
        MyHolder holder = (MyHolder) ihoder;
        final RelativeLayout rl = holder.rl;
        Common.glide5(holder.iamge, list.get(position).getUrl());
        // Both branches set a background because holders are reused; without the else branch a
        // recycled row would keep the highlight.
        if (list.get(position).isCheck()) {
            rl.setBackgroundResource(R.color.color437ACF);
        } else {
            rl.setBackgroundResource(R.color.transparent);

        }
        // The click reports the position captured at bind time, and a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iamge;
        private RelativeLayout rl;

        public MyHolder(View itemView) {
            super(itemView);
            iamge = itemView.findViewById(R.id.img);
            rl = itemView.findViewById(R.id.rl);
        }
    }
    public interface ClickListener {
        void clickListener(View view, int position);
    }
}
