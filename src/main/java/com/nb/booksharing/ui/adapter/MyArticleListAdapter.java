/*
 * Binds the user's own topics into the image-and-text row: title, author with the created_ago
 * time, like and view counts, and either the first resource image or the plain body.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class MyArticleListAdapter extends BaseQuickAdapter<MyTopicsBean.DataBean, BaseViewHolder> {
    public MyArticleListAdapter(List<MyTopicsBean.DataBean> data) {
        super(R.layout.item_image_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTopicsBean.DataBean item) {
        ImageView mimg = helper.convertView.findViewById(R.id.tv_img);
        // Unlike the search-aware adapters, this one never highlights the title or the body.
        helper.setText(R.id.item_tittle, item.getTitle()).setText(R.id.tv_wirter, item.getUser().getName() + "·" + item.getCreated_ago())
                .setText(R.id.tv_likenum, item.getLike_count() + "").setText(R.id.tv_looknum, item.getView_count() + "");

        // Only an empty resource list shows the body; a non-empty list loads the first resource's
        // path even if that path is empty.
        if (item.getResources().size() == 0) {
            helper.setVisible(R.id.tv_img, false);
            helper.setVisible(R.id.tv_context, true).setText(R.id.tv_context, item.getBody());
        } else {
            helper.setVisible(R.id.tv_img, true);
            Common.glide5(mimg, item.getResources().get(0).getPath());
            helper.setVisible(R.id.tv_context, false);
        }
    }
}
