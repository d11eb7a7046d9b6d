/*
 * Robolectric tests of the Tasker plug-in screens. EditActivity lists the installed cut-in apps
 * and asks the picked app for a cut-in. It then finishes with a blurb and a bundle holding the
 * action and cut-in id. Passing that bundle to FireReceiver must start the same app's service with
 * the Tasker trigger id. A bundle the edit screen did not produce must start nothing, and with no
 * cut-in apps installed the edit screen shows its empty view.
 */
package com.miteto.cutin.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.miteto.cutin.Host;
import com.miteto.cutin.R;
import com.miteto.cutin.trigger.SpecialTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskerTest {
    private static final String CUTIN = "com.example.cutin.SHOW";
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the edit screen with the EDIT_SETTING action and the breadcrumb Tasker, which the
     * action bar shows as Tasker > CUT-IN.
     */
    private EditActivity edit() {
        return Robolectric.buildActivity(EditActivity.class, new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
                .putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Tasker")).setup().get();
    }

    /**
     * Calls FireReceiver directly with a FIRE_SETTING intent holding the bundle. Any service it
     * starts is recorded by the shadow application.
     */
    private void fire(Bundle bundle) {
        new FireReceiver().onReceive(app, new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtra(BUNDLE, bundle));
    }

    @Test
    public void editReturnsBundleThatFiresCutin() {
        ComponentName service = Host.install("com.example.cutin", Host.RESOURCE, CUTIN);

        EditActivity activity = edit();
        assertEquals("Tasker > CUT-IN", activity.getActionBar().getSubtitle());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Clicking the only listed app sends a request to com.example.cutin. The answer with Wave
        // and id 5 makes the activity finish with RESULT_OK.
        Intent request = Host.returnResult(activity, Host.cutin(CUTIN, "Wave").putExtra("cutin_id", 5L));
        assertEquals("com.example.cutin", request.getPackage());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Wave", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        Bundle bundle = result.getBundleExtra(BUNDLE);
        // The saved bundle holds the version code 323, the cut-in action and id 5, and the blurb
        // shows the cut-in's name.
        assertEquals(323, bundle.getInt("com.miteto.cutin.tasker.extra.INT_VERSION_CODE"));
        assertEquals(CUTIN, bundle.getString("action_name"));
        assertEquals(5L, bundle.getLong("cutin_id"));

        // Firing the saved bundle starts the installed app's service with cut-in 5 and the Tasker
        // trigger id.
        fire(bundle);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service, intent.getComponent());
        assertEquals(5L, intent.getLongExtra("cutin_id", 0));
        assertEquals(SpecialTrigger.TASKER.id, intent.getIntExtra("trigger_id", 0));

        Parcel parcel = Parcel.obtain();
        parcel.writeInt(36);
        parcel.writeInt(0x4C444E42);
        parcel.writeInt(1);
        parcel.writeString("action_name");
        parcel.writeInt(-99);
        parcel.setDataPosition(0);
        // Fires a bundle read from a hand-written parcel instead of one from the edit screen; no
        // service may start from it.
        fire(parcel.readBundle());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void editWithoutCutinAppsShowsEmptyText() {
        // No cut-in app is installed in this test, so the edit screen shows its empty view.
        assertEquals(View.VISIBLE, edit().findViewById(R.id.empty).getVisibility());
    }
}
