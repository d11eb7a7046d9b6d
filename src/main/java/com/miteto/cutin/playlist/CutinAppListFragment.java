/*
 * Abstract list fragment that fills itself with installed apps. loadApps shows the loading state,
 * then runs an AppListLoader given this fragment, the shared ListResultCallback and the current
 * activity. toAppItems wraps each ResolveInfo in an AppItem bound to that same activity.
 */
package com.miteto.cutin.playlist;

import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.adapter.AppItem;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.playlist.base.ListFragment;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CutinAppListFragment extends ListFragment {


	private ResultCallback loadListener = new ListResultCallback(this);

	public void loadApps() {
		showLoading();
		FragmentActivity activity = getActivity();
		new AppListLoader(this, loadListener, activity).execute();
	}

	List toAppItems(List<ResolveInfo> result) {

		// The list is sized to the input, and an empty result gives an empty list.
		List<ListItem> items = new ArrayList<ListItem>(result.size());
		FragmentActivity activity = getActivity();
		for (ResolveInfo entry : result)
		{
			items.add(new AppItem(activity, entry));
		}
		return items;
	}

}
