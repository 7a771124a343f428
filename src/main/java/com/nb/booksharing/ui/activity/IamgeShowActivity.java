/*
 * Shows one image loaded with Glide from the "url" intent extra and closes the screen when that
 * image is tapped.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;

public class IamgeShowActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView mImg;

    /**
     * Reads the extra on each call; it returns null when the starting intent carried no "url".
     */
    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {

        // The load is tied to this activity through Glide.with(this), so the request follows the
        // activity's lifecycle.
        Glide.with(this).load(getUrl()).into(mImg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_iamge;
    }

    @Override
    protected void initEvent() {
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the image is the only dismiss action besides the system back
                // button.
                finish();
            }
        });

    }
}
