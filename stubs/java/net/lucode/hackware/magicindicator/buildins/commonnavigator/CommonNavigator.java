/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip of the adapter's
 * titles over its indicator. In adjust mode the titles share the width equally; otherwise they
 * keep their own widths and scroll so the current one sits at the scroll pivot.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private final List<View> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting an adapter after attaching changes nothing here until the next attach, while the
        // library rebuilds the titles at once.
        mAdapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        Context context = getContext();
        LinearLayout titleBar = new LinearLayout(context);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A title that is not a View throws ClassCastException here; the library skips it.
            View title = (View) mAdapter.getTitleView(context, i);
            mTitles.add(title);
            // Adjust mode gives each title weight 1 here; the library asks the adapter for each
            // title's weight.
            titleBar.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        FrameLayout content = new FrameLayout(context);
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator != null) {
            // The library gives the indicator position data measured after layout, not the title
            // views themselves.
            mIndicator.setTitleViews(mTitles);
            content.addView((View) mIndicator, MATCH, MATCH);
        }
        content.addView(titleBar, mAdjustMode ? MATCH : WRAP, MATCH);
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, MATCH, MATCH);
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, WRAP, MATCH);
            addView(mScrollView, MATCH, MATCH);
        }
        onPageSelected(mSelected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitles.size();
        if (position < 0 || position >= count) {
            return;
        }
        View left = mTitles.get(position);
        View right = mTitles.get(Math.min(position + 1, count - 1));
        if (positionOffset > 0 && right != left) {
            boolean leftToRight = position >= mSelected;
            ((IPagerTitleView) left).onLeave(position, count, positionOffset, leftToRight);
            ((IPagerTitleView) right).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        if (mScrollView != null) {
            float leftCenter = (left.getLeft() + left.getRight()) / 2f;
            float center = leftCenter + ((right.getLeft() + right.getRight()) / 2f - leftCenter) * positionOffset;
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) {
                title.onSelected(i, mTitles.size());
            } else {
                title.onDeselected(i, mTitles.size());
            }
        }
    }
}
