/*
 * Shows another user's profile: a header with avatar, name and a count, above a pager of three
 * content tabs for that user. The user id comes from the launching intent's "id" extra and is
 * reused for the profile request and for every tab fragment. initData fires one GET, and only a
 * response that parses fills the header, builds the fragments and titles, attaches the pager
 * adapter and then wires the tab indicator. Until that happens the pager and indicator stay empty.
 * The back control closes the screen.
 */
package com.nb.booksharing.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.MyApplication;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.adapter.CropManagementPagerAdapter;
import com.nb.booksharing.ui.bean.UserInfoBean;
import com.nb.booksharing.ui.fragment.MyArticleFragment;
import com.nb.booksharing.ui.fragment.MyVFFragment;
import com.nb.booksharing.ui.fragment.MyVideoFragment;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ColorFlipPagerTitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

public class OtherInfoActivity extends BaseActivity {

    /**
     * Assigned by OtherInfoActivity_ViewBinding from the layout; initView gives it the status-bar
     * height so the header starts below the status bar.
     */
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.iv_head)
    RoundedImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * Shows like_count from the profile response, turned into text by concatenating it with an
     * empty string; setText with a bare int would be read as a resource id.
     */
    @BindView(R.id.tv_hzs)
    TextView mTvNHZS;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    /**
     * Parallel lists: tablist's entry i labels fragmentList's entry i. Both are cleared and
     * refilled together in the response callback, and the navigator adapter reads tablist for its
     * count and titles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();
    /**
     * Created anew in each successful response and only configured in initMagicIndicator, so it is
     * null until the first response parses.
     */
    CommonNavigator commonNavigator;
    CropManagementPagerAdapter viewPagerAdapter;

    /**
     * Reads the extra on every call instead of caching it; with no extra this is null, and the
     * concatenation in getInfo then puts the text null into the path.
     */
    private String getID() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_other_info;
    }

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
    }

    @Override
    protected void initData() {
        getInfo();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * GET to getOtherUserInfo + "/" + id, sending the stored Authorization value (an empty string
     * when none is stored) and cate_type=video; onError logs the exception and shows its message.
     */
    private void getInfo() {
        OkHttpUtils.get().url(NetWorkUrl.getOtherUserInfo + "/" + getID())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("cate_type", "video")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("getUser Exception:" + e);
                showMsg(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("getUser success:" + response);
                try {
                    // Any failure here, such as unparsable JSON or a missing userinfo object,
                    // jumps to the catch, which leaves the header and pager unset and only shows
                    // the message.
                    UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                    Common.glide5(mIvHead, bean.getUserinfo().getAvatar());
                    mTvName.setText(bean.getUserinfo().getName());
                    mTvNHZS.setText(bean.getUserinfo().getLike_count() + "");
                    // Clearing first keeps exactly three entries if this callback runs again,
                    // instead of appending duplicate tabs.
                    fragmentList.clear();
                    tablist.clear();
                    mVpPager.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.colorF8F8F8));
                    commonNavigator = new CommonNavigator(OtherInfoActivity.this);
                    // A limit of 3 pages on each side covers all three tabs (the farthest is two
                    // away), so switching tabs never destroys a fragment.
                    mVpPager.setOffscreenPageLimit(3);
                    // The order of adds sets the tab order: index 0 articles, 1 video, 2 audio,
                    // each fragment given the same user id.
                    fragmentList.add(MyArticleFragment.newInstance(getID()));
                    tablist.add("文章");
                    fragmentList.add(MyVideoFragment.newInstance(getID()));
                    tablist.add("视频");
                    fragmentList.add(MyVFFragment.newInstance(getID()));
                    tablist.add("音频");
                    // Adjust mode makes the titles share the navigator's width evenly instead of
                    // scrolling.
                    commonNavigator.setAdjustMode(true);
                    // Built only after both lists hold their three entries; it receives the same
                    // list instances.
                    viewPagerAdapter = new CropManagementPagerAdapter(getSupportFragmentManager(), fragmentList, tablist);
                    mVpPager.setAdapter(viewPagerAdapter);
                    // Called after setAdapter because it binds the indicator to the pager and sets
                    // commonNavigator, which must already exist.
                    initMagicIndicator();

                } catch (Exception e) {
                    Log.e("ZHL", "onResponse: " + e.getMessage());
                    showMsg(e.getMessage());
                }
            }
        });
    }

    private void initMagicIndicator() {

        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Count follows tablist, so the indicator shows one title per page.
                return tablist == null ? 0 : tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title switches between the normal and selected colours as its page is
                // selected; the captured index lets a tap jump the pager to that page.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tablist.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 35dp line whatever the title width; it is 4dp high
                // with 3dp rounded corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // Different interpolators for the start and end edges make the line stretch and
                // then shrink while a page is swiped.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorFE4100));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // line and recolour the titles.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        // Only the back id is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
