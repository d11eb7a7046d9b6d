/*
 * Holds app-wide colors as static ints. applyTheme fills them from the Context's theme attributes
 * and from a mode switch, then clears DrawableCache. Cached icons are therefore rebuilt with the
 * new colors on their next request. Readers such as DrawableFactory use the fields directly, so
 * each field reads 0 until applyTheme has run.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.util.TypedValue;

import com.miteto.cutin.R;

public class ThemeColors {

    public static int accentColor;
    public static int secondaryBackground;
    public static int textColorSecondary;
    public static int textColorPrimary;
    public static int textColorHint;
    public static int iconColor;
    public static int shadowColor;

    public static int themeMode;

    public static void applyTheme(Context context, int theme) {
        themeMode = theme;

        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, theme references are followed, so data holds the final
        // value of the attribute.
        context
            .getTheme()
            .resolveAttribute(R.attr.cmTextColorSecondary, typedValue, true);
        textColorSecondary = typedValue.data;

        // A fresh TypedValue keeps results left over from the first lookup out of this one.
        typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        accentColor = typedValue.data;

        // Mode 1 selects one fixed palette, and every other value selects the second one. The hint
        // color follows the secondary text color in both.
        if (1 == theme) {
            textColorPrimary = 0xffffffff;
            textColorHint = textColorSecondary;
            iconColor = 0xffb0b0b0;
            secondaryBackground = 0xffc8c8c8;
            shadowColor = 0x55888888;
        } else {
            textColorPrimary = 0xff000000;
            textColorHint = textColorSecondary;
            iconColor = 0xff484848;
            secondaryBackground = 0xff383838;
            shadowColor = 0x55888888;
        }

        // The cache is cleared after all the fields are set, so icons rebuilt later pick up the
        // new colors.
        DrawableCache.clearCache();
    }
}
