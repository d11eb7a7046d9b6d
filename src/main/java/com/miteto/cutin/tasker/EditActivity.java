/*
 * Lets the user pick an app from the list PluginIntents finds, then a cut-in from that app's demo
 * activity, and returns it as a plugin setting. The chosen action name and cut-in id go into the
 * plugin bundle that FireReceiver later reads to start the cut-in.
 */
package com.miteto.cutin.tasker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ServiceUtil;

import java.util.List;

public class EditActivity extends BaseTaskerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return value is ignored; the call only empties extras that cannot be read.
		TaskerBundles.isIntentBundleCorrupt(getIntent());
		setContentView(R.layout.activity_tasker_edit);
		TextView empty = (TextView) findViewById(R.id.empty);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AppClickListener(this));
		List<ResolveInfo> list = PluginIntents.queryResourceActivities(this);
		// With no apps found, the list gets no adapter and the empty text is shown instead.
		if (!list.isEmpty()) {
			listView.setAdapter(new AppListAdapter(
					this,
					this,
					R.layout.tasker_dialog_simple_list_item,
					list));
		} else {
			empty.setVisibility(TextView.VISIBLE);
		}
		// Tracked only on first creation, not when recreated from saved state.
		if (savedInstanceState == null) {
			AnalyticsHelper.trackEntryPoint(this, EntryPoint.TASKER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finishWithResult(data);
		}
	}

	private void finishWithResult(Intent intent) {
		if (intent != null) {
			final String actionName = intent.getStringExtra("action_name");
			final long cutinId = intent.getLongExtra("cutin_id", 0L);
			final String blurb = intent.getStringExtra("cutin_name");
			// If either extra is missing or the action has no matching service, no result is set
			// and the activity stays open.
			if (actionName != null && blurb != null) {
				PackageManager packageManager = getPackageManager();
				if (ServiceUtil.hasService(packageManager, actionName)) {
					Bundle bundle = new Bundle();
					// action_name and cutin_id are the keys FireReceiver reads back; the version
					// code is stored alongside them.
					bundle.putInt("com.miteto.cutin.tasker.extra.INT_VERSION_CODE", ServiceUtil.getVersionCode(getApplicationContext()));
					bundle.putString("action_name", actionName);
					bundle.putLong("cutin_id", cutinId);
					Intent data = new Intent();
					data.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
					data.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}
}
