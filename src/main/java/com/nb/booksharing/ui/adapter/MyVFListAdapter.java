/*
 * Binds the user's voice entries: author with elapsed time, like count, a red or grey heart by the
 * like flag, and the avatar. A label shows a playing notice, the first resource's formatted
 * duration, or the voice string when there are no resources.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class MyVFListAdapter extends BaseQuickAdapter<MyTopicsBean.DataBean, BaseViewHolder> {
    public MyVFListAdapter(List<MyTopicsBean.DataBean> data) {
        super(R.layout.item_my_dynamic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTopicsBean.DataBean item) {
        TextView tvTime = helper.convertView.findViewById(R.id.tv_vftime);
        ImageView img = helper.convertView.findViewById(R.id.item_head);
        helper.setText(R.id.item_tittle, item.getUser().getName() + "·" + item.getCreated_ago());
        helper.setText(R.id.tv_likenum, item.getLike_count() + "");
        helper.setImageResource(R.id.iv_like, item.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);
        Common.glide5(img, item.getUser().getAvatar());
        if (item.getResources().size() != 0) {
            // The label follows the resource's play flag only when the row is rebound, so the row
            // must be notified after the flag changes.
            if (item.getResources().get(0).isPlay()) {
                tvTime.setText("正在播放");
            } else {
                tvTime.setText(Common.getTime(item.getResources().get(0).getDuration()));
            }
            // Child clicks on the time label, the refresh view and the like view are registered
            // only for entries that have a resource.
            helper.addOnClickListener(R.id.tv_vftime);
            helper.addOnClickListener(R.id.iv_refresh);
            helper.addOnClickListener(R.id.iv_like);
        } else {
            tvTime.setText(R.string.voice);
        }
    }
}
