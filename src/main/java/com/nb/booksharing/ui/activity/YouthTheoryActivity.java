/*
 * Shows a three-tab reading screen on the shared pager layout, with a MagicIndicator strip and a
 * search box. initView fills the fragment and title lists in step, sets the adapter and builds the
 * strip. A page listener keeps type equal to 11 plus the page position and calls setUI, which
 * hides the search box only when type is 13, the third tab. Tapping search starts
 * SearchArticleListActivity with type as a string extra.
 */
package com.nb.booksharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.ui.adapter.CropManagementPagerAdapter;
import com.nb.booksharing.ui.fragment.BookSharingFragment;
import com.nb.booksharing.ui.fragment.MyDynamicFragment;
import com.nb.booksharing.ui.fragment.YouthReadingClubFragment;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ColorFlipPagerTitleView;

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

/**
 * @description 青年读书会
 */

public class YouthTheoryActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    /**
     * A field is needed because setUI changes this view's visibility and background.
     */
    @BindView(R.id.et_search)
    TextView mEtSearch;
    /**
     * Parallel lists: title i labels fragment i, and their order decides type.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();

    CommonNavigator commonNavigator;
    CropManagementPagerAdapter viewPagerAdapter;
    /**
     * 类型
     */
    private int type = 11;

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_mi_vg;
    }

    @Override
    protected void initView() {
        // Sets the spacer's height to the status bar height.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        // Runs with the initial type 11, so the search box starts out shown.
        setUI(type);
        mVpPager.setBackgroundColor(getResources().getColor(R.color.colorF8F8F8));
        commonNavigator = new CommonNavigator(this);
        /*最多保留3个离屏fragment*/
        mVpPager.setOffscreenPageLimit(3);

        /*--------------添加fragment和tab几个内容-------------*/
        fragmentList.add(BookSharingFragment.newInstance());
        // First page, type 11.
        tablist.add("个人读书分享");


        // Second page, type 12.
        fragmentList.add(YouthReadingClubFragment.newInstance());
        tablist.add("青年读书会");

        // Third page, type 13, the only one on which setUI hides search.
        fragmentList.add(MyDynamicFragment.newInstance());
        tablist.add("我的说说");

        // Adjust mode lays the three titles out across the full width.
        commonNavigator.setAdjustMode(true);
        viewPagerAdapter = new CropManagementPagerAdapter(getSupportFragmentManager(), fragmentList, tablist);
        mVpPager.setAdapter(viewPagerAdapter);
        initMagicIndicator();

        //监听视图切换
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so mid-swipe from the second to the third
                // tab type stays 12 and becomes 13 only once the third page is fully in place.
                type = 11 + position;
                // Runs on every scroll frame; swiping back from the third tab makes position 1 at
                // once, so search reappears mid-swipe.
                setUI(type);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 设置页面UI
     *
     * @param type
     */
    private void setUI(int type) {
        // INVISIBLE keeps the box's space so the row does not shift, and an invisible view
        // receives no taps, so search is unreachable on this tab.
        if (type == 13) {
            mEtSearch.setBackgroundResource(R.color.transparent);
            mEtSearch.setVisibility(View.INVISIBLE);
        } else {
            // Both branches set visibility and background, so leaving the third tab fully restores
            // the box.
            mEtSearch.setVisibility(View.VISIBLE);
            mEtSearch.setBackgroundResource(R.color.colorF2F1F7);
        }
    }

    /**
     * The binding class sends both IDs to this method.
     */
    @OnClick({R.id.iv_back, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出
                onBackPressed();
                break;
            case R.id.et_search://搜索
                // type travels as a string, for example "12" from the second tab.
                startActivity(new Intent(YouthTheoryActivity.this, SearchArticleListActivity.class).putExtra("type", "" + type));
        }
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        // The pivot only matters if the titles scroll, which adjust mode prevents.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tablist is never reassigned, so this returns 3.
                return tablist == null ? 0 : tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tablist.get(index));
                colorFlipPagerTitleView.setTextSize(15);
                colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The smooth page change fires onPageScrolled, which updates type and
                        // setUI.
                        mVpPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line keeps the fixed width below instead of matching each title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorFE4100));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Ties the strip to pager scrolls so the selected title and line follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }

    @Override
    protected void initData() {
    }
}
