/*
 * Finds and addresses plugin Activities that answer the action com.miteto.cutin.action.PICK, split
 * by the TRIGGER and RESOURCE categories. The query methods return default-category matches sorted
 * by label. The create methods build Intents restricted to one package. Every resource variant
 * goes through createResourceIntentWithExtras, which attaches the UI theme, cutin id, trigger id,
 * title and message. findTriggerActivity and getActivityLabel reuse createTriggerIntent to resolve
 * a single package's trigger Activity and its label.
 */
package com.miteto.cutin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.trigger.Trigger;

import java.util.Collections;
import java.util.List;

/**
 * トリガー及びリソースのプラグインとなる Activity の {@link Intent} 生成を担当します。
 *
 * @see Trigger
 */
public class PluginIntents {

    public static List queryTriggerActivities(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.miteto.cutin.action.PICK");
        intent.addCategory("com.miteto.cutin.category.TRIGGER");
        // MATCH_DEFAULT_ONLY keeps only Activities whose filter also declares CATEGORY_DEFAULT.
        List list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            // DisplayNameComparator loads each label through the PackageManager, so the list is in
            // label order. An empty list is returned unsorted.
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        }
        return list;
    }

    public static List queryResourceActivities(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.miteto.cutin.action.PICK");
        intent.addCategory("com.miteto.cutin.category.RESOURCE");
        List list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        }
        return list;
    }


    public static Intent createTriggerIntent(Context context, String packageName) {
        Intent intent = new Intent("com.miteto.cutin.action.PICK");
        intent.addCategory("com.miteto.cutin.category.TRIGGER");
        // setPackage limits resolution to that package, while the action and category still pick
        // the Activity inside it.
        intent.setPackage(packageName);
        return intent;
    }

    public static Intent createTriggerIntentWithId(Context context, String packageName, long id) {
        Intent intent = createTriggerIntent(context, packageName);
        intent.putExtra("com.miteto.cutin.trigger.extra.ID", id);
        return intent;
    }

    public static Intent createDemoIntent(Context context, String packageName) {
        // A demo intent uses cutin id 0.
        return createDemoIntentWithId(context, packageName, 0L);
    }

    public static Intent createDemoIntentWithId(Context context, String packageName, long id) {
        // The demo path passes trigger id -1 and a fixed title and message in place of a real
        // Trigger.
        return createResourceIntentWithExtras(
            context,
            packageName,
            id,
            -1,
            "DEMO",
            "Message will be shown"
        );
    }

    public static Intent createResourceIntent(Context context, String packageName, Trigger trigger) {
        // With no id given, the cutin id is 0.
        return createResourceIntentWithId(context, packageName, 0L, trigger);
    }

    public static Intent createResourceIntentWithId(Context context, String packageName, long id, Trigger trigger) {
        // The trigger must be non-null, because its id, title and message are read from it here.
        return createResourceIntentWithExtras(
            context,
            packageName,
            id,
            trigger.getId(),
            trigger.getTitle(context),
            trigger.getMessage(context)
        );
    }

    public static Intent createResourceIntentWithExtras(Context context, String packageName, long id, int triggerId, String title, String message) {
        Intent intent = new Intent("com.miteto.cutin.action.PICK");
        intent.addCategory("com.miteto.cutin.category.RESOURCE");
        intent.setPackage(packageName);
        // The theme is read from AppPreferences when the Intent is built, not when the plugin
        // starts.
        intent.putExtra("ui_theme",
            AppPreferences.getTheme(context));
        // cutin_id is put as a long and trigger_id as an int, so a receiver must read them with
        // getLongExtra and getIntExtra respectively.
        intent.putExtra("cutin_id", id);
        intent.putExtra("trigger_id", triggerId);
        intent.putExtra("com.miteto.cutin.extra.CONTENT_TITLE", title);
        intent.putExtra("com.miteto.cutin.extra.CONTENT_MESSAGE", message);
        return intent;
    }

    public static ResolveInfo findTriggerActivity(Context context, String packageName) {
        Intent intent = createTriggerIntent(context, packageName);
        // This query uses flags 0, not MATCH_DEFAULT_ONLY, so it can find an Activity that the
        // category listings above would omit.
        List<ResolveInfo> queryList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (queryList.size() == 0)
            return null;
        // When the package has several matching Activities, only the first one is used.
        return queryList.get(0);
    }

    public static String getActivityLabel(Context context, String packageName) {
        String label;
        ResolveInfo info = findTriggerActivity(context, packageName);
        if (info != null) {
            PackageManager pm = context.getPackageManager();
            label = info.activityInfo.loadLabel(pm).toString();
        } else {
            // The fallback label applies when the package has no trigger Activity.
            label = "Unknown";
        }
        return label;
    }
}
