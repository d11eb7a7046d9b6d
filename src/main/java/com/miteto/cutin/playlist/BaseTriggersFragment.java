/*
 * Builds the list of triggers and their targets, and writes a chosen cutin or playlist back to
 * wherever each trigger is stored. reload shows a loading state and starts a TriggerLoadTask. That
 * task's background call to loadTriggerItems gathers the enabled built-in SystemTrigger entries
 * from AppPreferences, then plugin TriggerRecord rows from a content provider. TriggerListCallback
 * then passes the list to setItems. While loading, a target that no longer resolves (a missing
 * playlist row or an uninstalled service) is cleared in storage, and the item is still listed
 * without a target. updateTrigger and updatePlaylistTrigger choose preference edits or provider
 * updates from the runtime type of the Trigger.
 */
package com.miteto.cutin.playlist;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.miteto.cutin.adapter.CutinSettingItem;
import com.miteto.cutin.adapter.NotificationMessageItem;
import com.miteto.cutin.adapter.NotifierAppsItem;
import com.miteto.cutin.adapter.base.ItemClickListener;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.playlist.base.ListFragment;
import com.miteto.cutin.services.NotificationListener;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ResultCallback;
import com.miteto.cutin.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTriggersFragment extends ListFragment
        implements ItemClickListener {

    /**
     * Handler on the HandlerThread sub started in onCreate(Bundle) and quit in onDestroy(). Only notification items get it, through
     * setBackgroundHandler; other items get getHandler().
     */
    private Handler backgroundHandler;

    /**
     * One callback is created per fragment and reused by every reload, so every load task reports
     * back to this same owner.
     */
    private ResultCallback resultCallback = new TriggerListCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The looper thread is started before any item can be built, because
        // createNotificationItem passes backgroundHandler to notifier items.
        HandlerThread thread = new HandlerThread("sub");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper after super.onDestroy ends the "sub" thread, and any messages still
        // queued on backgroundHandler are discarded without running.
        backgroundHandler.getLooper().quit();
    }

    @Override
    protected void initStates(SparseArray states) {
        // Keys 0 to 2 register the three item classes that the loaders in this class can put in
        // the list.
        states.append(0,
                CutinSettingItem.class);
        states.append(1,
                NotifierAppsItem.class);
        states.append(2,
                NotificationMessageItem.class);
    }

    /**
     * The result reaches setItems through TriggerListCallback only while isAdded() holds.
     */
    protected void reload() {
        // The loading state is shown before the task starts and stays until TriggerListCallback
        // delivers a list.
        showLoading();

        FragmentActivity activity = getActivity();
        // The activity is read here on the calling thread and passed into the task, which uses it
        // as the Context on its background thread.
        TriggerLoadTask task = new TriggerLoadTask(this, resultCallback, activity);
        task.execute();
    }

    /**
     * Called on the load task's background thread. App triggers are added before plugin triggers,
     * so they appear in that order in the returned new list, which can be empty.
     */
    public ArrayList loadTriggerItems(Context context) {
        ArrayList<Object> items = new ArrayList<Object>();
        addAppTriggers(context, items);
        addDatabaseTriggers(context, items);
        return items;
    }

    private void addAppTriggers(Context context, ArrayList<Object> dataList) {
        PackageManager packageManager = context.getPackageManager();
        ContentResolver resolver = context.getContentResolver();
        AppPreferences pref = new AppPreferences(context, false);

        SystemTrigger[] triggers = SystemTrigger.values();
        // The notification item needs Jelly Bean MR2 or later. On older devices createItem returns
        // null for NOTIFICATION, and that trigger is skipped below.
        boolean canUseNotification = DeviceInfo.isJellyBeanMr2OrLater();
        for (SystemTrigger trigger : triggers) {
            // A disabled trigger gets no item, and its stored target is not reset.
            if (!pref.isTriggerEnabled(trigger)) continue;
            String cutinName = pref.getCutinName(trigger);

            Playlist playlist = null;
            CutinInfo cutin = null;
            ListItem result = null;

            if (TextUtils.isEmpty(cutinName)) {
                result = createItem(trigger, canUseNotification, context, pref,
                        packageManager, cutin, playlist);
            } else if (cutinName.equals("playlist://")) {
                long rowID = pref.getCutinId(trigger);
                playlist = queryPlaylist(resolver, rowID);
                result = createItem(trigger, canUseNotification, context, pref,
                        packageManager, cutin, playlist);
                // The item is built first, with a null playlist, so it shows no target. The reset
                // then stores id 0 and a null name, so the next load takes the empty-name branch.
                // For example, a deleted playlist row 7 leaves a stored id of 7, which becomes 0.
                if (playlist == null) {
                    resetAppTrigger(pref, trigger);
                }
            } else if (!ServiceUtil.hasService(packageManager, cutinName)) {
                // The reset happens before the item is built, and cutin stays null, so the item
                // has no cutin.
                resetAppTrigger(pref, trigger);
                result = createItem(trigger, canUseNotification, context, pref,
                        packageManager, cutin, playlist);
            } else {
                cutin = createAppSettings(cutinName, pref, trigger);
                result = createItem(trigger, canUseNotification, context, pref,
                        packageManager, cutin, playlist);
            }
            // A null result happens only for NOTIFICATION on a device older than Jelly Bean MR2.
            if (result != null) dataList.add(result);
        }
    }

    private void addDatabaseTriggers(Context context, ArrayList<Object> dataList) {
        PackageManager packageManager = context.getPackageManager();
        ContentResolver resolver = context.getContentResolver();

        // The plugin activities found here decide which packages' records are shown. If none are
        // found, the method returns before querying the provider.
        List<ResolveInfo> resolveInfos = PluginIntents.queryTriggerActivities(context);

        if (resolveInfos.size() == 0) return;
        // Each plugin package gets one empty list. If two activities share a package, the later
        // put replaces the earlier list, and both lookups below return that single list.
        HashMap<String, List<TriggerRecord>> recordsByPackage = new HashMap<String, List<TriggerRecord>>();
        for (ResolveInfo info : resolveInfos) {
            List<TriggerRecord> list = new ArrayList<TriggerRecord>();
            recordsByPackage.put(info.activityInfo.packageName, list);
        }

        // The query leaves out rows flagged as deleted and orders the rest by sort_weight
        // ascending. Records are appended in cursor order, so the items of each package keep that
        // order, and packages follow the order of resolveInfos.
        Cursor cursor = resolver.query(
                TriggerRecord.contentUri,
                TriggerRecord.getColumns(),
                "trigger_deleted !=1",
                null,
                "sort_weight ASC");
        // A null cursor leaves every list empty, so no plugin items are added.
        if (cursor != null) {

            //put triggers into hash maps.
            while (cursor.moveToNext()) {
                TriggerRecord triggerRecord = TriggerRecord.fromCursor(cursor);
                List<TriggerRecord> list = recordsByPackage.get(triggerRecord.packageName);
                // Records whose package has no matching plugin activity are skipped.
                if (list != null) {
                    list.add(triggerRecord);
                }
            }
            cursor.close();
        }

        // add items.
        for (ResolveInfo info : resolveInfos) {
            List<TriggerRecord> records = recordsByPackage.get(info.activityInfo.packageName);

            // records is not null here, because every package in resolveInfos was given a list
            // above.
            for (TriggerRecord record : records) {
                int actionType = record.getActionType();
                Playlist playlist = null;
                CutinInfo cutinInfo = null;
                ListItem result = null;
                // Action type 1 names a cutin service: if the service is missing, the record is
                // cleared and shown without a cutin. Type 2 treats cutinId as a playlist row id
                // and clears the record when that row is missing. Any other type is listed with no
                // target.
                if (actionType == 1) {
                    if (!ServiceUtil.hasService(packageManager, record.cutinAction)) {
                        clearRecordTrigger(resolver, record);
                        cutinInfo = null;
                        result = createDatabaseItem(context, record, cutinInfo, playlist, info);
                    } else {
                        cutinInfo = record.toCutinInfo();
                        result = createDatabaseItem(context, record, cutinInfo, playlist, info);
                    }
                } else if (actionType == 2) {
                    playlist = queryPlaylist(resolver, record.cutinId);
                    result = createDatabaseItem(context, record, cutinInfo, playlist, info);
                    if (playlist == null) {
                        clearRecordTrigger(resolver, record);
                    }
                } else {
                    cutinInfo = null;
                    result = createDatabaseItem(context, record, cutinInfo, playlist, info);
                }

                if (result != null) {
                    dataList.add(result);
                }
            }
        }
    }

    /**
     * A trigger of any other type is ignored and nothing is written.
     */
    protected void updateTrigger(Context context, Trigger trigger, CutinInfo cutin) {
        if (trigger instanceof SystemTrigger) {
            updateAppTrigger(context, (SystemTrigger) trigger, cutin);
        } else if (trigger instanceof TriggerRecord) {
            updateRecordTrigger(context, (TriggerRecord) trigger, cutin);
        }
    }

    private void updateAppTrigger(Context context, SystemTrigger trigger, CutinInfo cutin) {
        AppPreferences pref = new AppPreferences(context, false);
        // The action, name and id are stored as the cutin name, subtitle and id, which
        // addAppTriggers and createAppSettings read back. The setters sit between beginEdit and
        // commit.
        pref.beginEdit();
        pref.setCutinName(trigger, cutin.action);
        pref.setCutinSubtitle(trigger, cutin.name);
        pref.setCutinId(trigger, cutin.id);
        pref.commit();
    }

    private void updateRecordTrigger(Context context, TriggerRecord triggerRecord, CutinInfo cutin) {
        // Only the row with triggerRecord.rowId is updated, with values from toCutinValues and no
        // extra selection.
        context.getContentResolver().update(
                ContentUris.withAppendedId(TriggerRecord.contentUri, triggerRecord.rowId),
                triggerRecord.toCutinValues(cutin),
                null,
                null);
    }

    protected void updatePlaylistTrigger(Context context, Trigger trigger, long id) {
        if (trigger instanceof SystemTrigger) {
            updateAppPlaylist(context, (SystemTrigger) trigger, id);
        } else if (trigger instanceof TriggerRecord) {
            updateRecordPlaylist(context, (TriggerRecord) trigger, id);
        }
    }

    private void updateAppPlaylist(Context context, SystemTrigger trigger, long id) {
        AppPreferences pref = new AppPreferences(context, false);
        pref.beginEdit();
        // The playlist row id goes in the cutin-id slot, where addAppTriggers reads it back.
        pref.setCutinName(trigger, "playlist://");
        pref.setCutinId(trigger, id);
        pref.commit();
    }

    private void updateRecordPlaylist(Context context, TriggerRecord trigger, long playlistId) {
        CutinInfo cutin = new CutinInfo();
        cutin.action = "playlist://";
        cutin.id = playlistId;
        context.getContentResolver().update(
                ContentUris.withAppendedId(TriggerRecord.contentUri, trigger.rowId),
                trigger.toCutinValues(cutin),
                null,
                null);
    }

    private CutinInfo createAppSettings(String cutinName, AppPreferences pref, SystemTrigger t) {
        // For app triggers the cutin id comes from the cutin-id preference.
        long cutinId = pref.getCutinId(t);
        String name = pref.getCutinSubtitle(t);
        CutinInfo settings = new CutinInfo();
        settings.action = cutinName;
        settings.id = cutinId;
        settings.name = name;
        return settings;
    }

    private Playlist queryPlaylist(ContentResolver resolver, long rowID) {
        // Looks up a single playlist by its row id. It returns null when the cursor is null or
        // empty, and callers treat that as a deleted playlist. The cursor is closed whether or not
        // a row was found.
        Cursor c = resolver.query(ContentUris.withAppendedId(Playlist.contentUri, rowID),
                Playlist.getColumns(), null, null, null);
        Playlist p = null;
        if (c != null) {
            if (c.moveToFirst()) {
                p = Playlist.fromCursor(c);
            }
            c.close();
        }
        return p;
    }

    /**
     * For NOTIFICATION this returns null before Jelly Bean MR2. Otherwise it returns a notifier
     * item, or a NotificationMessageItem when createNotificationItem gives null. Every other
     * trigger gets a CutinSettingItem. Each item built here gets this fragment as its listener, so
     * clicks reach onItemViewClick.
     */
    private ListItem createItem(Trigger trigger, boolean isJellyBeanMr2OrLater,
                                Context context, AppPreferences pref, PackageManager pm,
                                CutinInfo cutinInfo, Playlist playlist) {
        ListItem result = null;
        if (trigger.equals(SystemTrigger.NOTIFICATION)) {
            if (isJellyBeanMr2OrLater) {
                CutinSettingItem item = createNotificationItem(context, pref, pm, cutinInfo, playlist);
                result = item;
                if (item != null) {
                    item.setListener(this);
                    item.setHandler(getHandler());
                } else {
                    // The message item gets a listener but no handler.
                    NotificationMessageItem msgItem = new NotificationMessageItem();
                    result = msgItem;
                    msgItem.setListener(this);
                }
            }
        } else {
            CutinSettingItem item = new CutinSettingItem(context, trigger, cutinInfo, playlist);
            result = item;
            item.setListener(this);
            item.setHandler(getHandler());
        }
        return result;
    }

    private ListItem createDatabaseItem(Context context, Trigger trigger,
                                        CutinInfo cutinInfo,
                                        Playlist playlist,
                                        ResolveInfo info) {
        // Plugin items are never null, and they also carry the ResolveInfo of the plugin activity.
        CutinSettingItem settingItem = new CutinSettingItem(context, trigger, cutinInfo, playlist, info);
        settingItem.setListener(this);
        settingItem.setHandler(getHandler());
        return settingItem;
    }

    // When the listener state cannot be read, the item is still shown.
    private CutinSettingItem createNotificationItem(Context context, AppPreferences pref,
                                                    PackageManager pm,
                                                    CutinInfo cutinInfo, Playlist playlist) {
        // Any exception from isListenerEnabled sets hasSecurityError and is reported to analytics.
        // That branch builds the same item as the enabled branch, so null comes back only when the
        // state was read and the listener is disabled.
        boolean hasSecurityError = false;
        boolean isEnabled = false;

        try {
            isEnabled = NotificationListener.isListenerEnabled(context);
        } catch (Exception e) {
            hasSecurityError = true;
            AnalyticsHelper.trackError(getActivity(), "TriggersFragmentProvider", 284, e.toString());
        }
        NotifierAppsItem item;
        if (hasSecurityError) {
            String[] packageNames = pref.getNotificationApps();
            item = new NotifierAppsItem(context, cutinInfo, playlist);
            item.configure(context, pm, packageNames);
            item.setBackgroundHandler(backgroundHandler);
        } else if (isEnabled) {
            String[] packageNames = pref.getNotificationApps();
            item = new NotifierAppsItem(context, cutinInfo, playlist);
            item.configure(context, pm, packageNames);
            item.setBackgroundHandler(backgroundHandler);
        } else {
            item = null;
        }

        return item;
    }

    private void resetAppTrigger(AppPreferences pref, SystemTrigger t) {
        // An id of 0 and a null name make the next load take the empty-name branch for this
        // trigger.
        pref.beginEdit();
        pref.setCutinId(t, 0L);
        pref.setCutinName(t, null);
        pref.commit();
    }

    private void clearRecordTrigger(ContentResolver resolver, TriggerRecord triggerRecord) {
        // Only the cutin_id and cutin_action columns of the record's row are reset, through its
        // getUri. All other columns stay as they are.
        ContentValues values = new ContentValues();
        values.put("cutin_id", 0);
        values.put("cutin_action", "");
        resolver.update(triggerRecord.getUri(), values, null, null);
    }
}
