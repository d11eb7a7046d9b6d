/*
 * Robolectric test of DefaultCutinService's overlay. It starts the service through a
 * ServiceController and reads the view the service added through the shadow WindowManager.
 * Advancing the main looper clock then steps through the show and hide animation. The test checks
 * the text taken from the fire intent, the text used for an empty intent, that the service stops
 * itself, and that the view is removed on destroy.
 */
package com.miteto.cutin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.miteto.cutin.Host;
import com.miteto.cutin.R;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SystemTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DefaultCutinServiceTest {

    /**
     * Casts the shadow of the service's window manager so the test can list the views the service
     * added.
     */
    private static ShadowWindowManagerImpl windowManager(DefaultCutinService service) {
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
    }

    @Test
    public void overlayShowsTitleAndMessageAnimatesAndStops() {
        Intent intent = FireIntents.createServiceIntent(RuntimeEnvironment.getApplication(), SystemTrigger.CHARGE_ON);
        ServiceController<DefaultCutinService> controller = Robolectric.buildService(DefaultCutinService.class, intent).create().startCommand(0, 1);
        DefaultCutinService service = controller.get();
        ShadowWindowManagerImpl windowManager = windowManager(service);
        View view = windowManager.getViews().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
        assertEquals("CHARGE", Host.text(view, R.id.contentTitle));
        assertEquals("External power connected", Host.text(view, R.id.contentMessage));
        // The title is filled in but stays invisible until the entry animation runs.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.contentTitle).getVisibility());

        // After 200 ms the background and title are shown and the service is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, view.findViewById(R.id.background).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.contentTitle).getVisibility());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Two more seconds hide the background, and by then the service has stopped itself.
        // Destroying it removes the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.background).getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());

        // With an intent that has no trigger, the overlay falls back to the SAMPLE title and the
        // Message is empty text.
        service = Robolectric.buildService(DefaultCutinService.class, new Intent()).create().startCommand(0, 1).get();
        view = windowManager(service).getViews().get(0);
        assertEquals("SAMPLE", Host.text(view, R.id.contentTitle));
        assertEquals("Message is empty", Host.text(view, R.id.contentMessage));
    }
}
