/*
 * Runs on the worker thread started by GridDialogFragment.loadItemsAsync. It asks the provider for
 * items, passing the fragment's handler, and posts them back through postList. A null result is
 * replaced by an empty list, so any list posted is non-null.
 */
package com.miteto.cutin.dialog.base;

import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.adapter.base.ItemProvider;

import java.util.ArrayList;
import java.util.List;

class ListLoadTask implements Runnable {

    final GridDialogFragment fragment;
    final ItemProvider loader;

    ListLoadTask(GridDialogFragment fragment, ItemProvider loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        // When getActivity() is null nothing is loaded or posted, and the progress view stays visible.
        if (activity != null) {
            List items = loader.loadItems(activity, fragment.handler);
            if (items == null) {
                items = new ArrayList(1);
            }
            fragment.postList(items);
        }
    }
}
