/*
 * Runnable that applies an already loaded icon and label to a TextView, but only while
 * owner.isTagMatching(view, key) still returns true when it runs.
 */
package com.miteto.cutin.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 読み込んだアイコンとラベルを表示するタスク。
 *
 */
class IconApplier implements Runnable {

    final NotifierAppItem owner;
    final TextView view;
    final String key;
    final Drawable drawable;
    final CharSequence label;

    IconApplier(NotifierAppItem owner, TextView view, String key, Drawable drawable, CharSequence label) {
        this.owner = owner;
        this.view = view;
        this.key = key;
        this.drawable = drawable;
        this.label = label;
    }

    @Override
    public void run() {
        if (owner.isTagMatching(view, key)) {
            // A null drawable clears the icon instead, and the label is then not passed on.
            if (drawable == null) {
                owner.clearIcon(view);
            } else {
                owner.showIconAndText(view, label, drawable);
            }
        }
    }
}
