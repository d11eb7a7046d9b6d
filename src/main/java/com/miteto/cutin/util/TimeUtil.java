/*
 * Converts between milliseconds since midnight and hour/minute pairs, using Joda-Time for the
 * current time of day. It also converts dp to px the same way DisplayUtil does.
 */
package com.miteto.cutin.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.joda.time.DateTime;

public class TimeUtil {

    public static long currentTimeMillisOfDay() {
        // The result has whole-second precision, so it is always a multiple of 1000. The int
        // product tops out at 86,399,000, which fits in an int.
        return (DateTime.now().getSecondOfDay() * 1000);
    }

    public static long toMillis(int hour, int minute) {
        // The long literals keep the products in long arithmetic. For example, 7:30 gives
        // 1,800,000 + 25,200,000 = 27,000,000.
        return (minute * 60000L) + (hour * 3600000L);
    }

    public static int[] toHourMinute(long time) {
        // 27,000,000 gives {7, 30}. Leftover seconds are dropped, and the hour is not wrapped at
        // 24.
        return new int[]{(int)(time / 1000 / 60 / 60), (int)(time / 60 / 1000 % 60)};
    }

    /**
     * DP を {@code Resources} の DisplayMetrics を使って PX に変換します。
     */
    public static int dpToPx(Resources res, int dp) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
