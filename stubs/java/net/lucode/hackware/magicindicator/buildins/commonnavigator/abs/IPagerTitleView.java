/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): one title of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** While scrolling between two pages: the left title leaves by the scroll offset (0..1). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** While scrolling between two pages: the right title enters by the scroll offset (0..1). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
