/*
 * Drives the settings screen: rows found by bindViews send taps to onClick, which opens the app
 * list, tutorial, web pages, mail, store or translation screen. The service switch follows one
 * path: onCheckedChanged calls updateServiceState, which disables the row and switch and commits
 * the new value, and PrefsChangeListener, hearing that change, starts or stops the service and
 * re-enables the controls. onResume syncs the switch before attaching listeners and onPause
 * detaches them, so only user changes are saved.
 */
package com.miteto.cutin.playlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.playlist.base.CallbackFragment;
import com.miteto.cutin.settings.TutorialFragment;
import com.miteto.cutin.util.ViewUtil;
import com.miteto.widget.MessageBar;
import com.yasesprox.android.transcommusdk.TransCommuActivity;

/** ユーザー設定用画面を制御. 主にクリックリスナーが実装されているだけ */
public class SettingsFragment
        extends CallbackFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected View serviceRow;
    protected TextView serviceSubtitle;
    protected SwitchCompat serviceSwitch;
    protected View appManageRow;
    protected View tutorialRow;
    protected View feedbackRow;
    protected View reviewRow;
    protected View translationRow;
    protected View changeLogRow;
    protected View licensesRow;
    protected View versionRow;
    protected TextView versionSubtitle;
    protected View privacyRow;

    ScrollView scrollView;
    /**
     * -1 means no position has been saved; onPause stores the scroll offset and onResume restores
     * it only when it is 0 or more.
     */
    int scrollPosition = -1;

    AppPreferences prefs;
    /**
     * Held in a field because SharedPreferences does not keep a strong reference to registered
     * listeners.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeListener(this);

    protected void toggleService() {
        // Flipping the switch fires onCheckedChanged, so a row tap saves the state the same way a
        // switch tap does.
        serviceSwitch.setChecked(!serviceSwitch.isChecked());
    }

    /**
     * Applying view for service enable or disable.
     */
    protected void updateServiceState(boolean enable, boolean doSave) {
        // The subtitle is updated in both modes; with doSave false only the view is refreshed.
        serviceSubtitle.setText(enable ? R.string.settings_service_enable_subtitle_on : R.string.settings_service_enable_subtitle_off);
        if(doSave) {
            // disable view until service is starting/stopping
            serviceRow.setEnabled(false);
            serviceSwitch.setEnabled(false);
            // commit writes synchronously and notifies prefsListener, which re-enables the
            // controls.
            prefs.beginEdit();
            prefs.setServiceEnabled(enable);
            prefs.commit();
        }
    }

    protected void openAppManager() {
        // notifyFragment receives a new AppListFragment titled with the manage-apps string.
        notifyFragment(AppListFragment.newInstance(getString(R.string.settings_manage_app_title)));
    }

    protected void openTutorial() {
        new TutorialFragment().showIfAbsent(getFragmentManager());
    }

    protected void sendFeedback() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@app.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "CUT-IN Manager");
        // The body carries the app version, Android release, device and manufacturer so a report
        // shows its environment.
        intent.putExtra(Intent.EXTRA_TEXT, "------------------------\n" + "ver3.2.3" + " : os" + Build.VERSION.RELEASE + " : " + Build.DEVICE + "/" + Build.MANUFACTURER + "\n" + "------------------------\n");
        try {
            startActivity(intent);
        }
        catch(ActivityNotFoundException e) {
            // Thrown when no app handles a mailto URI; the user sees a message instead of a crash.
            AnalyticsHelper.trackError(getActivity(), "SettingsFragment", 52, "Not found mail app.");
            MessageBar.show(getActivity(), "Not found Mail App");
        }
    }

    protected void openReview() {
        String packageName = "com.miteto.cutin";
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            // The transition is applied only when the store view actually started.
            startActivity(marketIntent);
            getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
        }
        catch(ActivityNotFoundException ignored) {
            AnalyticsHelper.trackError(getActivity(), "SettingsFragment", 69, "Not found Google Play.");
            MessageBar.show(getActivity(), "Not found Google Play");
        }
    }

    protected void openTranslation() {
        Intent i = new Intent(getActivity(), TransCommuActivity.class);
        i.putExtra("ApplicationCode", "YOUR_TRANSCOMMU_APPLICATION_CODE");
        startActivity(i);
    }

    protected void openChangeLog() {
        notifyFragment(
                WebViewFragment.newInstance(
                        getString(R.string.settings_change_log),
                        getString(R.string.url_about)
                )
        );
    }

    protected void openLicenses() {
        notifyFragment(
                WebViewFragment.newInstance(
                        getString(R.string.settings_open_source_licenses),
                        getString(R.string.url_license)
                )
        );
    }

    private void onVersionClick() {
    }

    protected void openPrivacy() {
        notifyFragment(
                WebViewFragment.newInstance(
                        getString(R.string.settings_privacy),
                        getString(R.string.url_privacy)
                )
        );
    }

    @Override public void onClick(View view) {
        if(view.equals(serviceRow)) toggleService();
        if(view.equals(appManageRow)) openAppManager();
        else if(view.equals(tutorialRow)) openTutorial();
        else if(view.equals(changeLogRow)) openChangeLog();
        else if(view.equals(versionRow)) onVersionClick();
        else if(view.equals(privacyRow)) openPrivacy();
        else if(view.equals(licensesRow)) openLicenses();
        else if(view.equals(feedbackRow)) sendFeedback();
        else if(view.equals(reviewRow)) openReview();
        else if(view.equals(translationRow)) openTranslation();
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        // Only the service switch is handled, and it saves because doSave is true.
        if(box.equals(serviceSwitch)) updateServiceState(checked, true);
    }

    /**
     * Must run before onViewCreated and onResume, which use versionSubtitle, serviceSwitch and
     * serviceSubtitle. Rows go through findRow to get this fragment as click listener, while the
     * subtitles and switch are looked up without one.
     */
    protected void bindViews(View root) {
        serviceRow = findRow(root, R.id.settings_service_enable);
        serviceSubtitle = (TextView) ViewUtil.findView(root, R.id.settings_service_value);
        serviceSwitch = (SwitchCompat) ViewUtil.findView(root, R.id.settings_service_enable_switch);
        appManageRow = findRow(root, R.id.settings_app_manage);
        tutorialRow = findRow(root, R.id.settings_tutorial);
        changeLogRow = findRow(root, R.id.settings_change_log);
        versionRow = findRow(root, R.id.settings_version);
        versionSubtitle = (TextView) ViewUtil.findView(root, R.id.settings_version_subtitle);
        privacyRow = findRow(root, R.id.settings_privacy);
        licensesRow = findRow(root, R.id.settings_open_source_licenses);
        feedbackRow = findRow(root, R.id.settings_feedback);
        reviewRow = findRow(root, R.id.settings_review);
        translationRow = findRow(root, R.id.settings_translation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(getActivity(), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the same version text that sendFeedback puts in the mail body.
        versionSubtitle.setText("3.2.3");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyMessage(getString(R.string.settings));
    }

    @Override
    public void onPause() {
        super.onPause();
        // scrollView stays null until setScrollView is called, and then no position is kept.
        if(scrollView != null)
            scrollPosition = scrollView.getScrollY();

        // With both listeners removed while paused, a value changed elsewhere is picked up in
        // onResume instead.
        serviceSwitch.setOnCheckedChangeListener(null);
        prefs.getPrefs().unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(scrollView != null && scrollPosition >= 0) {
            // Restoring is posted to the scroll view's queue instead of run at once.
            scrollView.post(new ScrollRestoreRunnable(this));
        }

        boolean enabled = prefs.isServiceEnabled();
        updateServiceState(enabled, false);
        // The switch is set before the listener is attached, so this programmatic setChecked
        // neither saves the value again nor disables the controls.
        serviceSwitch.setChecked(enabled);
        serviceSwitch.setOnCheckedChangeListener(this);

        // Registered after the switch is synced, matching the removal in onPause.
        prefs.getPrefs().registerOnSharedPreferenceChangeListener(prefsListener);
    }

    protected void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    protected View findRow(View v, int id) {
        View row = ViewUtil.findView(v, id);
        // Every row found here sends its taps to onClick.
        row.setOnClickListener(this);
        return row;
    }
}
