/*
 * Reads the "action_name" string extra from an Activity's Intent. It shows a toast and returns
 * null when the Intent is missing or the extra is null or empty.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class IntentUtil {

    /**
     * Activity の {@link Intent#getStringExtra(String)} で取得できる "action_name" が
     * 正しくない場合にエラーメッセージを表示して NULL を返します。
     */
    public static String getActionName(Context context, Intent intent) {
        if (intent == null) {
            ToastUtils.show(context, "No cutin intent.");
            return null;
        }

        String action = intent.getStringExtra("action_name");
        // TextUtils.isEmpty treats null and "" alike, so an absent extra and an empty one give the
        // same message.
        if (TextUtils.isEmpty(action)) {
            ToastUtils.show(context, "No cutin action. make sure AndroidManifest.xml");
            return null;
        }
        return action;
    }
}
