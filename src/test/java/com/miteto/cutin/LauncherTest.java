package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.CutinManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void launchShowsTabsStartsServiceAndTutorialOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        String[] titles = { "Triggers", "Playlists", "Rankings" };
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            assertNotNull(tab.getCompoundDrawables()[1]);
        }
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CutinManagerService.class.getName(), service.getComponent().getClassName());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));
    }

    @Test
    public void playlistsTabCreatesListsPlaysAndOpensAPlaylist() throws Exception {
        ComponentName cutin = new ComponentName("com.example.plugin", "com.example.plugin.CutinService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(cutin);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(cutin, new IntentFilter("com.example.plugin.CUTIN"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        final ListView list = (ListView) page.findViewById(R.id.listView);

        page.findViewById(R.id.layoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("PlaylistCreateFragment").getView();
        EditText name = (EditText) dialog.findViewById(R.id.editText);
        View create = dialog.findViewById(R.id.buttonRight);
        name.setText("x");
        name.setText("");
        assertTrue(!create.isEnabled());
        name.setText("Mix");
        create.performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        Playlist playlist = ((com.miteto.cutin.adapter.PlaylistDialogBinder) list.getAdapter().getItem(1)).playlist;
        assertEquals("Mix", playlist.name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(PlayItem.contentUri,
                PlayItem.create("one", "com.example.plugin.CUTIN", 5, "com.example.plugin", playlist.rowId, 0).toValues());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.playlistIconFrame).performClick();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedService()) != null);
        assertEquals(cutin, started[0].getComponent());
        assertEquals(5, started[0].getLongExtra("cutin_id", 0));

        row.findViewById(R.id.playlistEditFrame).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(Playlist.contentUri, playlist.rowId), open.getData());
    }
}
