/*
 * Shows the installed-app list supplied by the base class, with a themed selector and an
 * empty-state message, and opens the management view for the tapped app. The title given to
 * newInstance travels in the arguments bundle and is handed to notifyMessage once the view exists,
 * and the list is reloaded on every resume.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.AppItem;
import com.miteto.cutin.settings.AppManageFragment;

/**
 * インストールされたアプリをリスト表示し、タップするとカットイン管理画面に進むためのフラグメント
 */
public class AppListFragment
        extends CutinAppListFragment
        implements AdapterView.OnItemClickListener {

    public static AppListFragment newInstance(String title) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle state) {
        View view = super.onCreateView(inflator, container, state);

        ListView list = getListView();
        TypedValue selectorOverlay = new TypedValue();
        // Resolves the theme attribute to a resource id, so the list selector follows the current
        // theme.
        getActivity().getTheme().resolveAttribute(R.attr.cpSelectorOverlay, selectorOverlay, true);
        list.setSelector(selectorOverlay.resourceId);

        TextView empty = (TextView) inflator.inflate(R.layout.view_textview_empty, null, false);
        empty.setText(R.string.not_have_cutin_app);
        addEmptyContent(empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyMessage(getArguments().getString("title"));
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means coming back to this screen re-reads the apps.
        loadApps();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        AppItem info = (AppItem)l.getItemAtPosition(position);
        // The tapped row's item is cast to AppItem, and its resolveInfo identifies the app to
        // manage.
        AppManageFragment.newInstance(info.resolveInfo)
                .showIfAbsent(getFragmentManager());

    }
}
