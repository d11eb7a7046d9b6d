package com.miteto.cutin.util;

import android.app.Activity;
import android.view.View;

/**
 * 汎用的な View 関係処理を行います。
 */
public class ViewUtil {

    /**
     * Returns null when no view with this id is in the hierarchy.
     */
    public static View findView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
