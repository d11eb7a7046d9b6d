/*
 * Fragment pager adapter backed by three parallel arrays given at construction: fragments, titles
 * and tab items, each read by position.
 */
package com.miteto.cutin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.miteto.cutin.widget.TabProvider;

class TabPagerAdapter extends FragmentPagerAdapter implements TabProvider {
    private Fragment[] fragments;
    private String[] titles;
    private com.b.a.a.a.c[] tabItems;

    public TabPagerAdapter(FragmentManager manager, Fragment[] fragments, String[] titles, com.b.a.a.a.c[] tabItems) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
        this.tabItems = tabItems;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public com.b.a.a.a.c getTabItem(int i) {
        return tabItems[i];
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone, so fragments and tabItems must be at least as
        // long, or getItem and getTabItem throw ArrayIndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
