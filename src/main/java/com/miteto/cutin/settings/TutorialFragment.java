/*
 * Four-page tutorial dialog with a pager and a line indicator. onCreateView inflates the pager
 * into the body and wires it to TutorialPagerAdapter, and onViewCreated then adds the title and a
 * Next button. The button steps forward through the pages and closes the dialog on the last one.
 * onPageSelected relabels the button OK on that page.
 */
package com.miteto.cutin.settings;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.cutin.R;
import com.miteto.cutin.dialog.base.ContentDialogFragment;
import com.viewpagerindicator.LinePageIndicator;

public class TutorialFragment extends ContentDialogFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager pager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.tutorial));
        setRightButton(getString(R.string.next), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs before onViewCreated, so pager is set before the button can trigger onClick.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup content = getBodyContainer();
        inflater.inflate(R.layout.tutorial_main, content);
        pager = (ViewPager) content.findViewById(R.id.pager);
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        LinePageIndicator indicator = (LinePageIndicator) content
                .findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        float density = getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.green_dark);
        indicator.setSelectedColor(color);
        indicator.setUnselectedColor(0x55666666);
        // Sizes are in dp scaled by density: at a density of 2.0 the stroke is 6 px and each line
        // is 60 px wide.
        indicator.setStrokeWidth(3 * density);
        indicator.setLineWidth(30 * density);
        return root;
    }

    @Override
    public void onClick(View v) {
        int page = pager.getCurrentItem();
        // Index 3 is the last of TutorialPagerAdapter's four pages, so on it the button dismisses
        // instead of advancing.
        if (page < 3) {
            pager.setCurrentItem(page + 1);
        } else {
            dismiss();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the label in step with swipes as well as button taps: Next before page 3, OK on
        // it.
        if (position < 3) {
            setRightButtonText(getString(R.string.next));
        } else {
            setRightButtonText(getString(android.R.string.ok));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
