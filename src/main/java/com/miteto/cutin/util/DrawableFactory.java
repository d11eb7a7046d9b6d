/*
 * Builds glyph icons of type a_2 as Drawables. The methods differ in the color they take from
 * ThemeColors and in the square size given in dp. Sizes pass through DisplayUtil.dpToPx.
 * setSquareBounds places a px square at the origin, and createIconStyled also passes the same px
 * to setSquareSize. Colors are read at call time, so they follow the most recent
 * ThemeColors.applyTheme.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.b.a.a.a.c;
import com.b.a.a.a_2;

public class DrawableFactory {

    /** DP で指定した px サイズで幅高さを設定します。 */
    public static void setSquareBounds(Resources res, Drawable drawable, int dp) {
        int px = DisplayUtil.dpToPx(res, dp);
        // The bounds start at the origin, so 16 dp at density 2 gives the rect (0, 0, 32, 32).
        drawable.setBounds(0, 0, px, px);
    }

    /** DP で指定した px サイズで幅高さを設定します。 */
    public static void setSquareSize(Resources res, a_2 icon, int dp) {
        int px = DisplayUtil.dpToPx(res, dp);
        icon.e(px);
        icon.d(px);
    }

    public static a_2 createIcon(Context context, c glyph) {
        // Defaults to the primary text color and 18 dp.
        return createIconStyled(context, glyph, ThemeColors.textColorPrimary, 18);
    }

    public static a_2 createIconSized(Context context, c glyph, int dp) {
        return createIconStyled(context, glyph, ThemeColors.textColorPrimary, dp);
    }

    /**
     * Both setSquareSize and setSquareBounds get the same dp, so the two sizes always agree.
     */
    public static a_2 createIconStyled(Context context, c glyph, int color, int dp) {
        a_2 icon = new a_2(context);
        icon.a(glyph);
        icon.a(color);

        Resources res = context.getResources();
        setSquareSize(res, icon, dp);
        setSquareBounds(res, icon, dp);
        return icon;
    }

    /** 標準の大きさと色の {@link Drawable} を生成します。 */
    public static Drawable createDrawable(Context context, c glyph) {
        // Uses the hint color like the medium (18 dp) and large (22 dp) variants and differs only
        // in size: 16 dp.
        return createDrawableSized(context, glyph, 16);
    }

    public static Drawable createMediumDrawable(Context context, c glyph) {
        return createDrawableSized(context, glyph, 18);
    }

    /** 大きめのサイズの {@link Drawable} を生成します。 */
    public static Drawable createLargeDrawable(Context context, c glyph) {
        return createDrawableSized(context, glyph, 22);
    }

    public static Drawable createDrawableSized(Context context, c glyph, int dp) {
        a_2 icon = new a_2(context);
        icon.a(glyph);
        icon.a(ThemeColors.textColorHint);
        setSquareBounds(context.getResources(), icon, dp);
        return icon;
    }

    /**
     * Uses a fixed 28 dp size and ThemeColors.iconColor.
     */
    public static Drawable createTimeDrawable(Context context, c glyph) {
        a_2 icon = new a_2(context);
        icon.a(glyph);
        icon.a(ThemeColors.iconColor);
        setSquareBounds(context.getResources(), icon, 28);
        return icon;
    }

    /**
     * Leaves the bounds unset, so a caller that draws the result directly must call setBounds, as
     * DrawableCache.getTimeIcon does.
     */
    public static Drawable createPlainDrawable(Context context, c glyph) {
        a_2 icon = new a_2(context);
        icon.a(glyph);
        icon.a(ThemeColors.textColorSecondary);
        return icon;
    }

    public static Drawable createSizedDrawable(Context context, c glyph, int dp) {
        a_2 icon = new a_2(context);
        icon.a(glyph);
        // This is the only factory method that uses the accent color.
        icon.a(ThemeColors.accentColor);
        setSquareBounds(context.getResources(), icon, dp);
        return icon;
    }
}
