/*
 * Shows a two-page ViewPager under a tab strip, plus a back button and a search bar that opens a
 * search screen for the current page. initView fills two parallel lists: fragments for the pager
 * adapter and titles for the strip. initMagicIndicator then builds the strip from the same title
 * list and binds it to the pager, so swipes and tab taps stay in step. A scroll listener keeps
 * type equal to the page position plus 9, and onClick reads type to pick which search activity to
 * start.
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
import com.nb.booksharing.ui.fragment.ForumVideoFragment;
import com.nb.booksharing.ui.fragment.LearningComprehensionFragment;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 文化交流
 */
public class CulturalExchangeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.view_status)
    View mViewStatus;
    /**
     * Parallel lists: index i in fragmentList is the page whose tab title is tablist index i. Both
     * the pager adapter and the tab strip read them, so entries must always be added in pairs and
     * in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();
    /**
     * Created in initView before initMagicIndicator configures it; calling initMagicIndicator
     * earlier would hit a null navigator.
     */
    CommonNavigator commonNavigator;
    CropManagementPagerAdapter viewPagerAdapter;
    @BindView(R.id.ll_search)
    LinearLayout mLLSearch;

    /**
     * Starts at 9 to match page 0 (0 + 9) before any scroll callback has fired, so search works on
     * first open.
     */
    private int type = 9;

    @Override
    protected void initView() {
        mLLSearch.setVisibility(View.VISIBLE);

        // Sizes the placeholder view to the status bar height so the content below starts under
        // the status bar.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());

        mVpPager.setBackgroundColor(getResources().getColor(R.color.colorF8F8F8));
        commonNavigator = new CommonNavigator(this);
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mVpPager.setOffscreenPageLimit(3);
        fragmentList.add(ForumVideoFragment.newInstance());
        tablist.add("每月座谈会");
        fragmentList.add(LearningComprehensionFragment.newInstance());
        tablist.add("个人学习感悟");
        // Adjust mode makes the titles share the strip's width rather than scroll horizontally.
        commonNavigator.setAdjustMode(true);
        viewPagerAdapter = new CropManagementPagerAdapter(getSupportFragmentManager(), fragmentList, tablist);
        mVpPager.setAdapter(viewPagerAdapter);
        // Must run after tablist is filled, because the navigator adapter's getCount and
        // getTitleView read it.
        initMagicIndicator();
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page here, so type tracks that page
                // during a drag. Example: dragging from page 0 toward page 1 keeps position 0 and
                // type 9 until page 1 settles, then gives 1 and 10.
                type = position + 9;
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
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_mi_vg;
    }

    /**
     * Butter Knife wires both ids to this method through the generated binding class; the switch
     * tells them apart by view id.
     */
    @OnClick({R.id.iv_back,  R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.et_search:
                // Type 9 (first page) opens the video search and type 10 (second page) opens the
                // article search. The value is passed as a string extra such as "9". Any other
                // value does nothing.
                if (type == 9) {
                    startActivity(new Intent(this, SearchVideoListActivity.class).putExtra("type", "" + type));
                } else if (type == 10) {
                    startActivity(new Intent(this, SearchArticleListActivity.class).putExtra("type", "" + type));
                }
                break;
            default:
                break;
        }
    }

    private void initMagicIndicator() {
        // Pivot 0.65 sets where the selected title is held when the strip scrolls. In adjust mode
        // the strip does not scroll, so this has no visible effect here.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null guard only; tablist is assigned at construction and never cleared.
                return tablist == null ? 0 : tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Built once per index from tablist, using grey for unselected and orange-red for
                // selected text.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tablist.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the indicator then follows through
                        // the ViewPagerHelper binding below.
                        mVpPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // EXACTLY mode fixes the underline at the 35dp width set below, not the title's
                // text width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 35));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The underline's leading edge accelerates and its trailing edge decelerates, so
                // it stretches and then shrinks while moving between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorFE4100));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip. Without this the strip
        // would not highlight the page reached by swiping.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }


}
