/*
 * Caches every view a cut-in setting card binds, covering the trigger label, the app icon and name
 * areas and the playlist indicators, looked up once so CutinSettingItem can reuse them on each
 * bind. NotifierAppsHolder extends it, so any layout used with either holder must contain all
 * these ids.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

public class CutinSettingHolder extends ItemHolder {
    final public TextView triggerName;
    final public View cutinFrame;
    final public ImageView appIcon;
    final public View appIconFrame;
    final public TextView cutinName;
    final public View cutinNameFrame;
    final public View playlistIcon;
    final public View playlistInfoFrame;
    final public TextView playlistCount;
    final public View modeMark;

    /**
     * Each findView result is assigned straight to a typed field, so each id must refer to a view
     * compatible with that field's type.
     */
    public CutinSettingHolder(View view) {
        super(view);
        triggerName = ViewUtil.findView(view, R.id.triggerNameView);
        cutinFrame = ViewUtil.findView(view, R.id.cutinFrame);
        appIcon = ViewUtil.findView(view, R.id.appIconView);
        appIconFrame = ViewUtil.findView(view, R.id.appIconFrame);
        cutinName = ViewUtil.findView(view, R.id.cutinNameView);
        cutinNameFrame = ViewUtil.findView(view, R.id.cutinNameFrame);
        playlistIcon = ViewUtil.findView(view, R.id.playlistIcon);
        playlistInfoFrame = ViewUtil.findView(view, R.id.playlistInfoFrame);
        playlistCount = ViewUtil.findView(view, R.id.playlistCount);
        modeMark = ViewUtil.findView(view, R.id.modeMark);
    }
}
