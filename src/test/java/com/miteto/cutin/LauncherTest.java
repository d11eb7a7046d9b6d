/*
 * Robolectric tests that drive the launcher activity through Host helpers. One checks the three
 * titled tabs with icons, that a tab tap moves the pager, that CutinManagerService is started and
 * that the tutorial appears only on the first launch. The other installs a plugin app, creates a
 * playlist through the create dialog, inserts an item for it and checks that tapping the playlist
 * icon starts the plugin's cut-in service with that item's id.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.adapter.PlaylistDialogBinder;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.playlist.PlaylistsFragment;
import com.miteto.cutin.services.CutinManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launchShowsTabsStartsServiceAndTutorialOnce() {
        MainActivity activity = Host.launcher();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        String[] titles = { "Triggers", "Playlists", "Rankings" };
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab must show an icon
            // above its title.
            assertNotNull(tab.getCompoundDrawables()[1]);
        }
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        // getNextStartedService takes the first start queued since the launch.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CutinManagerService.class.getName(), service.getComponent().getClassName());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));
        // A second launch in the same test shows no tutorial, so the shown-once state must persist
        // across activities.
        assertNull(Host.launcher().getSupportFragmentManager().findFragmentByTag("TutorialFragment"));
    }

    @Test
    public void playlistsTabCreatesListsAndPlaysAPlaylist() {
        ComponentName cutin = Host.install("com.example.plugin", Host.RESOURCE, "com.example.plugin.CUTIN");
        MainActivity activity = Host.launcher();
        View page = Host.page(activity, PlaylistsFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listView);

        page.findViewById(R.id.layoutButton).performClick();
        ShadowLooper.idleMainLooper();
        Host.enterName(activity.getSupportFragmentManager().findFragmentByTag("PlaylistCreateFragment").getView(), "Mix");
        // Two rows are expected after creating Mix, and the new playlist is read from index 1
        // below.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        Playlist playlist = ((PlaylistDialogBinder) list.getAdapter().getItem(1)).playlist;
        assertEquals("Mix", playlist.name);
        // The item names the installed plugin's service action and package with cut-in id 5, which
        // the started intent must carry.
        Host.insert(PlayItem.contentUri, PlayItem.create("one", "com.example.plugin.CUTIN", 5, "com.example.plugin", playlist.rowId, 0).toValues());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears the starts left over from the launch, so only the start caused by the tap is
        // seen.
        app.clearStartedServices();
        // getView builds a fresh row bound to index 1, so its click acts on the Mix playlist.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.playlistIconFrame).performClick();
        // Playing finishes off the main thread, so the test waits until a service start is queued.
        Host.waitFor(() -> app.peekNextStartedService() != null);
        Intent started = app.getNextStartedService();
        assertEquals(cutin, started.getComponent());
        assertEquals(5, started.getLongExtra("cutin_id", 0));
    }
}
