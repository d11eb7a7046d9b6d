package com.miteto.cutin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.ext.SmartBanner;
import com.miteto.cutin.playlist.PlaylistsFragment;
import com.miteto.cutin.playlist.RankingsFragment;
import com.miteto.cutin.playlist.TriggersFragment;
import com.miteto.cutin.services.CutinManagerService;
import com.miteto.cutin.settings.TutorialFragment;
import com.miteto.cutin.util.DrawableFactory;
import com.miteto.cutin.util.ThemeColors;

/**
 * Launcher: the triggers, playlists and rankings pages under a row of tabs, and the ad banner.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager pager;
    private ViewGroup tabs;
    private SmartBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon factories read these colours, so they are applied before any icon is built.
        ThemeColors.applyTheme(this, AppPreferences.getTheme(this));
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEntryPoint(this, EntryPoint.LAUNCHER);
        }
        AnalyticsHelper.trackLaunch(this);
        if (new AppPreferences(this, true).isServiceEnabled()) {
            CutinManagerService.startIfNotRunning(this);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (ViewGroup) findViewById(R.id.tabs);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                new Fragment[] { new TriggersFragment(), new PlaylistsFragment(), new RankingsFragment() },
                new String[] { getString(R.string.tab_triggers), getString(R.string.tab_playlists), getString(R.string.tab_rankings) },
                new com.b.a.a.a.c[] { com.b.a.a.a.b_2.BELL_ALT, com.b.a.a.a.a_2.LOOP, com.b.a.a.a.a_2.SIGNAL });
        pager.setAdapter(adapter);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_tab, tabs, false);
            tab.setText(adapter.getPageTitle(i));
            tab.setCompoundDrawables(null, DrawableFactory.createIcon(this, adapter.getTabItem(i)), null, null);
            tab.setOnClickListener(this);
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new TabSelector(this));
        selectTab(pager.getCurrentItem());

        banner = (SmartBanner) findViewById(R.id.banner);
        banner.loadAd(this);

        if (!AppPreferences.isFirstHelpShown(this)) {
            new TutorialFragment().showIfAbsent(getSupportFragmentManager());
            AppPreferences.setFirstHelpShown(this, true);
        }
    }

    /** A tab was tapped: its page. */
    @Override
    public void onClick(View view) {
        pager.setCurrentItem(tabs.indexOfChild(view));
    }

    void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_settings, 100, R.string.settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        banner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        banner.destroy();
        super.onDestroy();
    }
}
