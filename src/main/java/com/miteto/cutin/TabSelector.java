package com.miteto.cutin;

import android.support.v4.view.ViewPager;

/** Marks the tab of the page the pager shows. */
class TabSelector extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    TabSelector(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
