/*
 * Shows each string in the list as one image row, handing the string, the adapter's context and
 * the row's ImageView to Common.loadPicsFitWidth.
 */
package com.nb.booksharing.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.util.Common;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int width;

    public ImageAdapter(List<String> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.convertView.findViewById(R.id.img);
        Common.loadPicsFitWidth(mContext, item, img);
    }
}
