/*
 * Renders topic entries in the item_my_dynamic layout. Each row shows author and age, like count
 * and like state, the avatar, and a time label that depends on the first resource. Child clicks
 * are registered only for entries that have a resource.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class VFListAdapter extends BaseQuickAdapter<TopicsBean.TopicBean.DataBean, BaseViewHolder> {

    public VFListAdapter(List<TopicsBean.TopicBean.DataBean> list) {
        super(R.layout.item_my_dynamic, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicsBean.TopicBean.DataBean item) {

        TextView tvTime = helper.convertView.findViewById(R.id.tv_vftime);
        ImageView icon = helper.convertView.findViewById(R.id.item_head);

        helper.setText(R.id.item_tittle,item.getUser().getName() + "·" +item.getAgo_time());
        helper.setText(R.id.tv_likenum,item.getLike_count()+"");

        // The like icon is set on every bind from isIs_like, so recycled rows show the current
        // entry's state.
        helper.setImageResource(R.id.iv_like,item.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);

        Common.glide5(icon,item.getUser().getAvatar());


        // An entry without resources shows a failure text and gets no child click targets, so taps
        // on its time, refresh, avatar or like views are not reported.
        if (item.getResources().size() != 0){
            // When the first resource is marked as playing, the label shows a playing text instead
            // of its duration formatted by Common.getTime.
            if (item.getResources().get(0).isPlay()){
                tvTime.setText("正在播放");
            }else {
                tvTime.setText(Common.getTime(item.getResources().get(0).getDuration()));
            }

            helper.addOnClickListener(R.id.tv_vftime).addOnClickListener(R.id.iv_refresh).addOnClickListener(R.id.item_head).addOnClickListener(R.id.iv_like);
        }else {
            tvTime.setText("音频获取失败");
        }


    }



}
