/*
 * Holds the notification message card's clickable text frame, trigger-name label and message
 * label, found once so NotificationMessageItem can decorate them and wire the frame's click on
 * each bind.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

public class NotificationMessageHolder extends ItemHolder {
    final public View textFrame;
    final public TextView triggerName;
    final public TextView message;

    public NotificationMessageHolder(View view) {
        super(view);
        this.textFrame = ViewUtil.findView(view, R.id.textFrame);
        this.triggerName = ViewUtil.findView(view, R.id.triggerNameView);
        this.message = ViewUtil.findView(view, R.id.messageView);
    }
}
