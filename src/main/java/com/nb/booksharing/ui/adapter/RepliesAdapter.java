/*
 * Renders reply entries from DetailBean in the item_replies layout: avatar, name, content, time,
 * like count and a like icon. Taps on the avatar and the like icon go to the adapter's child-click
 * listener.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.DetailBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class RepliesAdapter extends BaseQuickAdapter<DetailBean.RepliesBean,BaseViewHolder> {

    public RepliesAdapter(List<DetailBean.RepliesBean> list) {
        super(R.layout.item_replies, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailBean.RepliesBean item) {

        RoundedImageView mIcon = helper.convertView.findViewById(R.id.iv_user_img);
        ImageView mLike = helper.convertView.findViewById(R.id.iv_like);

        Common.glide5(mIcon,item.getUser().getAvatar());
        helper.setText(R.id.tv_user_name,item.getUser().getName());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_time,item.getCreated_at());
        helper.setText(R.id.tv_time,item.getCreated_at());
        helper.setText(R.id.tv_like,item.getLike_count()+"");
        // The red icon is shown when isIs_like is true and the grey one otherwise. It is set on
        // every bind, so a recycled row never keeps a previous reply's state.
        helper.setImageResource(R.id.iv_like,item.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);

        // Taps on these two ids go to the OnItemChildClickListener set on the adapter, along with
        // the row position. The screen handles opening the user or toggling the like there.
        helper.addOnClickListener(R.id.iv_user_img).addOnClickListener(R.id.iv_like);


    }

}
