/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a view that follows a pager.
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * The library also has onPageScrollStateChanged, onDetachFromMagicIndicator and
 * notifyDataSetChanged.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** Called when the navigator is placed into a MagicIndicator: builds its views. */
    void onAttachToMagicIndicator();
}
