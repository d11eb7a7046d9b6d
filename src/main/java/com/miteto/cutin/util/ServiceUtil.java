/*
 * Asks the PackageManager and ActivityManager about services. It can resolve an action to an icon,
 * check whether any service handles an action, and check whether a class name is among the running
 * services. It also reads this app's versionCode. Each lookup returns a fallback value (null,
 * false or 1) when nothing is found, instead of throwing.
 */
package com.miteto.cutin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.List;

public class ServiceUtil {

    public static Drawable getServiceIcon(PackageManager pm, String action) {
        Intent intent = new Intent(action);
        int flag = PackageManager.GET_SERVICES;
        List<ResolveInfo> info = pm.queryIntentServices(intent, flag);
        if (info.size() > 0) {
            // Only the first service resolved for the action is used.
            ServiceInfo serviceInfo = info.get(0).serviceInfo;
            String pName = serviceInfo.packageName;
            // An icon resource of 0 means the service declares no icon of its own, so the owning
            // application's icon is used instead.
            if (serviceInfo.icon != 0) {
                return serviceInfo.loadIcon(pm);
            }
            try {
                // If the package cannot be found, the exception is swallowed and the method falls
                // through to return null.
                return pm.getApplicationIcon(pName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    public static boolean hasService(PackageManager pm, String action) {
        // A null or empty action returns false without querying the PackageManager.
        if (TextUtils.isEmpty(action))
            return false;

        final Intent intent = new Intent(action);
        int flag = PackageManager.GET_SERVICES;
        List info = pm.queryIntentServices(intent, flag);
        return info.size() > 0;
    }

    public static boolean isServiceRunning(ActivityManager activityManager, String className) {
        // Integer.MAX_VALUE as the limit asks for every running service.
        final int max = Integer.MAX_VALUE;
        List<ActivityManager.RunningServiceInfo> runningServiceInfo =
            activityManager.getRunningServices(max);
        for (int i = 0, size = runningServiceInfo.size(); i < size; i++) {
            ActivityManager.RunningServiceInfo info = runningServiceInfo.get(i);
            // Only the class name is compared, not the package, so a service of the same class
            // name from another package also counts as running.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The version code falls back to 1 if the app's own package info cannot be read.
            return 1;
        }
    }
}
