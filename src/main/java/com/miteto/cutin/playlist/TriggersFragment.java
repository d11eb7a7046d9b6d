/*
 * Screen that lists triggers with their cutin or playlist targets, and acts on item clicks and on
 * results from dialogs, plugin activities and settings screens. A click can fire a cutin, play
 * from a playlist, open the target picker, open a plugin's own picker, or open notification
 * settings. Results return through onActivityResult, keyed by request code. A plugin picker's
 * result is tied to its trigger through the Bundle that saveTriggerArgs stores before the activity
 * starts. After a registration, the matching item is updated in place when found; otherwise the
 * whole list reloads.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miteto.cutin.R;
import com.miteto.cutin.TriggerSettingsActivity;
import com.miteto.cutin.adapter.CutinSettingItem;
import com.miteto.cutin.adapter.NotificationMessageItem;
import com.miteto.cutin.adapter.NotifierAppsItem;
import com.miteto.cutin.adapter.base.ItemAdapter;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.settings.NotifierAppPickerFragment;
import com.miteto.cutin.settings.TriggerTargetFragment;
import com.miteto.cutin.dialog.base.ThemedDialogFragment;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.overlay.ServiceStarter;
import com.miteto.cutin.services.CutinManagerService;
import com.miteto.cutin.services.NotificationListener;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.DrawableFactory;
import com.miteto.cutin.util.IntentUtil;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.SettingsIntents;
import com.miteto.cutin.util.ToastUtils;
import com.miteto.widget.MessageBar;

import java.io.Serializable;
import java.util.List;

public class TriggersFragment extends BaseTriggersFragment {

    /**
     * These codes route results in onActivityResult. REQUEST_CODE_APP_DIALOG has no branch of its
     * own and is handled by the final else.
     */
    private static final int REQUEST_CODE_DIALOG = 100;
    private static final int REQUEST_CODE_SETTINGS = 101;
    private static final int REQUEST_CODE_TRIGGER_SETTINGS = 102;
    private static final int REQUEST_CODE_NOTIFICATION_APPS = 103;
    private static final int REQUEST_CODE_APP_DIALOG = 104;

    /**
     * Package-visible so that IntentDispatchTask can start fire intents with it. It is created in
     * onCreate and stopped in onPause.
     */
    ServiceStarter serviceStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceStarter = new ServiceStarter(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The footer spacer is added as not selectable.
        getListView().addFooterView(createSpacerView(8), null, false);
        // setMotionEventSplittingEnabled exists only from Honeycomb on. Turning splitting off
        // stops two list items from taking touches at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getListView().setMotionEventSplittingEnabled(false);
        }

        View content = inflater.inflate(R.layout.layout_no_enable_trigger, null, false);
        addEmptyContent(content);
        Button button = (Button) content.findViewById(R.id.layoutButton);
        button.setCompoundDrawables(getCogIcon(), null, null, null);
        // The empty-state button opens trigger settings, and its result reloads the list.
        button.setOnClickListener(new OpenSettingsClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after the activity exists, because reload passes getActivity()
        // to the load task.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // serviceStarter is stopped on each pause and is not recreated on resume, only in
        // onCreate.
        serviceStarter.stop();
    }

    // type carries the event code sent by the clicked item
    @Override
    public void onItemViewClick(int type, View view, ListItem data) {
        // Type 1 is not part of the else-if chain below, so it fires and then meets checks that do
        // not match. With no cutin, a service intent for the trigger alone is sent; otherwise a
        // fire intent for the cutin's action and id.
        if (data instanceof CutinSettingItem) {
            CutinSettingItem item = (CutinSettingItem) data;
            if (type == 1) {
                if (item.cutin == null) {
                    serviceStarter.start(FireIntents.createServiceIntent(getActivity(), item.trigger));
                } else {
                    Intent intent = FireIntents.createFireIntent(
                            getActivity(),
                            item.cutin.action,
                            item.cutin.id,
                            item.trigger);
                    serviceStarter.start(intent);
                }
            }
            if (type == 2) {
                // Picking from a playlist runs on a new thread through IntentResolveTask.
                startResolveTask(item.playlist, item.trigger);
            } else if (type == 3) {
                showTriggerDialog(item.trigger);
            } else if (type == 4) {
                Context context = getActivity();
                // The cutin action is resolved to installed services, and the click does nothing
                // if none match. The first match's package gets a resource intent carrying the
                // current cutin id, launched through registerAppTrigger.
                List<ResolveInfo> infos =
                        context.getPackageManager().queryIntentServices(
                                new Intent(item.cutin.action), 0);
                if (infos == null || infos.size() == 0) {
                    return;
                }
                ResolveInfo info = infos.get(0);

                Intent i = PluginIntents.createResourceIntentWithId(context,
                        info.serviceInfo.packageName, item.cutin.id, item.trigger);
                registerAppTrigger(i, item.trigger);
            } else if (type == 11) {
                ThemedDialogFragment fragment = new NotifierAppPickerFragment();
                // The picker reports back with REQUEST_CODE_NOTIFICATION_APPS, which reconfigures
                // the notification item.
                fragment.setTargetFragment(this, REQUEST_CODE_NOTIFICATION_APPS);
                fragment.showIfAbsent(getFragmentManager());
            }
        } else if (data instanceof NotificationMessageItem) {
            openNotificationSettings();
        }
    }

    private void startResolveTask(Playlist playlist, Trigger trigger) {
        new Thread(new IntentResolveTask(this, playlist, trigger)).start();
    }

    /**
     * Three settings screens are tried in turn, and any Exception moves on to the next. A toast
     * shows only if all three fail.
     */
    private void openNotificationSettings() {
        try {
            startActivityForResult(NotificationListener.createListenerSettingsIntent(),
                    REQUEST_CODE_SETTINGS);
            return;
        } catch (Exception e) {
        }
        try {
            startActivityForResult(SettingsIntents.createSecuritySettingsIntent(),
                    REQUEST_CODE_SETTINGS);
            return;
        } catch (Exception e) {
        }
        try {
            startActivityForResult(SettingsIntents.createSettingsIntent(),
                    REQUEST_CODE_SETTINGS);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), R.string.error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a settings screen reloads the list whatever resultCode is, so the
        // notification item reflects the current listener state.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            reload();
        } else if (requestCode == REQUEST_CODE_DIALOG) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Trigger trigger = (Trigger) data.getSerializableExtra("EXTRA_TRIGGER");
                // A missing TYPE extra defaults to 0, meaning an app was chosen and its plugin is
                // opened. TYPE 1 is a playlist, saved only for a non-zero row id.
                int type = data.getIntExtra("TYPE", 0);
                if (type == 0) {
                    String packageName = data.getStringExtra("EXTRA_APP_PACKAGE");
                    Intent intent = PluginIntents.createResourceIntent(getActivity(), packageName, trigger);
                    registerAppTrigger(intent, trigger);
                } else if (type == 1) {
                    long rowId = data.getLongExtra("EXTRA_PLAYLIST_ID", 0);
                    if (rowId != 0) {
                        registerPlaylistTrigger(trigger, rowId);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TRIGGER_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                MessageBar.show(getActivity(), getString(R.string.message_update_trigger));
                // The service command is sent only when the service is enabled. The confirmation
                // and reload happen either way.
                if (new AppPreferences(getActivity(), true).isServiceEnabled()) {
                    CutinManagerService.sendCommand(getActivity());
                }
                reload();
            }
        } else if (requestCode == REQUEST_CODE_NOTIFICATION_APPS) {
            if (resultCode == Activity.RESULT_OK) {
                // If the adapter has no NOTIFICATION item, the list reloads. Otherwise that item
                // is reconfigured with the newly saved package names and redrawn.
                CutinSettingItem item = findTriggerItem(SystemTrigger.NOTIFICATION);
                if (item == null) {
                    reload();
                } else {
                    Context context = getActivity();
                    if (context != null) {
                        PackageManager packageManager = context.getPackageManager();
                        AppPreferences pref = new AppPreferences(context, true);
                        ((NotifierAppsItem) item)
                                .configure(context, packageManager, pref.getNotificationApps());
                        notifyDataChanged();
                    }
                }
            }
        } else {
            // Every other code, including REQUEST_CODE_APP_DIALOG, lands here. The trigger is
            // recovered from the Bundle saved by saveTriggerArgs, and a toast shows if it is
            // missing.
            if (resultCode == Activity.RESULT_OK) {
                Serializable serializable = getTriggerArgs().getSerializable("trigger");
                if (serializable != null && serializable instanceof Trigger) {
                    registerActivityTrigger((Trigger) serializable, data);
                } else {
                    ToastUtils.show(getActivity(), "Internal Error!");
                }
            }
        }
    }

    public void showTriggerDialog(Trigger trigger) {
        TriggerTargetFragment fragment = TriggerTargetFragment.newInstance(trigger);
        fragment.setTargetFragment(this, REQUEST_CODE_DIALOG);
        fragment.showIfAbsent(getFragmentManager());
    }

    private void registerAppTrigger(Intent intent, Trigger trigger) {
        // The trigger is saved before launch because the result intent does not carry it back. If
        // the activity is missing, a toast shows and the saved Bundle stays.
        saveTriggerArgs(trigger);
        try {
            startActivityForResult(intent, REQUEST_CODE_APP_DIALOG);
        } catch (ActivityNotFoundException e) {
            showToast("App not found.");
        }
    }

    private void saveTriggerArgs(Trigger trigger) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trigger", trigger);
        // Slot 1 holds the Bundle, and getTriggerArgs reads the same slot.
        putParcelable(1, bundle);
    }

    private Bundle getTriggerArgs() {
        return (Bundle) getParcelable(1);
    }

    private void registerActivityTrigger(Trigger trigger, Intent intent) {
        FragmentActivity context = getActivity();
        String cutinName = IntentUtil.getActionName(context, intent);
        // Without an action name, nothing is written and no message shows.
        if (cutinName == null) {
            return;
        }
        CutinInfo cutin = CutinInfo.fromIntent(cutinName, intent);
        CutinSettingItem item = findTriggerItem(trigger);
        // Storage is written first. The list is then updated in place, by setting the cutin and
        // clearing the playlist, or reloaded when the item is not shown.
        updateTrigger(context, trigger, cutin);
        if (item == null) {
            reload();
        } else {
            item.cutin = cutin;
            item.playlist = null;
            notifyDataChanged();
        }
        AnalyticsHelper.trackRegistration(context, trigger, cutinName, cutin.id);
        showMessage(R.string.registered);
    }

    private void registerPlaylistTrigger(Trigger trigger, long id) {
        FragmentActivity context = getActivity();
        // A playlist registration always reloads, with no in-place update. Analytics records it as
        // "playlist" with id 0.
        updatePlaylistTrigger(context, trigger, id);
        reload();
        AnalyticsHelper.trackRegistration(context, trigger, "playlist", 0);
        showMessage(R.string.registered);
    }

    private CutinSettingItem findTriggerItem(Trigger trigger) {
        ItemAdapter adapter = getAdapter();
        if (adapter == null) return null;

        final int N = adapter.getCount();
        for (int i = 0; i < N; i++) {
            ListItem item = (ListItem) adapter.getItem(i);
            if (item instanceof CutinSettingItem) {
                CutinSettingItem cutinItem = (CutinSettingItem) item;
                // Triggers are matched by reference, not equals. The method returns null when
                // there is no adapter or no match, and callers then reload.
                if (cutinItem.trigger == trigger) {
                    return cutinItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is what onOptionsItemSelected checks for.
        MenuItem item = menu.add(0, 1, 0, "TRIGGERS");
        item.setIcon(getCogIcon());
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            openTriggerSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected Drawable getCogIcon() {
        // Returns null when the fragment has no activity.
        return getActivity() == null ? null : DrawableFactory.createIcon(getActivity(), com.b.a.a.a.d.COG);
    }

    void openTriggerSettings() {
        // The result returns as REQUEST_CODE_TRIGGER_SETTINGS, and a RESULT_OK reloads the list.
        startActivityForResult(TriggerSettingsActivity.createIntent(getActivity()),
                REQUEST_CODE_TRIGGER_SETTINGS);
    }
}
