/*
 * Binds home feed entries in two layouts chosen by item type. Type 0 shows a video card with a
 * duration and a video thumbnail. Type 1 shows an image-and-text card with either the first
 * resource image or the body text. Both types read from the entry's template bean, and a search
 * term set through setString highlights the title and triggers a full rebind.
 */
package com.nb.booksharing.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.HomeItemBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder> {
    public HomeAdapter(List<HomeItemBean> data) {
        super(data);
        // item type 0: video, 1: image and text
        addItemType(0, R.layout.item_video);
        addItemType(1, R.layout.item_image_text);

    }

    /**
     * Empty means titles are shown without highlighting; setString replaces the term.
     */
    private String mSearchString = "";

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        // Any view type other than 0 or 1 leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 0:
                // The two branches differ only in how the title is produced.
                if (TextUtils.isEmpty(mSearchString)) {
                    // A video item with no resources shows no duration.
                    helper.setText(R.id.item_tittle, item.getTemplateBean().getTitle()).setText(R.id.tv_wirter, item.getTemplateBean().getUser().getName() + "·" + item.getTemplateBean().getAgo_time()).setText(R.id.tv_likenum, item.getTemplateBean().getLike_count() + "").setText(R.id.tv_looknum, item.getTemplateBean().getView_count() + "")
                            .setText(R.id.tv_time, item.getTemplateBean().getResources().size() == 0 ? "" : Common.getTime(item.getTemplateBean().getResources().get(0).getDuration()));
                } else {
                    helper.setText(R.id.item_tittle, Common.getbuleString(mContext, item.getTemplateBean().getTitle(), mSearchString)).setText(R.id.tv_wirter, item.getTemplateBean().getUser().getName() + "·" + item.getTemplateBean().getAgo_time()).setText(R.id.tv_likenum, item.getTemplateBean().getLike_count() + "").setText(R.id.tv_looknum, item.getTemplateBean().getView_count() + "")
                            .setText(R.id.tv_time, item.getTemplateBean().getResources().size() == 0 ? "" : Common.getTime(item.getTemplateBean().getResources().get(0).getDuration()));
                }
                ImageView img = helper.convertView.findViewById(R.id.iv_img);
                // Center-crop fills the thumbnail area and trims the overflow.
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView tv_time = helper.convertView.findViewById(R.id.tv_time);
                // With no resources a recycled view is set back to the placeholder, not the
                // previous item's frame.
                if (item.getTemplateBean().getResources().size() != 0) {
                    // The first resource's path is handed to Common.glideVideo together with the
                    // thumbnail view.
                    Common.glideVideo(img, item.getTemplateBean().getResources().get(0).getPath());
                } else {
                    // Clearing first cancels any pending load on this view, so an earlier request
                    // cannot replace the placeholder when it completes.
                    Glide.with(img).clear(img);
                    img.setImageResource(R.color.ph_video);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(mSearchString)) {
                    helper.setText(R.id.item_tittle, item.getTemplateBean().getTitle()).setText(R.id.tv_wirter, item.getTemplateBean().getUser().getName() + "·" + item.getTemplateBean().getAgo_time())
                            .setText(R.id.tv_likenum, item.getTemplateBean().getLike_count() + "").setText(R.id.tv_looknum, item.getTemplateBean().getView_count() + "");
                } else {
                    helper.setText(R.id.item_tittle, Common.getbuleString(mContext, item.getTemplateBean().getTitle(), mSearchString)).setText(R.id.tv_wirter, item.getTemplateBean().getUser().getName() + "·" + item.getTemplateBean().getAgo_time())
                            .setText(R.id.tv_likenum, item.getTemplateBean().getLike_count() + "").setText(R.id.tv_looknum, item.getTemplateBean().getView_count() + "");
                }

                ImageView mimg = helper.convertView.findViewById(R.id.tv_img);
                // Only an empty resource list counts as having no image here; unlike
                // ArticleListAdapter, the first resource's path is not checked for emptiness.
                if (item.getTemplateBean().getResources().size() == 0) {
                    helper.setVisible(R.id.tv_img, false);
                    // The body always goes through getbuleString with the current term, even when
                    // that term is empty.
                    helper.setVisible(R.id.tv_context, true).setText(R.id.tv_context, Common.getbuleString(mContext, item.getTemplateBean().getBody(), mSearchString));
                } else {
                    helper.setVisible(R.id.tv_img, true);
                    Common.glide5(mimg, item.getTemplateBean().getResources().get(0).getPath());
                    helper.setVisible(R.id.tv_context, false);
                }
                break;
        }

    }

    public void setString(String searchString) {
        mSearchString = searchString;
        // A full refresh, so the visible rows are rebound with the new term.
        notifyDataSetChanged();
    }
}
