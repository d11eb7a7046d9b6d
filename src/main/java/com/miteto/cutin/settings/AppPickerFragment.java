/*
 * Base dialog that lists installed resource apps and passes the tapped one to a subclass.
 * onViewCreated starts an AppLoadTask with this fragment as both owner and callback. The task
 * calls wrapApps to build AppItem rows, and onResult hands the list to showApps. Subclasses
 * implement onAppSelected.
 */
package com.miteto.cutin.settings;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.AppItem;
import com.miteto.cutin.dialog.base.ListDialogFragment;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class AppPickerFragment extends ListDialogFragment
        implements AdapterView.OnItemClickListener, ResultCallback {

    @Override
    public void onResult(Object result) {
        showApps((List) result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(this);
        loadApps();
    }

    private void loadApps() {
        beginLoading();
        new AppLoadTask(this, this).execute();
    }

    /**
     * Either a null list, given when the task had no activity, or an empty one hides the progress
     * and shows the not-found message instead of items.
     */
    public void showApps(List apps) {
        if (apps == null || apps.size() == 0) {
            setProgressVisible(false);
            setEmptyMessage(this
                    .getString(R.string.not_found_cutin_app));
        } else {
            setItems(apps);
        }
    }

    /**
     * Keeps the order of the given ResolveInfo list, with one AppItem per entry.
     */
    List wrapApps(List<ResolveInfo> apps) {
        List<AppItem> appList = new ArrayList<AppItem>(apps.size());
        FragmentActivity activity = getActivity();
        for (ResolveInfo info : apps) {
            AppItem item = new AppItem(activity, info);
            appList.add(item);
        }
        return appList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Clicks after detach and rows that are not an AppItem are ignored.
        if (isAdded()) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof AppItem) {
                onAppSelected(((AppItem) item).resolveInfo);
            }
        }
    }

    protected abstract void onAppSelected(ResolveInfo resolveInfo);
}
