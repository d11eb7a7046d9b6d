/*
 * Lets the user choose which installed launcher apps are stored as notification apps in
 * AppPreferences. loadItems builds one checkable item per package, preselecting the stored ones,
 * and preloads icons for up to 200 packages into ItemCache on a short-lived thread. A second
 * thread lives from onCreate to onDestroy for the items' background work. Tapping a cell toggles
 * it, and the Apply button, added only when the list is non-empty, saves the checked packages,
 * notifies the target fragment and dismisses.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.NotifierAppItem;
import com.miteto.cutin.adapter.base.ItemProvider;
import com.miteto.cutin.cache.ItemCache;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.dialog.base.GridDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NotifierAppPickerFragment extends GridDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener,ItemProvider {
    /**
     * Null until loadItems has run; afterwards holds NotifierAppItem objects in display-name
     * order.
     */
    private List items;
    private Handler iconLoadHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler on this thread is given to every item through setBackgroundHandler.
        HandlerThread iconLoadThread = new HandlerThread("sub");
        iconLoadThread.start();
        this.iconLoadHandler = new Handler(iconLoadThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the thread started in onCreate, so closing the dialog does not leave it running.
        this.iconLoadHandler.getLooper().quit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.notifier_apps));
        getGridView().setOnItemClickListener(this);
        loadItemsAsync(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is stored while isResumed() is false, or while items is still null before loading has
        // finished.
        if(isResumed()) {
            if(items != null) {
                int size = items.size();
                // Collects the package of every checked item; when nothing is checked an empty
                // list is passed to setNotificationApps.
                ArrayList<String> selected = new ArrayList<String>();
                for(int i = 0; i < size; i ++) {
                    NotifierAppItem item = (NotifierAppItem)items.get(i);
                    if(item.isChecked()) {
                        selected.add(item.resolveInfo.activityInfo.packageName);
                    }
                }
                AppPreferences prefs = new AppPreferences(getActivity(), false);
                prefs.beginEdit();
                prefs.setNotificationApps(selected);
                prefs.commit();
                Fragment frg = getTargetFragment();
                if(frg != null) {
                    // RESULT_OK carries no data; the selection exists only in the preferences just
                    // committed.
                    frg.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NotifierAppItem item = (NotifierAppItem)parent.getItemAtPosition(position);
        // Toggles the item in place; refreshItems lets the grid show the new state.
        item.setChecked(!item.isChecked());
        refreshItems();
    }

    @Override
    public List loadItems(Context context, Handler loader) {
        // Start time for the minimum-duration wait at the end of loading.
        long loadStart = System.currentTimeMillis();

        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity that appears in a launcher; an app with several such activities yields
        // several entries.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);


        // exclude self components
        HashSet<String> exclude = new HashSet<String>();
        exclude.add("com.miteto.cutin");

        //exclude linked packages
        Intent linkedIntent = new Intent("com.miteto.cutin.action.PICK");
        linkedIntent.addCategory("com.miteto.cutin.category.RESOURCE");
        // Packages that answer the PICK action with the RESOURCE category are left out of the
        // picker.
        List<ResolveInfo> linked = packageManager.queryIntentActivities(linkedIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int linkedSize = linked.size();
        for(int i = 0; i < linkedSize; i ++) {
            ResolveInfo info = linked.get(i);
            exclude.add(info.activityInfo.applicationInfo.packageName);
        }

        // exclude duplications
        List<ResolveInfo> targets = new ArrayList<ResolveInfo>(apps.size());
        for(ResolveInfo app : apps) {
            String id = app.activityInfo.applicationInfo.packageName;
            // add returns false for a package already excluded or already accepted, so only the
            // first activity of each package in query order is kept.
            if(exclude.add(id)) {
                targets.add(app);
            }
        }
        //preload
        preloadIcons(packageManager, targets, 200);
        //sort
        ResolveInfo.DisplayNameComparator sorter = new ResolveInfo.DisplayNameComparator(packageManager);
        // Sorting happens after preloadIcons, so the 200 preloaded packages are the first in query
        // order, not the first ones shown.
        Collections.sort(targets, sorter);
        //check
        AppPreferences prefs = new AppPreferences(context, true);
        String[] current = prefs.getNotificationApps();
        // A null stored array is treated as no selection.
        int currentLength = current != null ? current.length : 0;
        //create NotifierAppItem item
        this.items = new ArrayList<Object>();
        for(ResolveInfo target : targets) {
            NotifierAppItem item = new NotifierAppItem(context, target);
            item.setHandler(loader);
            item.setBackgroundHandler(this.iconLoadHandler);
            for(int c = 0; c < currentLength; c ++) {
                String currentAppId = current[c];
                String targetAppId = target.activityInfo.packageName;
                // Compares against activityInfo.packageName, the same value onClick saves.
                if(currentAppId.equals(targetAppId)) {
                    item.setChecked(true);
                    break;
                }
            }
            this.items.add(item);
        }
        long elapsed = System.currentTimeMillis() - loadStart;
        // Keeps loading to at least 300 ms: a load that took 120 ms sleeps 180 ms more, and an
        // interrupt just ends the wait early.
        if(elapsed < 300) {
            try {
                Thread.sleep(300 - elapsed);
            } catch (InterruptedException e) {
            }
        }
        return this.items;
    }

    /**
     * Queues an AppIconLoader for each of the first max targets not yet in ItemCache, on a
     * "preloader" thread created fresh on every call and quit after its loaders.
     */
    private void preloadIcons(PackageManager packageManager, List<ResolveInfo> targets, int max) {
        HandlerThread cacheHandlerThread = new HandlerThread("preloader");
        cacheHandlerThread.start();
        Handler cacheHandler = new Handler(cacheHandlerThread.getLooper());
        int size = targets.size();
        for(int i = 0; i < size && i < max; i ++) {
            ResolveInfo target = targets.get(i);
            String appId = target.activityInfo.applicationInfo.packageName;
            if(ItemCache.getInstance().get(appId) == null) {
                cacheHandler.post(new AppIconLoader(this, target, packageManager, appId));
            }
        }
        // The handler runs messages in posting order, so quit runs only after every queued loader
        // has finished, and the thread then ends.
        cacheHandler.post(cacheHandlerThread::quit);
    }

    @Override
    protected void setItems(List items) {
        super.setItems(items);
        // With no apps there is no Apply button, so nothing can be saved.
        if(items.size() > 0) {
            setRightButton(getText(R.string.apply), this);
        }
    }
}
