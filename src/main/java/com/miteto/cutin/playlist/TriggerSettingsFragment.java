/*
 * Lists system triggers and plugin trigger sections, and keeps each plugin's stored triggers in
 * sync with what the plugin returns. The list is built in the doInBackground of LoadTriggersTask,
 * or of ReplaceTriggersTask after a plugin replies, and both hand their result to
 * TriggerListLoadedListener, which calls setItems. Toggling a system trigger writes its enabled
 * flag to AppPreferences. Tapping a plugin row or a section menu entry starts the plugin or the
 * app details screen, and onActivityResult either parses the plugin's reply or reloads.
 * settingsStore is created in onCreate and read by the list builder, so it must exist before the
 * first reload in onActivityCreated.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ListPopupWindow;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.adapter.BasicTriggerItem;
import com.miteto.cutin.adapter.ExtensionSectionItem;
import com.miteto.cutin.adapter.ExtensionTriggerItem;
import com.miteto.cutin.adapter.SectionUnderlineItem;
import com.miteto.cutin.adapter.base.ItemClickListener;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.playlist.base.ListFragment;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.trigger.TriggerIntent;
import com.miteto.cutin.trigger.TriggerParser;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.DisplayUtil;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ResultCallback;
import com.miteto.widget.MessageBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TriggerSettingsFragment extends ListFragment implements AdapterView.OnItemClickListener,ItemClickListener {

	/**
	 * One instance is passed to both the load and the replace task, so either one ends in
	 * setItems.
	 */
	private ResultCallback loadListener = new TriggerListLoadedListener(this);
	private ArrayAdapter menuAdapter;


	public static TriggerSettingsFragment newInstance(Context context)  {
		return new TriggerSettingsFragment();
	}



	/**
	 * Registers the four item classes under keys 0 to 3 in the SparseArray supplied by the base
	 * ListFragment.
	 */
	@Override
	protected void initStates(SparseArray states) {
		states.append(0, BasicTriggerItem.class);
		states.append(1, SectionUnderlineItem.class);
		states.append(2, ExtensionTriggerItem.class);
		states.append(3, ExtensionSectionItem.class);
	}





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is created before onActivityCreated triggers the first reload, which reads enabled
		// flags from it.
		settingsStore = new AppPreferences(getActivity(), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_trigger_settings,container,false);
		bindViews(v);
		// Whole-row clicks come to onItemClick, while ExtensionSectionItem rows also report to
		// onItemViewClick through setListener.
		getListView().setOnItemClickListener(this);
		// The spacer footer is added with isSelectable false, so it takes no item clicks.
		getListView().addFooterView(createSpacerView(40), null, false);
		createAdapter(getActivity());
		return v;


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The reload starts once the activity exists, because the task needs getActivity().
		reloadTriggers();
	}


	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		Object item  = adapterView.getItemAtPosition(i);
		// Any click first marks the host activity's result as OK.
		clearResult();

		if(item instanceof BasicTriggerItem)
		{
			BasicTriggerItem trigger = (BasicTriggerItem) item;
			// The new state is shown at once and then committed; the next reload reads it back
			// through isTriggerEnabled.
			boolean isEnabled = trigger.toggleEnabled();
			notifyDataChanged();
			settingsStore.beginEdit();
			settingsStore.setTriggerEnabled(trigger.trigger, isEnabled);
			settingsStore.commit();
		}
		else if (item instanceof ExtensionTriggerItem)
		{
			ExtensionTriggerItem extension = (ExtensionTriggerItem)item;
			// A placeholder row with no stored record carries only the package name, so the plugin
			// is opened without a trigger id. Otherwise the record's package and trigger id select
			// one trigger.
			Intent intent = (extension.extension== null)
					? PluginIntents.createTriggerIntent(getActivity(), extension.extensionName)
					: PluginIntents.createTriggerIntentWithId(getActivity(), extension.extension.packageName, extension.extension.triggerId);
			try
			{
				// Request code 1 marks a plugin reply, which onActivityResult parses.
				startActivityForResult(intent, 1);
			}
			catch(ActivityNotFoundException e)
			{

			}
		}
	}


	private void createAdapter(Context context) {
		// Index 0 is settings and index 1 is app info; TriggerMenuItemClickListener depends on
		// this order.
		menuAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, new String[]{
				context.getString(R.string.settings), context.getString(R.string.app_info)
		});
	}


	private AppPreferences settingsStore;

	@Override
	public void onItemViewClick(int i, View sender, ListItem item)
	{
		if (item instanceof ExtensionSectionItem)
		{
			ExtensionSectionItem trigger = (ExtensionSectionItem) item;
			// Only the click target index that ExtensionSectionItem reports opens the menu; other
			// indexes are ignored.
			if (i == ExtensionSectionItem.clickTarget)
			{
				ListPopupWindow popup = new ListPopupWindow(getActivity());
				popup.setAdapter(menuAdapter);
				popup.setOnItemClickListener(new TriggerMenuItemClickListener(this,popup,trigger));
				// The width is 120 passed through DisplayUtil.dpToPx, and setModal(true) lets the
				// popup take focus while it is shown.
				popup.setContentWidth(DisplayUtil.dpToPx(getResources(), 120));
				popup.setModal(true);
				popup.setAnchorView(sender);
				popup.show();

			}

		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every launch through this fragment, including those from TriggerMenuItemClickListener,
		// plays the open transition. If super throws, the transition is skipped and the exception
		// reaches the caller's catch.
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
	}

	final void clearResult()
	{
		getActivity().setResult(Activity.RESULT_OK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Request 1 with a result other than RESULT_OK changes nothing.
		if(requestCode == 1)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				FragmentActivity activity = getActivity();
				// If either the intent or the settings fail to parse, the result is null; the
				// error bar is shown and stored triggers are left untouched.
				TriggerIntent intent = TriggerParser.parseTrigger(data);
				if (intent==null) {
					MessageBar.show(activity,getString(R.string.error));
				} else {
					List<TriggerRecord> triggers = TriggerParser.parseSettings(activity, intent,data);
					if (triggers==null) {
						MessageBar.show(activity,getString(R.string.error));
					} else {
						replaceTriggers(intent, triggers);
					}

				}

			}
		}
		else if(requestCode == 2)
		{
			// Request 2 returns from the app details screen, and the whole list is rebuilt.
			reloadTriggers();
		}
	}


	private void reloadTriggers() {
		// The loading state stays until the listener calls setItems. replaceTriggers does not call
		// showLoading, so the old list stays visible during a save.
		showLoading();
		FragmentActivity activity = getActivity();
		new LoadTriggersTask(this,loadListener,activity).execute();
	}


	private void replaceTriggers(TriggerIntent result, List<TriggerRecord> triggers) {
		FragmentActivity activity = getActivity();
		new ReplaceTriggersTask(this, loadListener, activity, result, triggers).execute();
	}


	/**
	 * This runs from the tasks' doInBackground. System triggers come first, then one block per
	 * plugin activity.
	 */
	public List loadTriggerList(Context context) {
		List<ListItem> listItems = new ArrayList<ListItem>();

		addSystemTriggers(context, listItems);
		addExtensionTriggers(context, listItems);

		return listItems;
	}

	private void addSystemTriggers(Context context, List<ListItem> items) {
		boolean isJellyBeanMR2 = DeviceInfo.isJellyBeanMr2OrLater();

		SystemTrigger[] systemTriggers = SystemTrigger.values();
		HashMap<SystemTrigger, String> titles = new HashMap<SystemTrigger, String>();
		titles.put(SystemTrigger.SCREEN_ON, context.getString(R.string.category_screen));
		titles.put(SystemTrigger.CHARGE_ON, context.getString(R.string.category_hardware));
		titles.put(SystemTrigger.MOBILE_NETWORK_CONNECTED, context.getString(R.string.category_connections));
		titles.put(SystemTrigger.BLUETOOTH_ON, context.getString(R.string.category_settings));
		titles.put(SystemTrigger.LOW_BATTERY, context.getString(R.string.category_status));
		titles.put(SystemTrigger.PACKAGE_INSTALLED, context.getString(R.string.category_apps));

		// Enum declaration order sets the row order. A header goes before each of the six mapped
		// triggers, so a category runs until the next mapped trigger. NOTIFICATION gets a row only
		// on JellyBean MR2 or later.
		for (SystemTrigger trigger: systemTriggers)
		{
			String header = titles.get(trigger);
			if (header != null) {
				SectionUnderlineItem underline = new SectionUnderlineItem(header);
				items.add(underline);
			}
			boolean isEnabled = settingsStore.isTriggerEnabled(trigger);
			if (trigger.equals(SystemTrigger.NOTIFICATION))
			{
				if (isJellyBeanMR2)
				{
					BasicTriggerItem item = new BasicTriggerItem(context, trigger);
					item.setEnabled(isEnabled);
					items.add(item);
				}
			}
			else
			{
				BasicTriggerItem item = new BasicTriggerItem(context, trigger);
				item.setEnabled(isEnabled);
				items.add(item);
			}

		}
	}

	private void addExtensionTriggers(Context context, List<ListItem> items) {
		List<ResolveInfo> triggerActivities = PluginIntents.queryTriggerActivities(context);
		// With no plugin activities, nothing is added, not even a section.
		if (triggerActivities.size() != 0)
		{
			PackageManager pm = context.getPackageManager();
			HashMap<String, List<TriggerRecord>> map = new HashMap<String, List<TriggerRecord>>();
			for (ResolveInfo info : triggerActivities)
			{
				// Each plugin package starts with an empty list, so stored records of other
				// packages are dropped below. Two activities from one package share one list.
				map.put(info.activityInfo.packageName, new ArrayList<TriggerRecord>());
			}

			// Rows marked deleted are skipped, and the sort_weight order carries over to the row
			// order within each package.
			Cursor c = context.getContentResolver().query(TriggerRecord.contentUri, TriggerRecord.getColumns(), "trigger_deleted !=1", null, "sort_weight ASC");
			if (c !=null)
			{
				while (c.moveToNext())
				{
					TriggerRecord record = TriggerRecord.fromCursor(c);
					List<TriggerRecord> list = map.get(record.packageName);
					if (list != null)
					{
						list.add(record);
					}
				}
				c.close();
			}

			for (ResolveInfo info : triggerActivities)
			{
				ExtensionSectionItem item = new ExtensionSectionItem(context, info);
				item.setListener(this);
				items.add(item);
				// The icon is loaded once per plugin activity and shared by all of its rows.
				Drawable iconDrawable = info.loadIcon(pm);
				// This is never null, because the loop above put a list for every package in
				// triggerActivities.
				List<TriggerRecord> records = map.get(info.activityInfo.packageName);
				if (records.size() == 0)
				{
					// A plugin with no stored triggers still gets one placeholder row with a null
					// record.
					items.add(new ExtensionTriggerItem(context,null,info.activityInfo.packageName,iconDrawable));
				}
				else
				{
					for (TriggerRecord record : records)
					{
						items.add(new ExtensionTriggerItem(context,record,info.activityInfo.packageName,iconDrawable));
					}
				}

			}

		}
	}

	/**
	 * Runs inside ReplaceTriggersTask. It brings the stored rows of one package in line with the
	 * list the plugin returned.
	 */
	void applyTriggers(Context context, TriggerIntent triggerIntent, List<TriggerRecord> triggers)
	{
		HashMap<Long, TriggerRecord> map = new HashMap<Long, TriggerRecord>();
		ContentResolver cr = context.getContentResolver();

		// This query also returns rows already marked deleted, so a returned trigger id reuses its
		// old row through an update instead of an insert.
		Cursor c = cr.query(TriggerRecord.contentUri, TriggerRecord.getColumns(), "trigger_package =?", new String[]{triggerIntent.getPackageName()}, null);
		if (c !=null)
		{
			while (c.moveToNext())
			{
				TriggerRecord record = TriggerRecord.fromCursor(c);
				// If two rows share a triggerId, the later one replaces the earlier one in the
				// map.
				map.put(record.triggerId, record);
			}
			c.close();
		}

		// Nothing is written when the plugin returned no triggers and none are stored.
		if (triggers.size() != 0 || map.size() != 0)
		{
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			HashSet<Long> saved  = new HashSet<Long>();
			int i = 0;
			for (TriggerRecord record : triggers)
			{
				// For a duplicate id, only the first occurrence is kept, and the weight counter
				// advances only for kept records. Example: returned ids 5, 7, 5 with stored ids 7
				// and 9 give an insert for 5 with weight 0 and an update of 7's row with weight 1.
				// The second 5 is skipped, and 9 is left for the deleted marking below.
				if(!saved.contains(record.triggerId))
				{
					final TriggerRecord dbTrigger = map.get(record.triggerId);
					saved.add(record.triggerId);
					final int weight = i++;

					final ContentValues values = record.toValues(weight);

					if (dbTrigger != null)
					{
						ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(TriggerRecord.contentUri,dbTrigger.rowId)).withValues(values).build());
						// Removing matched ids leaves only stored rows that the plugin no longer
						// returned.
						map.remove(record.triggerId);
					}
					else
					{
						ops.add(ContentProviderOperation.newInsert(TriggerRecord.contentUri).withValues(values).build());
					}
				}
			}
			// Stored triggers that were not returned any more are marked as deleted
			for(Map.Entry<Long,TriggerRecord> entry : map.entrySet())
			{
				ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(TriggerRecord.contentUri,entry.getValue().rowId)).withValue("trigger_deleted",1).build());
			}
			try {
				// A failed batch is only printed. The task still reloads afterwards, so the list
				// shows whatever is stored.
				cr.applyBatch("com.miteto.cm.app", ops);
			} catch (RemoteException | OperationApplicationException e) {
				e.printStackTrace();
			}

		}
	}
}
