/*
 * Supplies the tutorial's four fixed pages. The first is a TutorialPage01Fragment, and the other
 * three are TutorialPageFragment pages, each built from a drawable and a string.
 */
package com.miteto.cutin.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miteto.cutin.R;
import com.miteto.cutin.playlist.TutorialPage01Fragment;
import com.miteto.cutin.playlist.TutorialPageFragment;

class TutorialPagerAdapter extends FragmentPagerAdapter {

    final TutorialFragment owner;

    /**
     * Filled once in the constructor, so getItem returns the same instance for an index each time.
     */
    private Fragment[] pages = new Fragment[4];

    public TutorialPagerAdapter(TutorialFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        pages[0] = TutorialPage01Fragment.newInstance();
        pages[1] = TutorialPageFragment.newInstance(R.drawable.tutorial01,
                R.string.tutorial_02);
        pages[2] = TutorialPageFragment.newInstance(R.drawable.tutorial02,
                R.string.tutorial_03);
        pages[3] = TutorialPageFragment.newInstance(R.drawable.tutorial03,
                R.string.tutorial_04);
    }

    @Override
    public Fragment getItem(int index) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return pages[index];
    }

    @Override
    public int getCount() {
        // Must match the length of pages and the last index, 3, that TutorialFragment checks.
        return 4;
    }
}
