/*
 * Shows items in a list inside the content dialog. Subclasses call beginLoading() to show the
 * progress view and remember the scroll spot, load the items themselves, then call setItems().
 * setItems hides the progress view, builds a new adapter over the shared states and scrolls back.
 * Both the first visible position and its pixel offset are kept, across reloads and in the saved
 * state.
 */
package com.miteto.cutin.dialog.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemAdapter;

import java.util.List;

abstract public class ListDialogFragment extends ContentDialogFragment {

    private ListView listView;
    private ItemAdapter adapter;
    private int scrollPosition;
    private int scrollOffset;
    private SparseArray states;
    private Handler handler = new Handler();

    protected ListView getListView() {
        return listView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView.getAdapter() != null) {
            saveScrollPosition(listView);
        }
        outState.putInt(KEY_SCROLL_POSITION, scrollPosition);
        outState.putInt(KEY_SCROLL_Y, scrollOffset);
    }

    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";
    private static final String KEY_SCROLL_Y = "KEY_SCROLL_Y";

    private void restoreScrollPosition(Bundle state) {
        if (state != null) {
            scrollPosition = state.getInt(KEY_SCROLL_POSITION, 0);
            scrollOffset = state.getInt(KEY_SCROLL_Y, 0);
        }
    }

    /**
     * The offset is the top of the first child, which is zero or negative when that row is partly
     * scrolled out. With no child, the offset falls back to 0.
     */
    protected void saveScrollPosition(ListView listView) {
        scrollPosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        scrollOffset = view != null ? view.getTop() : 0;
    }

    private void applyScrollPosition(ListView listView) {
        // Example: position 5 with offset -30 puts item 5 thirty pixels above the top of the list,
        // as it was when saved.
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreScrollPosition(savedInstanceState);

        states = new SparseArray();
        // One instance per fragment, passed to each adapter that setItems creates.
        initStates(states);
    }

    protected void initStates(SparseArray initState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup bodyContainer = getBodyContainer();
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_content_listview, bodyContainer, false);
        bodyContainer.addView(listView);
        this.listView = listView;

        return view;
    }

    /**
     * The spot is saved only when an adapter exists, so a position restored in onCreate survives
     * until the first setItems.
     */
    protected void beginLoading() {
        setProgressVisible(true);
        if (listView.getAdapter() != null) {
            saveScrollPosition(listView);
        }
    }

    public void setItems(List items) {
        // When isAdded() is false the items are dropped and the progress view stays visible.
        if (isAdded()) {
            setProgressVisible(false);
            adapter = new ItemAdapter(getActivity(), items, states);
            listView.setAdapter(adapter);
            applyScrollPosition(listView);
        }
    }

}
