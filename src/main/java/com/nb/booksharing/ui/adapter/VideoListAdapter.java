/*
 * Renders topic entries in the item_video layout with title, author and age, like and view counts,
 * and a video thumbnail. A search string set through setString switches the title to the version
 * produced by Common.getbuleString and redraws every row.
 */
package com.nb.booksharing.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<TopicsBean.TopicBean.DataBean, BaseViewHolder> {

    /**
     * Empty means no search, and titles are shown as plain text; TextUtils.isEmpty treats null the
     * same way.
     */
    private String mSearchString = "";

    public VideoListAdapter(List<TopicsBean.TopicBean.DataBean> list) {
        super(R.layout.item_video, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicsBean.TopicBean.DataBean item) {

        // Both branches set the same four labels; only the title differs, taking the search-string
        // version when a search is active.
        if (TextUtils.isEmpty(mSearchString)){
            helper.setText(R.id.item_tittle,item.getTitle())
                    .setText(R.id.tv_wirter,item.getUser().getName() +"·"+item.getAgo_time())
                    .setText(R.id.tv_likenum,item.getLike_count()+"")
                    .setText(R.id.tv_looknum,item.getView_count()+"");

        }else {
            helper.setText(R.id.item_tittle, Common.getbuleString(mContext, item.getTitle(),mSearchString))
                    .setText(R.id.tv_wirter,item.getUser().getName() +"·"+item.getAgo_time())
                    .setText(R.id.tv_likenum,item.getLike_count()+"")
                    .setText(R.id.tv_looknum,item.getView_count()+"");
        }


        ImageView itemIcon = helper.convertView.findViewById(R.id.iv_img);
        // Center-crop is set on every bind so the thumbnail fills its view, whichever branch below
        // runs.
        itemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tvTime = helper.convertView.findViewById(R.id.tv_time);


        // The thumbnail is only loaded when a resource exists; otherwise a recycled row is set
        // back to the placeholder.
        if (item.getResources().size() != 0){
            Common.glideVideo(itemIcon,item.getResources().get(0).getPath());
        }else {
            // Clearing cancels any Glide load still pending from the entry this recycled view
            // showed before, so it cannot overwrite the placeholder set next.
            Glide.with(itemIcon).clear(itemIcon);
            itemIcon.setImageResource(R.color.ph_video);
        }



    }

    public void setString(String searchString) {
        mSearchString = searchString;
        // The whole data set is refreshed because any visible title may change with the new search
        // string.
        notifyDataSetChanged();
    }
}
