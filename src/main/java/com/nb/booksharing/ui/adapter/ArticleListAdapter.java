/*
 * Binds topic entries into the image-and-text row layout: title, author with elapsed time, like
 * and view counts, and either the first resource image or the body text. A search term set through
 * setString highlights the title through Common.getbuleString and triggers a full rebind.
 */
package com.nb.booksharing.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class ArticleListAdapter extends BaseQuickAdapter<TopicsBean.TopicBean.DataBean, BaseViewHolder> {
    public ArticleListAdapter(List<TopicsBean.TopicBean.DataBean> data) {
        super(R.layout.item_image_text, data);
    }
    private String mSearchString = "";

    @Override
    protected void convert(BaseViewHolder helper, TopicsBean.TopicBean.DataBean item) {
        ImageView mimg = helper.convertView.findViewById(R.id.tv_img);
        // The two branches differ only in the title: with no term it is shown as is, otherwise it
        // is passed through getbuleString.
        if (TextUtils.isEmpty(mSearchString)) {
            helper.setText(R.id.item_tittle, item.getTitle()).setText(R.id.tv_wirter, item.getUser().getName() + "·" + item.getAgo_time())
                    .setText(R.id.tv_likenum, item.getLike_count() + "").setText(R.id.tv_looknum, item.getView_count() + "");
        } else {
            helper.setText(R.id.item_tittle, Common.getbuleString(mContext, item.getTitle(), mSearchString)).setText(R.id.tv_wirter, item.getUser().getName() + "·" + item.getAgo_time())
                    .setText(R.id.tv_likenum, item.getLike_count() + "").setText(R.id.tv_looknum, item.getView_count() + "");
        }

        // The size check comes first, so get(0) is never reached on an empty list. A first
        // resource with an empty path also counts as having no image.
        if (item.getResources().size() == 0 || TextUtils.isEmpty(item.getResources().get(0).getPath())) {
            helper.setVisible(R.id.tv_img, false);
            helper.setVisible(R.id.tv_context, true).setText(R.id.tv_context, Common.getbuleString(mContext, item.getBody(), mSearchString));
        } else {
            helper.setVisible(R.id.tv_img, true);
            Common.glide5(mimg, item.getResources().get(0).getPath());
            helper.setVisible(R.id.tv_context, false);
        }
    }

    public void setString(String searchString) {
        this.mSearchString = searchString;
        // Rebinding every row lets the rows already on screen pick up the new term.
        notifyDataSetChanged();
    }
}
