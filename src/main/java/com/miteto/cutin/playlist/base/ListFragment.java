/*
 * Shows ListItem rows through an ItemAdapter, with a progress view and an optional empty-state
 * frame. bindViews picks up the views; onCreateView calls it after inflating the default layout,
 * and subclasses with their own layout call it themselves. Loading runs showLoading and then
 * setItems, which builds a new adapter and applies the saved scroll position, taken from the live
 * list or the saved Bundle. Per-item state lives in savedStates, created in onCreate, filled by
 * initStates and shared with every adapter.
 */
package com.miteto.cutin.playlist.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemAdapter;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.util.DisplayUtil;
import com.miteto.cutin.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends CallbackFragment {

    private SparseArray savedStates;
    private ItemAdapter adapter;
    /**
     * Package-private so FadeOutListener can hide it; it is set in bindViews.
     */
    ViewGroup emptyFrame;
    private View progressView;
    private ListView listView;
    /**
     * Index of the first visible row, paired with scrollY, the pixel offset of that row's top, as
     * setSelectionFromTop expects.
     */
    private int scrollPosition;
    private int scrollY;
    /**
     * Set by addEmptyContent. showLoading and setItems touch the empty frame only when this is
     * true, while addItem and setEmptyVisible use the frame regardless.
     */
    private boolean emptyAttached = false;

    protected void setListView(ListView listView) {
        this.listView = listView;
    }

    protected ListView getListView() {
        return listView;
    }

    protected void setProgressView(View layoutProgress) {
        this.progressView = layoutProgress;
    }

    /**
     * Needs bindViews to have run, because emptyFrame is null until then.
     */
    protected void addEmptyContent(View emptyView) {
        emptyAttached = true;
        emptyFrame.addView(emptyView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live position first, so the Bundle holds where the user is now, not the value
        // last saved by showLoading.
        saveScrollState(listView);
        outState.putInt("KEY_SCROLL_POSITION", scrollPosition);
        outState.putInt("KEY_SCROLL_Y", scrollY);
    }

    private void restoreScrollState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("KEY_SCROLL_POSITION", 0);
            scrollY = savedInstanceState.getInt("KEY_SCROLL_Y", 0);
        }
    }

    private void saveScrollState(ListView listView) {
        if (listView != null) {
            scrollPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            // A first visible row 5 scrolled 30 px above the top gives position 5 and offset -30;
            // with no child the offset is 0.
            scrollY = (v == null) ? 0 : v.getTop();
        }
    }

    private void applyScrollState(ListView listView) {
        listView.setSelectionFromTop(scrollPosition, scrollY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreScrollState(savedInstanceState);
        // A new array is made on each create and not restored from the Bundle, so initStates must
        // rebuild any starting state.
        savedStates = new SparseArray();
        initStates(savedStates);
    }

    protected void initStates(SparseArray states) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_item, container, false);
        bindViews(v);
        return v;
    }

    protected void bindViews(View v) {
        setListView((ListView) ViewUtil.findView(v, R.id.listView));
        setProgressView(ViewUtil.findView(v, R.id.progress));
        emptyFrame = (ViewGroup) ViewUtil.findView(v, R.id.emptyFrame);
    }

    protected void showLoading() {
        setProgressVisible(true);
        if (emptyAttached) {
            emptyFrame.setVisibility(View.GONE);
        }
        // Saves only when an adapter is set, so the first load keeps the position restored from
        // the Bundle instead of overwriting it with 0.
        if (listView.getAdapter() != null) {
            saveScrollState(listView);
        }
    }

    public void setItems(List items) {
        setProgressVisible(false);
        // Every call builds a new adapter over the given list, and the scroll position is applied
        // after it is set, so it refers to the new rows. items must be non-null, because its size
        // is read.
        adapter = new ItemAdapter(getActivity(), items, savedStates);
        listView.setAdapter(adapter);
        applyScrollState(listView);
        if (emptyAttached && items.size() == 0) {
            emptyFrame.setVisibility(View.VISIBLE);
        }
    }

    public void addItem(ListItem item) {
        // Creates an empty adapter on first use, so items can be added before setItems; any added
        // item hides a visible empty frame.
        if (adapter == null) {
            List items = new ArrayList();
            adapter = new ItemAdapter(getActivity(), items, savedStates);
            listView.setAdapter(adapter);
        }
        adapter.add(item);
        if (emptyFrame.getVisibility() == View.VISIBLE) {
            emptyFrame.setVisibility(View.GONE);
        }
    }

    /**
     * When ItemAdapter is default adapter.
     */
    public int getItemCount() {
        // 0 while no adapter has been set.
        return adapter == null ? 0 : adapter.getCount();
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyVisible(boolean visible) {
        emptyFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void fadeOutEmpty() {
        // Fades the empty frame from opaque to transparent over 800 ms; FadeOutListener then sets
        // it GONE.
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(800);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
        emptyFrame.startAnimation(fadeOutAnimation);
    }

    protected View createSpacerView(int height) {
        View view = new View(getActivity());
        view.setLayoutParams(
                new AbsListView.LayoutParams(
                        0,
                        DisplayUtil.dpToPx(getActivity().getResources(), height)));
        return view;
    }

}
