/*
 * Option dialog for one app, built from the ResolveInfo passed to newInstance. The labels come
 * from the appmanage_options array, and onItemClick maps their positions to actions: 0 opens the
 * app's market page and 1 opens the system app details screen. The dialog closes after any tap.
 */
package com.miteto.cutin.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;
import com.miteto.cutin.dialog.base.SelectionDialogFragment;

public class AppManageFragment extends SelectionDialogFragment {

    private ResolveInfo targetInfo;

    public static AppManageFragment newInstance(ResolveInfo info) {
        AppManageFragment f = new AppManageFragment();
        Bundle bundle = new Bundle();
        // The key must match the read in onCreate(Bundle), which restores targetInfo from the arguments.
        bundle.putParcelable("KEY_TARGET_APP", info);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onViewCreated, so targetInfo is set by the time the title and click handling
        // read it.
        targetInfo = (ResolveInfo) getArguments().getParcelable(
                "KEY_TARGET_APP");
    }

    @Override
    protected String[] getItemNames() {
        return getResources().getStringArray(R.array.appmanage_options);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PackageManager pm = getActivity().getPackageManager();
        setTitleFromPackage(pm, targetInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Any position other than 0 or 1 launches nothing and only dismisses.
        String packageName = targetInfo.activityInfo.applicationInfo.packageName;
        if (position == 0) {
            // From market
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            launchIntent(intent);
        } else if (position == 1) {
            // From settings
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            launchIntent(intent);
        }
        dismiss();
    }

    /**
     * An exception from startActivity, such as no app handling the intent, is printed and the
     * transition is skipped. The transition is applied only after a successful start.
     */
    private void launchIntent(Intent intent) {
        try {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.open_enter_option_activity,
                    R.anim.open_exit_option_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
