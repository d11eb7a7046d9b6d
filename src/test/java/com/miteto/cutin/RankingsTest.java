/*
 * Exercises the rankings page of the main pager against a local RankingsServer. setUp starts the
 * server on a free port and points the JVM's HTTP proxy properties at it; tearDown stops it and
 * clears them. Tests read the rendered rows of the recent, mascot and tool frames and check the
 * click table, which counts taps per app and day. After a failed load those counts stay; a later
 * successful load leaves only today's.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.miteto.cutin.adapter.AppDialogItem;
import com.miteto.cutin.g.ClickContract;
import com.miteto.cutin.ranking.model.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import server.RankingsServer;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    RankingsServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, which getPort reports.
        server = RankingsServer.start(0);
        proxy(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    View openRankings() {
        activity = Host.launcher();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.frame_recent).getRootView();
    }

    static String title(ViewGroup frame, int i) {
        return Host.text(frame.getChildAt(i), R.id.text1);
    }

    static int today() {
        // Only the day of the month is compared with the date column.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    void click(int appId, int date, int count) {
        ContentValues v = new ContentValues();
        // The column name is used exactly as the table spells it.
        v.put("adpp_id", appId);
        v.put("date", date);
        v.put("click", count);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ClickContract.contentUri, v);
    }

    String clicks() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ClickContract.contentUri,
                new String[] { "adpp_id", "click", "date" }, null, null, "adpp_id");
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            // Builds "id:count" tokens ordered by app id, adding T when the date is today; app 3
            // with 1 click today gives "3:1T".
            b.append(c.getInt(0)).append(':').append(c.getInt(1)).append(c.getInt(2) == today() ? "T " : " ");
        }
        c.close();
        return b.toString().trim();
    }

    @Test
    public void rowsFilledAndTapOpensStoreAndRecordsClick() {
        View root = openRankings();
        ViewGroup recent = (ViewGroup) root.findViewById(R.id.frame_recent);
        ViewGroup mascot = (ViewGroup) root.findViewById(R.id.frame_mascot);
        ViewGroup tool = (ViewGroup) root.findViewById(R.id.frame_tool);
        // A row's tag becomes an AppInfo once bound to data, so this waits for the load.
        Host.waitFor(() -> recent.getChildAt(0).getTag() instanceof AppInfo);
        assertEquals("Ninja Pop", title(recent, 0));
        assertEquals(5, mascot.getChildCount());
        assertEquals("Mika the Fox", title(mascot, 0));
        assertEquals(5, tool.getChildCount());
        assertEquals("Cut-in Clock", title(tool, 0));
        Host.waitFor(() -> ((ImageView) tool.getChildAt(4).findViewById(R.id.image1)).getDrawable() != null);

        // The tap must open the store page and record a click for app 3.
        mascot.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.cutin.mika", store.getDataString());
        Host.waitFor(() -> clicks().equals("3:1T"));
        mascot.getChildAt(0).performClick();
        // A second tap today raises the same row to 2 instead of adding another row.
        Host.waitFor(() -> clicks().equals("3:2T"));
    }

    @Test
    public void failureShowsRetryAndKeepsClicksThenRetrySendsAndPurgesThem() throws Exception {
        // With the server stopped, the rankings load fails.
        server.stop();
        // Always a day from 1 to 28 other than today: day 5 gives 6, day 28 gives 1, and day 31
        // gives 4.
        int other = today() % 28 + 1;
        click(9, other, 3);
        click(11, other, 2);
        click(12, today(), 50);
        View root = openRankings();
        ViewGroup mascot = (ViewGroup) root.findViewById(R.id.frame_mascot);
        // After the failure the frame shows its second child and hides its first.
        Host.waitFor(() -> mascot.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mascot.getChildAt(0).getVisibility());
        // The pause gives background work time to run; the click rows must still be untouched.
        Thread.sleep(300);
        assertEquals("9:3 11:2 12:50T", clicks());

        // A new server gets a new port, so the proxy is repointed.
        server = RankingsServer.start(0);
        proxy(server.getPort());
        ((ViewGroup) root.findViewById(R.id.frame_tool)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, mascot.getChildAt(0).getVisibility());
        assertEquals(View.GONE, mascot.getChildAt(1).getVisibility());
        Host.waitFor(() -> mascot.getChildAt(0).getTag() instanceof AppInfo);
        assertEquals("Space Cadet", title(mascot, 0));
        assertEquals("Sakura Sister", title(mascot, 1));
        assertEquals("Mika the Fox", title(mascot, 2));
        // After a successful load the rows from other days are gone and only today's row remains.
        Host.waitFor(() -> clicks().equals("12:50T"));
    }

    @Test
    public void moreListsCategoryAndTapOpensStore() {
        openRankings().findViewById(R.id.category_mascot_more).performClick();
        // The dialog lists six apps, with Ninja Pop at position 5.
        AbsListView list = Host.dialogList(activity, "CategoryRankingFragment");
        assertEquals(6, list.getCount());
        assertEquals("Ninja Pop", ((AppDialogItem) list.getAdapter().getItem(5)).appInfo.title);
        list.performItemClick(null, 5, 5);
        assertEquals("market://details?id=com.example.cutin.ninja",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The tap is recorded for app 12 as one click today.
        Host.waitFor(() -> clicks().equals("12:1T"));
    }
}
