/*
 * Shows items in a grid inside the content dialog and loads them off the main thread.
 * loadItemsAsync shows the progress view and starts a thread that runs ListLoadTask, which calls
 * the provider and hands the list back through postList. The handler then runs ListUpdateTask,
 * which builds a new adapter through setItems. The scroll position is restored in onCreate, saved
 * before each reload and in the saved state, and applied after each adapter is set. checkedStates
 * is filled once by initStates and passed to every adapter.
 */
package com.miteto.cutin.dialog.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemAdapter;
import com.miteto.cutin.adapter.base.ItemProvider;

import java.util.List;

abstract public class GridDialogFragment extends ContentDialogFragment {

    private GridView gridView;
    private ItemAdapter adapter;
    private int scrollPosition;
    /**
     * Created once per fragment in onCreate, so the same instance reaches every adapter that
     * setItems builds.
     */
    private SparseArray checkedStates;

    protected GridView getGridView() {
        return gridView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the first visible position is saved. The grid returns to that item, not to the
        // exact pixel offset. Before the first load the restored position is kept.
        if (gridView.getAdapter() != null) {
            saveScrollPosition(gridView);
        }
        outState.putInt(KEY_SCROLL_POSITION, scrollPosition);
    }

    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";

    private void restoreScrollPosition(Bundle state) {
        if (state != null) {
            scrollPosition = state.getInt(KEY_SCROLL_POSITION, 0);
        }
    }

    private void saveScrollPosition(GridView gridView) {
        scrollPosition = gridView.getFirstVisiblePosition();
    }

    private void applyScrollPosition(GridView gridView) {
        // Example: a saved first visible position of 12 puts item 12 at the top of the newly set
        // grid.
        gridView.setSelection(scrollPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreScrollPosition(savedInstanceState);

        checkedStates = new SparseArray();
        initStates(checkedStates);
    }

    /**
     * Hook for subclasses to seed the states before any adapter exists; it does nothing by
     * default.
     */
    protected void initStates(SparseArray initState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup bodyContainer = getBodyContainer();
        GridView gridView = (GridView) inflater.inflate(R.layout.dialog_content_gridview, bodyContainer, false);
        bodyContainer.addView(gridView);
        this.gridView = gridView;

        return view;
    }

    protected void loadItemsAsync(final ItemProvider loader) {
        setProgressVisible(true);
        if (gridView.getAdapter() != null) {
            saveScrollPosition(gridView);
        }

        Thread thread = new Thread(new ListLoadTask(this, loader));
        thread.start();
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    // Called from the loader thread; hands the items to the main thread.
    void postList(final List items) {
        handler.post(new ListUpdateTask(this, items));
    }

    protected void setItems(List items) {
        adapter = new ItemAdapter(getActivity(), items, checkedStates);
        gridView.setAdapter(adapter);
        applyScrollPosition(gridView);
    }

    /**
     * Only the current adapter is notified; before the first setItems this does nothing.
     */
    protected void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
