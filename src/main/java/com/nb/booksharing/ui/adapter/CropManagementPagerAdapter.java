/*
 * Supplies a ViewPager with a fixed set of fragments and their tab titles, both lists built by the
 * caller, as MyFragment does for its three tabs.
 */
package com.nb.booksharing.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles; page i shows fragments.get(i) titled titles.get(i).
 */
public class CropManagementPagerAdapter extends FragmentPagerAdapter {
    /**
     * The lists are held, not copied, and matched by index: getCount follows fragments, so titles
     * needs at least as many entries or getPageTitle throws for the extra pages.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public CropManagementPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
