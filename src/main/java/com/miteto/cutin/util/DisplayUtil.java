/*
 * Converts density-independent pixels to pixels, and reads the default display size in pixels,
 * using getWidth/getHeight below API 13 and Display.getSize from API 13 on.
 */
package com.miteto.cutin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * DP を {@code Resources} の DisplayMetrics を使って PX に変換します。
     */
    public static int dpToPx(Resources res, int dp) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative dp: 5 dp at
        // density 1.5 is 7.5 + 0.5 = 8.0, so 8 px rather than 7.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * The lint suppression covers getSize, which is API 13, and the version check keeps older
     * devices off that path.
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            size.y = windowManager.getDefaultDisplay().getHeight();
            size.x = windowManager.getDefaultDisplay().getWidth();
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }
}
