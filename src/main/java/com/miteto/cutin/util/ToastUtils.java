/*
 * Shows short toasts from text or a string resource; every overload ends in the same LENGTH_SHORT
 * call.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * Same as show(Context, int).
     */
    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
