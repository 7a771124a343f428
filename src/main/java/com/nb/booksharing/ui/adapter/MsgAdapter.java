/*
 * Builds message rows from the sender's avatar, a notice text chosen by the message type string,
 * and the creation time. Three types are handled: audit results, replies and deletions. Approved
 * audits and replies get a colored, underlined tap prompt at the end of the text.
 */
package com.nb.booksharing.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MsgBean;
import com.nb.booksharing.util.Common;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgBean.DataBeanX, BaseViewHolder> {
    public MsgAdapter(List<MsgBean.DataBeanX> data) {
        super(R.layout.item_msg, data);
    }

    /**
     * Shared across rows; a type not listed below shows no text.
     */
    SpannableString text;

    @Override
    protected void convert(BaseViewHolder helper, MsgBean.DataBeanX item) {
        RoundedImageView img = helper.convertView.findViewById(R.id.iv_head);
        Common.glide5(img, item.getData().getUser_avatar());
        // Switching on a String throws a NullPointerException if the type is null.
        switch (item.getType()) {
            case "TopicAudit":
                // Any audit value other than 2 falls into the approved branch.
                if (item.getData().getAudit() == 2) {
                    //未通过
                    text = new SpannableString("您的发布未通过审核，未通过的理由为：" + item.getData().getMessage());
                } else {
                    text = new SpannableString("您的审核已通过，点击查看内容");
                    //创建颜色
                    text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color3E3E3E)), 0, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color437ACF)), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //下划线
                    text.setSpan(new UnderlineSpan(), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case "TopicReplied":
                //您收到了新的回复
                text = new SpannableString("您收到了新的回复，点击查看详情");
                // Same split as the approved audit text: this text is 15 characters, so 0 to 9 is
                // dark and 9 to 15 is blue and underlined.
                text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color3E3E3E)), 0, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color437ACF)), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //下划线
                text.setSpan(new UnderlineSpan(), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "DeleteTopic":
                //您的发布已被删除，删除的理由为：
                text = new SpannableString("您的发布已被删除，删除的理由为：" + item.getData().getMessage());
                break;
            default:
                // Resetting here matters because the field outlives each bind; without it, an
                // unknown type would reuse the previous row's text.
                text = null;
                break;
        }
        helper.setText(R.id.tv_context, text);
        helper.setText(R.id.tv_time, item.getCreated_at());
    }
}
