/*
 * Dialog listing a ranking of apps for one category. onCreate builds a RankingFetcher from the
 * activity and its Application, which must implement DataSource, and reads the category id.
 * onViewCreated sets the title and calls loadRanking, whose result comes back through onResult as
 * AppDialogItem rows. Tapping a row records the click, reports it to analytics and opens the app's
 * market page.
 */
package com.miteto.cutin.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.AppDialogItem;
import com.miteto.cutin.db.ClickRecorder;
import com.miteto.cutin.dialog.base.ListDialogFragment;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ranking.AppsCallback;
import com.miteto.cutin.ranking.RankingFetcher;
import com.miteto.cutin.ranking.model.AppInfo;
import com.miteto.cutin.util.DataSource;
import com.miteto.cutin.util.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class CategoryRankingFragment extends ListDialogFragment
        implements AdapterView.OnItemClickListener, AppsCallback {

    /**
     * Argument key shared by newInstance and the read of the arguments below.
     */
    public static String KEY_CATEGORY_ID = "category_id";

    private RankingFetcher rankingLoader;
    /**
     * Stays -1 if the arguments carry no id.
     */
    private int categoryId = -1;

    /**
     * Only the argument is stored here. categoryId is read back in onCreate(Bundle).
     */
    public static CategoryRankingFragment newInstance(int categoryId) {
        CategoryRankingFragment fragment = new CategoryRankingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingLoader = new RankingFetcher(getActivity(),
                (DataSource) getActivity().getApplication());
        // getArguments() must be non-null here, so the fragment is expected to come from
        // newInstance.
        categoryId = getArguments().getInt(KEY_CATEGORY_ID, -1);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // Only id 1 selects the tool title; any other id, including the -1 default, gets the
        // mascot title.
        String title = categoryId == 1 ? getString(R.string.ranking_category_tool)
                : getString(R.string.ranking_category_mascot);
        setTitleWithColor(title, ThemeColors.accentColor);
        getListView().setOnItemClickListener(this);
        loadRanking();
    }

    protected void loadRanking() {
        setProgressVisible(true);
        // The adapter is null on the first load, so the scroll position is saved only when
        // reloading a list already shown.
        if (getListView().getAdapter() != null) {
            saveScrollPosition(getListView());
        }
        rankingLoader.loadCategory(categoryId, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int resultCode, ArrayList apps) {
        // The result arrives asynchronously, and getActivity() may return null by then. In that case the
        // progress indicator and items are left untouched.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setProgressVisible(false);
            setItems(toItems(activity, apps));
        }
    }

    @SuppressWarnings("unchecked")
    private List toItems(Context context, ArrayList apps) {
        List items = new ArrayList();
        if (apps != null) {
            for (AppInfo appInfo : (ArrayList<AppInfo>) apps) {
                items.add(new AppDialogItem(context, rankingLoader, appInfo));
            }
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps that arrive while the fragment is not resumed are ignored, so nothing is recorded
        // or launched then.
        if (isResumed()) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof AppDialogItem) {
                AppInfo appInfo = ((AppDialogItem) item).appInfo;
                // The click is recorded and tracked before the market intent is started.
                ClickRecorder.recordClick(getActivity(), appInfo.id);
                AnalyticsHelper.trackFind(getActivity(), appInfo.packageName);
                Uri uri = Uri.parse("market://details?id="
                        + appInfo.packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }
}
