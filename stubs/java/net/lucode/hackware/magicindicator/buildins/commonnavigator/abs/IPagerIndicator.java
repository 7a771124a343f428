/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark drawn under the
 * titles of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The library passes PositionData via onPositionDataProvide, not the title views.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The title views, laid out in the indicator's own coordinates. */
    void setTitleViews(List<View> titleViews);
}
