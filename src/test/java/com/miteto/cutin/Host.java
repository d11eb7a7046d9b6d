package com.miteto.cutin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** The host's part in the tests: waiting for the app's background work, other apps, what a user sees and taps. */
public class Host {
    public static final String RESOURCE = "com.miteto.cutin.category.RESOURCE", TRIGGER = "com.miteto.cutin.category.TRIGGER";

    /** The app's AsyncTasks run on real threads: idles the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Installs another app: its pick activity (PICK with the category and DEFAULT; with no category a launcher
     * activity) and, given an action, its cut-in service, whose name is returned.
     */
    public static ComponentName install(String pkg, String category, String serviceAction) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName pick = new ComponentName(pkg, pkg + ".Pick"), service = new ComponentName(pkg, pkg + ".Cutin");
        pm.addActivityIfNotPresent(pick);
        IntentFilter filter = new IntentFilter(category == null ? Intent.ACTION_MAIN : "com.miteto.cutin.action.PICK");
        filter.addCategory(category == null ? Intent.CATEGORY_LAUNCHER : category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(pick, filter);
        if (serviceAction != null) {
            pm.addServiceIfNotPresent(service);
            pm.addIntentFilterForService(service, new IntentFilter(serviceAction));
        }
        return service;
    }

    /** What a cut-in app's pick activity returns, with its "cutin_id" (a long or an int) to be added. */
    public static Intent cutin(String action, String name) {
        return new Intent().putExtra("action_name", action).putExtra("cutin_name", name);
    }

    /** The activity the app started for a result returns RESULT_OK with the data; returns what was started. */
    public static Intent returnResult(Activity activity, Intent data) {
        ShadowLooper.idleMainLooper();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    public static long insert(Uri uri, ContentValues values) {
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values));
    }

    public static MainActivity launcher() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A page of the launcher's pager. */
    public static <T extends Fragment> T page(MainActivity launcher, Class<T> type) {
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The list, once it shows rows. */
    public static <T extends AbsListView> T shown(T list) {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The list of a dialog fragment, once it shows rows. */
    public static AbsListView dialogList(FragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        return shown(find(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), AbsListView.class));
    }

    /** Types a name into a name dialog, checking that an empty name is refused, and confirms it. */
    public static void enterName(View dialog, String name) {
        EditText edit = find(dialog, EditText.class);
        View confirm = dialog.findViewById(R.id.buttonRight);
        edit.setText("x");
        edit.setText("");
        assertFalse(confirm.isEnabled());
        edit.setText(name);
        confirm.performClick();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the MessageBar strip. */
    public static String message(Activity activity) {
        return ((TextView) activity.findViewById(android.R.id.content)
                .findViewWithTag(com.miteto.widget.MessageBar.class)).getText().toString();
    }

    /** Taps the toolbar's navigation button. */
    public static void navigateUp(Activity activity) {
        find(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
        ShadowLooper.idleMainLooper();
    }
}
