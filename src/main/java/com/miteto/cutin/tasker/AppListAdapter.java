/*
 * Shows each ResolveInfo in EditActivity's list as a row holding the app's label, with its icon
 * drawn left of the text.
 */
package com.miteto.cutin.tasker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miteto.cutin.util.TimeUtil;

import java.util.List;

class AppListAdapter extends ArrayAdapter {

	final EditActivity activity;
	private final PackageManager packageManager;
	private final int iconPadding;
	private final int iconSize;
	
	public AppListAdapter(EditActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		packageManager = context.getPackageManager();
		iconPadding = TimeUtil.dpToPx(activity.getResources(), 4);
		// 48 dp converted to pixels with rounding, e.g. density 2.0 gives 96.5, truncated to 96.
		iconSize = (int)(activity.getResources().getDisplayMetrics().density * 48.0F + 0.5F);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ResolveInfo info = (ResolveInfo)getItem(position);
		// The cast needs the row layout's root view to be a TextView.
		TextView textView = (TextView)view;
		textView.setText(info.loadLabel(packageManager));
		Drawable icon = info.loadIcon(packageManager);
		// アイコンサイズをdpから補正
		icon.setBounds(0, 0, iconSize, iconSize);
		textView.setCompoundDrawables(icon, null, null, null);
		textView.setCompoundDrawablePadding(iconPadding);
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
