/*
 * Lists topic entries as plain text rows in the item_text layout and shows only each entry's
 * title.
 */
package com.nb.booksharing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;

import java.util.List;

public class PairingUnitAdapter extends BaseQuickAdapter<TopicsBean.TopicBean.DataBean, BaseViewHolder> {

    public PairingUnitAdapter(List<TopicsBean.TopicBean.DataBean> list) {
        super(R.layout.item_text, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicsBean.TopicBean.DataBean item) {
        // BaseQuickAdapter calls convert for each row it binds; only the single text view tv_text
        // is filled.
        helper.setText(R.id.tv_text,item.getTitle());
    }



}
