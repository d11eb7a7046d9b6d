// Stand-in for the maker's own message strip (MessageBar), not the original: a short message shown at the bottom
// of the activity for about 3 s; a newer message replaces the shown one.
package com.miteto.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MessageBar {

    public static void show(Activity activity, String message) {
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View shown = content.findViewWithTag(MessageBar.class);
        if (shown != null) {
            content.removeView(shown);
        }
        final TextView bar = new TextView(activity);
        bar.setTag(MessageBar.class);
        bar.setText(message);
        bar.setTextColor(0xffffffff);
        bar.setBackgroundColor(0xee333333);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        content.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, 3000);
    }
}
