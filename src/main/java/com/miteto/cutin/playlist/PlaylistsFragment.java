/*
 * Lists playlists on top of CursorListFragment, using its own layout with a header spacer and an
 * empty-state add button. A playlist is created through a PlaylistCreateFragment dialog targeted
 * back here with request 100, reached from the empty-state button or the always-shown menu item.
 * Opening a playlist starts PlaylistActivity with request 101. Both results return through
 * onActivityResult, which reloads the list. Tapping a row either opens the playlist or previews it
 * on a background thread through PlayItemPicker.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.miteto.cutin.PlaylistActivity;
import com.miteto.cutin.R;
import com.miteto.cutin.adapter.PlaylistDialogBinder;
import com.miteto.cutin.adapter.base.ItemAdapter;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.settings.PlaylistCreateFragment;
import com.miteto.cutin.dialog.base.ThemedDialogFragment;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.overlay.ServiceStarter;
import com.miteto.cutin.util.DrawableFactory;

public class PlaylistsFragment extends CursorListFragment {

    ServiceStarter starter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        starter = new ServiceStarter(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playlist, container, false);
        // bindViews has to run first, because it assigns the list view and the empty frame that
        // the next steps use.
        bindViews(v);
        ListView listView = getListView();
        // The header is added with no data and isSelectable false, so it cannot be clicked. It is
        // added here, before loadItems in onActivityCreated sets an adapter, which older platform
        // versions require for header views.
        listView.addHeaderView(
                inflater.inflate(R.layout.layout_empty_header_content, null),
                null, false);
        View child = inflater.inflate(R.layout.layout_no_enable_playlist, null, false);
        addEmptyContent(child);
        Button addButton = (Button) child.findViewById(R.id.layoutButton);
        addButton.setCompoundDrawables(getAddIcon(), null, null, null);
        addButton.setOnClickListener(new PlaylistAddListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items are first loaded here, after onCreateView has bound the list view.
        loadItems();
    }

    /**
     * The cast assumes every row is a PlaylistDialogBinder. A value of 2 opens the playlist, 1
     * previews it, and any other value is ignored.
     */
    @Override
    public void onItemViewClick(final int which, View view, ListItem item) {
        PlaylistDialogBinder binder = (PlaylistDialogBinder) item;
        if (which == 2) {
            openPlaylist(binder.playlist.getUri());
        } else if (which == 1) {
            previewPlaylist(binder.playlist);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the create dialog. While the list is still empty it refreshes after an 800 ms
        // delay; otherwise it reloads at once. A cancelled result shows no message and reloads
        // nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                ItemAdapter adapter = getAdapter();
                showMessage(R.string.created);
                if (adapter == null || adapter.getCount() == 0) {
                    refreshDelayed(800);
                } else {
                    loadItems();
                }

            }
        } else if (requestCode == 101) {
            loadItems();
        }
    }

    private void openPlaylist(Uri uri) {
        // Skipped while the fragment is detached, because starting an activity needs the host.
        if (isAdded()) {
            startActivityForResult(PlaylistActivity.createIntent(getActivity(), uri), 101);
        }
    }

    private void previewPlaylist(Playlist playlist) {
        // Each call starts its own plain thread, so repeated taps run separate pickers at the same
        // time.
        new Thread(new PlayItemPicker(this, playlist)).start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 100 is the one onOptionsItemSelected checks for; the title is the literal text
        // "ADD_PLAYLIST".
        MenuItem addItem = menu.add(0, 100, 0, "ADD_PLAYLIST");
        addItem.setIcon(getAddIcon());
        MenuItemCompat.setShowAsAction(addItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 100) {
            // 作成
            showCreateDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected Drawable getAddIcon() {
        // Returns null while getActivity() is null, so the button or menu item gets no icon.
        return getActivity() == null ? null : DrawableFactory.createIconSized(getActivity(), com.b.a.a.a.a_2.ADD_TO_LIST, 24);
    }

    void showCreateDialog() {
        ThemedDialogFragment f = new PlaylistCreateFragment();
        // Targeting this fragment with code 100 sends the dialog's result to onActivityResult
        // above.
        f.setTargetFragment(this, 100);
        f.showIfAbsent(getFragmentManager());
    }
}
