/*
 * Lazily builds five icon Drawables and memoizes them in static fields. Each one is created on its
 * first request and reused afterwards. Colors come from ThemeColors at creation time, so
 * ThemeColors.applyTheme calls clearCache. The next getter call then rebuilds that icon with the
 * new colors.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d;
import com.b.a.a.a_2;

/**
 * アイコンの {@link Drawable} のキャッシュを保持します。
 */
public class DrawableCache {

    /**
     * A null field means the icon is not built yet. Each getter tests for null before creating its
     * icon.
     */
    static Drawable cachedRandomIcon;
    static Drawable cachedLoopIcon;
    static Drawable cachedTimeIcon;
    static Drawable cachedResizeIcon;
    static Drawable cachedCutinIcon;

    public static void clearCache() {
        cachedRandomIcon = null;
        cachedLoopIcon = null;
        cachedTimeIcon = null;
        cachedResizeIcon = null;
        cachedCutinIcon = null;
    }

    public static Drawable getCutinIcon(Context context) {
        if (cachedCutinIcon == null) {
            a_2 icon = new a_2(context);
            icon.a(d.PLAY_CIRCLE2);
            icon.a(0);
            icon.a(true);
            icon.b(ThemeColors.secondaryBackground);
            // The argument is 2 dp in pixels for the current density, for example 3 px at density
            // 1.5.
            icon.c(DisplayUtil.dpToPx(context.getResources(), 2));
            cachedCutinIcon = icon;
        }
        return cachedCutinIcon;
    }

    public static Drawable getRandomIcon(Context context) {
        if (cachedRandomIcon == null) {
            // One Drawable instance is shared by every caller, so bounds or state set on it by one
            // user apply to all.
            cachedRandomIcon = DrawableFactory.createPlainDrawable(context, b_2.RANDOM);
        }
        return cachedRandomIcon;
    }

    public static Drawable getLoopIcon(Context context) {
        if (cachedLoopIcon == null) {
            cachedLoopIcon = DrawableFactory.createPlainDrawable(context, com.b.a.a.a.a_2.LOOP);
        }
        return cachedLoopIcon;
    }

    public static Drawable getTimeIcon(Context context) {
        if (cachedTimeIcon == null) {
            cachedTimeIcon = DrawableFactory.createPlainDrawable(context, b_2.TIME);
            // The time icon gets a 10 dp square, for example (0, 0, 20, 20) at density 2. The
            // random and loop icons come from createPlainDrawable, which sets no bounds.
            DrawableFactory.setSquareBounds(context.getResources(), cachedTimeIcon, 10);
        }
        return cachedTimeIcon;
    }

    public static Drawable getResizeIcon(Context context) {
        if (cachedResizeIcon == null) {
            a_2 icon = new a_2(context, d.RESIZE_VERTICAL);
            icon.a(ThemeColors.textColorSecondary);
            cachedResizeIcon = icon;
        }
        return cachedResizeIcon;
    }
}
