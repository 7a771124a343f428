/*
 * Drives a photo-picker grid of selected LocalMedia items, followed by one add cell while room
 * remains. getItemCount and getItemViewType together decide whether that trailing cell exists, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder loads photos with Glide and
 * passes taps to three caller-supplied listeners for adding, deleting and previewing. The adapter
 * never changes the list itself; the listeners only report positions. setMaxSize changes the limit
 * read by the counting methods and the counter text.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a photo cell; TWO_ITEM marks the add cell.
     */
    private static final int ONE_ITEM = 0;
    private static final int TWO_ITEM = 1;

    Context mContext;

    List<LocalMedia> mAllSelectPhotoList;

    // 添加接口
    onAddPicClickListener mOnAddPicClickListener;

    // 图片删除监听
    onDelPicClickListener onDelPicClickListener;

    //点击图片开始预览
    onTouchPicClickListener mOnTouchPicClickListener;

    // 所允许的图片最大值
    private int maxSize = 4;

    /**
     * 初始化适配器
     *
     * @param context
     * @param list
     * @param onAddPicClickListener
     */
    public PhotoAdapter(Context context, List<LocalMedia> list, onAddPicClickListener onAddPicClickListener, onDelPicClickListener delPicClickListener, onTouchPicClickListener onTouchPicClickListener) {
        // The list is stored as given. Any listener may be null, because each click handler checks
        // for null before calling it.
        this.mContext = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
        this.mAllSelectPhotoList = list;
        this.onDelPicClickListener = delPicClickListener;
        this.mOnTouchPicClickListener = onTouchPicClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type ONE_ITEM is a photo cell and any other type is the add cell, matching
        // getItemViewType.
        if (viewType == ONE_ITEM) {
            return new OneHolder(View.inflate(parent.getContext(), R.layout.item_photo, null));
        } else {
            return new TwoHolder(View.inflate(parent.getContext(), R.layout.item_photo_add, null));


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Photo cells always come before the add cell, so a photo row's position indexes the list
        // directly.
        if (holder instanceof OneHolder) {
            // 图片
            Glide.with(mContext).load(mAllSelectPhotoList.get(position).getPath()).into(((OneHolder) holder).ivImage);
            // 删除图片
            ((OneHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelPicClickListener != null) {
                        // The listener receives the row position. Removing the photo and
                        // refreshing the grid is left to it.
                        onDelPicClickListener.onDelPicClick(position);
                    }
                }
            });

            ((OneHolder) holder).ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTouchPicClickListener != null)
                        mOnTouchPicClickListener.onTouchPicClick(position);
                }
            });


        } else {
            ((TwoHolder) holder).tvNumber.setText(mAllSelectPhotoList.size() + "/" + maxSize);
            ((TwoHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                // The add cell's counter reads, for example, 2/4 for two photos against the
                // default limit of four. A tap calls the add listener with no arguments.
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With maxSize 4, zero to three photos give one extra row for the add cell (3 photos → 4
        // rows). Four or more photos give exactly as many rows as photos, so the add cell
        // disappears once the limit is reached.
        if (mAllSelectPhotoList.size() <= maxSize - 1) {
            return mAllSelectPhotoList.size() + 1;
        } else {
            return mAllSelectPhotoList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last photo is the add cell; with 2 photos and maxSize 4,
        // position 2 is TWO_ITEM. When the list is full, the row count stops before position size,
        // so every row is a photo.
        if (mAllSelectPhotoList.size() == position && position != maxSize) {
            // 如果 等与当前位置，则代表 添加的 状态
            return TWO_ITEM;
        } else {
            return ONE_ITEM;
        }
    }

    /**
     * Nothing on screen changes by itself. Row count, view types and the counter text use the new
     * limit on the next refresh.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public interface onAddPicClickListener {

        void onAddPicClick();
    }

    public interface onDelPicClickListener {

        void onDelPicClick(int position);
    }

    public interface onTouchPicClickListener {
        void onTouchPicClick(int position);
    }

    /**
     * Photo cell: a tap on the image asks for a preview, and a tap on the delete icon reports a
     * delete, both through listeners.
     */
    class OneHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;
        private final ImageView ivDelete;

        public OneHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_image);
            ivDelete = itemView.findViewById(R.id.iv_delete);

        }
    }

    /**
     * Add cell: the whole container is the tap target, and the text shows the selected count
     * against the limit.
     */
    class TwoHolder extends RecyclerView.ViewHolder {

        private final TextView tvNumber;
        private final FrameLayout container;

        public TwoHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            container = itemView.findViewById(R.id.container);

        }
    }

}
