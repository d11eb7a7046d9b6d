/*
 * Base dialog that lists the playlists and plugin apps a cut-in can use, then passes the tapped
 * one to a subclass. Loading runs as a chain. loadTargets queries playlists through
 * AsyncContentRequest, and PlaylistCursorCallback fills a shared list and calls loadApps.
 * AppQueryTask then queries the apps, and AppListCallback appends them and shows the list. The
 * shared list and the start time travel along this chain.
 */
package com.miteto.cutin.settings;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.adapter.AppItem;
import com.miteto.cutin.adapter.PlaylistBinder;
import com.miteto.cutin.adapter.SectionUnderlineItem;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.dialog.base.ListDialogFragment;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CutinTargetListFragment extends ListDialogFragment
        implements AdapterView.OnItemClickListener {

    @Override
    protected void initStates(SparseArray states) {
        states.append(0, PlaylistBinder.class);
        states.append(1, AppItem.class);
        states.append(2, SectionUnderlineItem.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(this);
        loadTargets();
    }

    // 一覧表示するコンテンツを取得して表示する
    private void loadTargets() {
        beginLoading();
        List<Object> items = new ArrayList<Object>();
        // Taken here so that AppQueryTask can hold the final result until 300 ms after the whole
        // load began.
        long beginTime = System.currentTimeMillis();
        queryPlaylists(createPlaylistCallback(items, beginTime));
    }

    /**
     * Package-private so PlaylistCursorCallback can start the app stage with the same list.
     */
    ResultCallback createAppCallback(List<Object> items) {
        return new AppListCallback(this, items);
    }

    private ResultCallback createPlaylistCallback(List<Object> items,
            long beginTime) {
        return new PlaylistCursorCallback(this,
                items, beginTime);
    }

    private void queryPlaylists(ResultCallback cursorCallback) {
        AsyncContentRequest request = new AsyncContentRequest(this);
        // Only playlists whose item_count is above zero are returned.
        request.setQueryArgs(Playlist.getColumns(), "item_count>0", null, null);
        request.query(Playlist.contentUri, cursorCallback);
    }

    void loadApps(ResultCallback callback, long startTime) {
        new AppQueryTask(this, callback, startTime).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks after detach and header rows are ignored. AppItem rows go to onAppSelected and
        // PlaylistBinder rows go to onPlaylistSelected.
        if (isAdded()) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof AppItem) {
                ResolveInfo resolveInfo = ((AppItem) item).resolveInfo;
                onAppSelected(resolveInfo);
            } else if (item instanceof PlaylistBinder) {
                Playlist playlist = ((PlaylistBinder) item).playlist;
                onPlaylistSelected(playlist);
            }
        }
    }

    protected abstract void onAppSelected(ResolveInfo resolveInfo);

    protected abstract void onPlaylistSelected(Playlist playlist);
}
