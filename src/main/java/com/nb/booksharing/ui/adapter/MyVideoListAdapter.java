/*
 * Binds the user's own video topics into the video card: title, author with created_ago time, like
 * and view counts, and a center-cropped thumbnail from the first resource or a placeholder color.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class MyVideoListAdapter extends BaseQuickAdapter<MyTopicsBean.DataBean, BaseViewHolder> {
    public MyVideoListAdapter(List<MyTopicsBean.DataBean> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTopicsBean.DataBean item) {
        helper.setText(R.id.item_tittle, item.getTitle()).setText(R.id.tv_wirter, item.getUser().getName() + "·" + item.getCreated_ago()).setText(R.id.tv_likenum, item.getLike_count() + "").setText(R.id.tv_looknum, item.getView_count() + "");
        ImageView img = helper.convertView.findViewById(R.id.iv_img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv_time = helper.convertView.findViewById(R.id.tv_time);
        // Without resources the thumbnail is set back to the placeholder.
        if (item.getResources().size() != 0) {
            // The first resource's path is handed to Common.glideVideo together with the
            // ImageView.
            Common.glideVideo(img, item.getResources().get(0).getPath());
        } else {
            // Clearing cancels any pending load for this view, so an earlier request cannot
            // overwrite the placeholder.
            Glide.with(img).clear(img);
            img.setImageResource(R.color.ph_video);
        }

    }
}
