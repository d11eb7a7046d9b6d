/*
 * Generic findViewById wrappers that cast the result to the type the caller assigns it to. A
 * missing id yields null, and a wrong type fails with ClassCastException where the caller uses the
 * result.
 */
package com.miteto.cutin.util;

import android.app.Activity;
import android.view.View;

/**
 * 汎用的な View 関係処理を行います。
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
