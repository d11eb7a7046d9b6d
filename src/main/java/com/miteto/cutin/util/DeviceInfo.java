/*
 * Static checks of the running platform: the API level against Jelly Bean (16) and Jelly Bean MR2
 * (18), and whether the default locale is Japan.
 */
package com.miteto.cutin.util;

import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    /** {@link Build.VERSION#SDK_INT} < 16 */
    public static boolean isBeforeJellyBean() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isJapaneseLocale() {
        // Locale.equals compares language, country and variant, so ja_JP matches but plain ja does
        // not.
        return Locale.JAPAN.equals(Locale.getDefault());
    }
}
