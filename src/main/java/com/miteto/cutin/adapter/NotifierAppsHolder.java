/*
 * Extends the cut-in card holder with the notifier apps row, its empty-state text and its title,
 * so the notification card's layout must contain both the base card ids and these three.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.util.ViewUtil;

public class NotifierAppsHolder extends CutinSettingHolder {

    final public LinearLayout appsFrame;
    final public TextView emptyText;
    final public TextView title;

    public NotifierAppsHolder(View view) {
        super(view);
        appsFrame = ViewUtil
                .findView(view, R.id.notifierAppsFrame);
        emptyText = ViewUtil
                .findView(view, R.id.notifierAppsEmptyText);
        title = ViewUtil.findView(view, R.id.notifierAppsTitle);
    }
}
