package com.nb.booksharing.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the home/search list: item type 0 = video, 1 = image and text.
 * A topic of another kind (not sent by the server for these lists) keeps type 1, whose row
 * tolerates a topic without resources.
 */
public class HomeItemBean implements MultiItemEntity {

    /**
     * The default is 1, so a bean whose type is never set shows as image and text.
     */
    private int itemType = 1;
    /**
     * This is null until setTemplateBean is called.
     */
    private TopicsBean.TopicBean.DataBean templateBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TopicsBean.TopicBean.DataBean getTemplateBean() {
        return templateBean;
    }

    public void setTemplateBean(TopicsBean.TopicBean.DataBean templateBean) {
        this.templateBean = templateBean;
    }
}
