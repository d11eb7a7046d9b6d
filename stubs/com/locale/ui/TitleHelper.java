// Stand-in for the Locale plug-in SDK's title helper, not the real SDK: builds the breadcrumb title.
package com.locale.ui;

import android.content.Context;
import android.content.Intent;

public class TitleHelper {

    /** The calling intent's breadcrumb, then " > " and name; name alone when there is no breadcrumb. */
    public static String buildTitle(Context context, Intent intent, String name) {
        String breadcrumb = intent.getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB");
        return breadcrumb == null ? name : breadcrumb + " > " + name;
    }
}
