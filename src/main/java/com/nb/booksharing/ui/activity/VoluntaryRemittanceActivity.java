/*
 * Shows a two-tab volunteer screen: a ViewPager of two fragments with a MagicIndicator tab strip
 * above it and a search entry. initView fills the fragment and title lists in step and hands both
 * to the pager adapter, and initMagicIndicator then builds the tab strip and ties it to the pager.
 * A page listener keeps type equal to 14 plus the page position. Tapping search starts
 * SearchArticleListActivity with that type as a string extra. The @BindView fields must be bound
 * before initView touches them.
 */
package com.nb.booksharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.ui.adapter.CropManagementPagerAdapter;
import com.nb.booksharing.ui.fragment.RecollectionsFragment;
import com.nb.booksharing.ui.fragment.RecruitmentOrderFragment;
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
 * @description 志愿者
 */

public class VoluntaryRemittanceActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_search)
    LinearLayout mLLSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    /**
     * Parallel lists: title i labels fragment i, so a new tab needs an entry added to both in the
     * same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();

    /**
     * Created in initView before initMagicIndicator runs, because that method configures and
     * attaches this same instance.
     */
    CommonNavigator commonNavigator;
    CropManagementPagerAdapter viewPagerAdapter;
    /**
     * 类型
     */
    private int type = 14;

    @Override
    protected int setActivityLayoutID() {
        // Same layout as YouthTheoryActivity; the two screens differ only in code.
        return R.layout.activity_mi_vg;
    }

    @Override
    protected void initView() {
        // The search row is made visible explicitly for this screen.
        mLLSearch.setVisibility(View.VISIBLE);
        // Sets the spacer's height to the status bar height so the content starts below the bar.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        mVpPager.setBackgroundColor(getResources().getColor(R.color.colorF8F8F8));
        commonNavigator = new CommonNavigator(this);
        /*最多保留3个离屏fragment*/
        mVpPager.setOffscreenPageLimit(3);

        /*--------------添加fragment和tab几个内容-------------*/
        fragmentList.add(RecruitmentOrderFragment.newInstance());
        // List order fixes type: this first page gives 14.
        tablist.add("志愿者招募令");


        // Second page, giving type 15.
        fragmentList.add(RecollectionsFragment.newInstance());
        tablist.add("志愿者感言");


        // In adjust mode the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        // The adapter receives both lists, so its page count and titles follow their shared order.
        viewPagerAdapter = new CropManagementPagerAdapter(getSupportFragmentManager(), fragmentList, tablist);
        mVpPager.setAdapter(viewPagerAdapter);
        initMagicIndicator();

        //监听视图切换
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated while scrolling rather than on selection: position is the leftmost
                // visible page, so mid-swipe from tab 0 to tab 1 it stays 14 until the swipe
                // settles, e.g. position 1 gives 15.
                type = 14 + position;
            }

            // type is not set here; a tab tap still updates it, since setCurrentItem animates and
            // fires onPageScrolled.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {

    }

    /**
     * The binding class routes both IDs here; et_search is bound only to this method and has no
     * field.
     */
    @OnClick({R.id.iv_back, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出
                // Leaves the screen through the normal back handling.
                onBackPressed();
                break;
            case R.id.et_search://搜索
                // type is sent as a string, e.g. "14"; there is no break, which is harmless since
                // it is the last case.
                startActivity(new Intent(VoluntaryRemittanceActivity.this, SearchArticleListActivity.class).putExtra("type", "" + type));
        }
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        // The pivot only matters when titles scroll, and adjust mode lays them out to fit.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tablist is never reassigned, so this returns 2 here.
                return tablist == null ? 0 : tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each index, labelled with tablist.get(index).
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tablist.get(index));
                colorFlipPagerTitleView.setTextSize(15);
                colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                // index is captured as final, so each title switches the pager to its own page.
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The smooth page change fires onPageScrolled, which updates type.
                        mVpPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed width below instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Sizes are in dp and converted to pixels for the screen density: 4 high, 35 wide,
                // with a corner radius of 3.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // Both ends ease at different rates during a swipe, so the line stretches and then
                // contracts.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorFE4100));
                return indicator;
            }
        });

        // The navigator is attached before bind so the strip already has titles when pager events
        // arrive.
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the strip follows
        // swipes.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }
}
