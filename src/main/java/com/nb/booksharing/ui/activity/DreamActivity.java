/*
 * Shows a three-page ViewPager under a tab strip, with a back button and a search box whose
 * visibility and target depend on the current page. initView builds parallel fragment and title
 * lists, hands them to the pager adapter, and binds a MagicIndicator strip built from the same
 * titles. A scroll listener keeps type at page position plus 6 and calls setUI to update the
 * search box for that page. onClick reads type to start a video or article search, or shows a
 * message when the page has no search.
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
import com.nb.booksharing.ui.fragment.PairWorkFragment;
import com.nb.booksharing.ui.fragment.PairingUnitFragment;
import com.nb.booksharing.ui.fragment.PersonalPairingFragment;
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
 * 结对展示
 */
public class DreamActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.view_status)
    View mViewStatus;
    /**
     * Parallel lists: the fragment at index i is shown under the title at index i. The adapter and
     * the tab strip both depend on this pairing and order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();
    CommonNavigator commonNavigator;
    CropManagementPagerAdapter viewPagerAdapter;
    @BindView(R.id.et_search)
    TextView mEtSearch;

    /**
     * Starts at 6, matching page 0 (0 + 6) before any scroll callback fires.
     */
    private int type = 6;

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        // Called before the pager is set up so the first page opens with the search box already
        // hidden.
        setUI(type);
        mVpPager.setBackgroundColor(getResources().getColor(R.color.colorF8F8F8));
        commonNavigator = new CommonNavigator(this);
        // With three pages, a limit of 3 keeps every fragment alive across tab switches.
        mVpPager.setOffscreenPageLimit(3);
        fragmentList.add(PairingUnitFragment.newInstance());
        tablist.add("结对单位展示");
        fragmentList.add(PairWorkFragment.newInstance());
        tablist.add("结对活动展示");
        fragmentList.add(PersonalPairingFragment.newInstance());
        tablist.add("个人结对感悟");
        commonNavigator.setAdjustMode(true);
        viewPagerAdapter = new CropManagementPagerAdapter(getSupportFragmentManager(), fragmentList, tablist);
        mVpPager.setAdapter(viewPagerAdapter);
        // Must come after tablist is filled and commonNavigator is created, since the navigator
        // adapter reads both.
        initMagicIndicator();
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page, so type changes as soon as a drag
                // back starts. Example: dragging from page 2 toward page 1 yields position 1 at
                // once, so type is 7 and the search box is shown.
                type = position + 6;
                // Runs on every scroll frame, so the search box follows the leftmost visible page
                // even mid-swipe.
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

    // the first tab has no search, so the search box is hidden there
    private void setUI(int type) {
        // Type 6 is page 0. Every other type shows the box again with its grey background
        // restored.
        if (type == 6) {
            mEtSearch.setBackgroundResource(R.color.transparent);
            mEtSearch.setVisibility(View.INVISIBLE);
        } else {
            mEtSearch.setVisibility(View.VISIBLE);
            mEtSearch.setBackgroundResource(R.color.colorF2F1F7);
        }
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

    @OnClick({R.id.iv_back, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.et_search:
                // Type 7 (second page) opens the video search and type 8 (third page) opens the
                // article search, each passing the type as a string extra such as "7". Type 6, or
                // any other value, only shows the message.
                if (type == 7) {
                    startActivity(new Intent(this, SearchVideoListActivity.class).putExtra("type", "" + type));
                } else if (type == 8) {
                    startActivity(new Intent(this, SearchArticleListActivity.class).putExtra("type", "" + type));
                } else {
                    showMsg("暂不支持搜索");
                }
                break;
            default:
                break;
        }
    }

    private void initMagicIndicator() {
        // Pivot 0.65 would set where the selected title sits when the strip scrolls; adjust mode
        // keeps it from scrolling.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null guard only; tablist is never reassigned.
                return tablist == null ? 0 : tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // One title view per tab, using grey text when unselected and orange-red when
                // selected.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tablist.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the pager only; the strip catches up through the ViewPagerHelper
                        // binding.
                        mVpPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Fixed 35dp underline rather than the title's text width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 35));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The accelerating start edge and decelerating end edge make the underline stretch
                // and then shrink as it moves.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorFE4100));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection to the strip so swipes update the highlighted tab.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }


}
