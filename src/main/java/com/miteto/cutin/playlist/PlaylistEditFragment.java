package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.PlayItemBinder;
import com.miteto.cutin.adapter.base.ItemClickListener;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.dialog.base.ThemedDialogFragment;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.overlay.ServiceStarter;
import com.miteto.cutin.playlist.base.ListFragment;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.settings.AddCutinAppFragment;
import com.miteto.cutin.settings.CutinCommandFragment;
import com.miteto.cutin.settings.CutinRenameFragment;
import com.miteto.cutin.settings.MessageDialog;
import com.miteto.cutin.settings.PlaylistRenameFragment;
import com.miteto.cutin.settings.TimeslotFragment;
import com.miteto.cutin.trigger.SpecialTrigger;
import com.miteto.cutin.util.DrawableFactory;
import com.miteto.cutin.util.IntentUtil;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one playlist (PlayItemBinder rows) and the target of the dialogs that edit them.
 * Whatever it writes, it sets RESULT_OK and reloads; the playlists tab reloads on return.
 */
public class PlaylistEditFragment extends ListFragment implements ItemClickListener, ResultCallback {

    private static final int REQUEST_APP = 1;           // AddCutinAppFragment: the cut-in app
    private static final int REQUEST_PICK_NEW = 2;      // the app's pick activity: a new item
    private static final int REQUEST_COMMAND = 3;       // CutinCommandFragment, for selectedId
    private static final int REQUEST_PICK_CHANGE = 4;   // the app's pick activity: change the item's cut-in
    private static final int REQUEST_DELETE = 5;        // MessageDialog confirming the delete
    private static final int REQUEST_WRITTEN = 6;       // the rename and time slot dialogs wrote the row
    private static final int MENU_ADD = 1;
    private static final int MENU_PLAY_MODE = 2;
    private static final int MENU_RENAME = 3;

    private Uri playlistUri;
    private Playlist playlist;
    private ServiceStarter starter;
    // The item the commands were opened for, and the app picked for a new item.
    private long selectedId;
    private String pickedPackage;

    public static PlaylistEditFragment newInstance(Uri playlistUri) {
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_PLAYLIST_URI", playlistUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistUri = getArguments().getParcelable("KEY_PLAYLIST_URI");
        starter = new ServiceStarter(getActivity());
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            selectedId = savedInstanceState.getLong("KEY_SELECTED_ID");
            pickedPackage = savedInstanceState.getString("KEY_PICKED_PACKAGE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_SELECTED_ID", selectedId);
        outState.putString("KEY_PICKED_PACKAGE", pickedPackage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView empty = (TextView) inflater.inflate(R.layout.view_textview_empty,
                (ViewGroup) view.findViewById(R.id.emptyFrame), false);
        empty.setText(R.string.no_playitem);
        addEmptyContent(empty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    /** The playlist row (title, play mode), and its items in sort_weight order. */
    private void load() {
        showLoading();
        AsyncContentRequest playlistRequest = new AsyncContentRequest(this);
        playlistRequest.setQueryArgs(Playlist.getColumns(), null, null, null);
        playlistRequest.query(playlistUri, new PlaylistLoadCallback(this, false));
        AsyncContentRequest itemsRequest = new AsyncContentRequest(this);
        itemsRequest.setQueryArgs(PlayItem.getColumns(), "playlist_id=?",
                new String[] { Long.toString(ContentUris.parseId(playlistUri)) }, "sort_weight ASC");
        itemsRequest.query(PlayItem.contentUri, new PlaylistLoadCallback(this, true));
    }

    void showPlaylist(Object result) {
        Cursor cursor = (Cursor) result;
        if (cursor.moveToFirst()) {
            playlist = Playlist.fromCursor(cursor);
        }
        cursor.close();
        if (isAdded() && playlist != null) {
            getActivity().setTitle(playlist.name);
            getActivity().invalidateOptionsMenu();
        }
    }

    void showItems(Object result) {
        Cursor cursor = (Cursor) result;
        List<PlayItem> items = PlayItem.listFromCursor(cursor);
        cursor.close();
        if (isAdded()) {
            List<ListItem> rows = new ArrayList<ListItem>(items.size());
            for (PlayItem item : items) {
                PlayItemBinder row = new PlayItemBinder(getActivity(), item, false);
                row.setListener(this);
                row.setHandler(getHandler()); // the row's icon is delivered through it
                rows.add(row);
            }
            setItems(rows);
        }
    }

    /** A write finished. */
    @Override
    public void onResult(Object result) {
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_OK);
            load();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem add = menu.add(0, MENU_ADD, 0, R.string.add_cutin);
        add.setIcon(DrawableFactory.createIconSized(getActivity(), com.b.a.a.a.a_2.ADD_TO_LIST, 24));
        MenuItemCompat.setShowAsAction(add, MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (playlist != null) {
            // The mode item shows the current mode; a click switches to the other.
            boolean random = playlist.playMode == 1;
            MenuItem mode = menu.add(0, MENU_PLAY_MODE, 0,
                    random ? R.string.play_mode_random : R.string.play_mode_in_order);
            mode.setIcon(DrawableFactory.createIconSized(getActivity(),
                    random ? com.b.a.a.a.b_2.RANDOM : com.b.a.a.a.a_2.LOOP, 24));
            MenuItemCompat.setShowAsAction(mode, MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENU_RENAME, 0, R.string.change_playlist_name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD:
                show(new AddCutinAppFragment(), REQUEST_APP);
                return true;
            case MENU_PLAY_MODE:
                ContentValues values = new ContentValues();
                values.put("playmode", playlist.playMode == 1 ? 0 : 1);
                write(playlistUri, values);
                return true;
            case MENU_RENAME:
                show(PlaylistRenameFragment.newInstance(playlistUri, playlist.name), REQUEST_WRITTEN);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Code 1 (icon) previews the item; 2 (edit frame) and 3 (its long press) open its commands. */
    @Override
    public void onItemViewClick(int which, View view, ListItem owner) {
        PlayItem item = ((PlayItemBinder) owner).playItem;
        if (which == 1) {
            starter.start(FireIntents.createFireIntent(getActivity(), item.cutinAction, item.cutinId,
                    SpecialTrigger.DEMO_PLAYLIST));
        } else {
            selectedId = item.rowId;
            show(CutinCommandFragment.newInstance(), REQUEST_COMMAND);
        }
    }

    /** Results of the pick activity (through the activity) and of the dialogs (called directly). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        PlayItem item = findItem(selectedId);
        if (requestCode == REQUEST_APP) {
            pickedPackage = data.getStringExtra("EXTRA_PACKAGE");
            pick(PluginIntents.createResourceIntent(getActivity(), pickedPackage,
                    SpecialTrigger.DEMO_PLAYLIST), REQUEST_PICK_NEW);
        } else if (requestCode == REQUEST_PICK_NEW) {
            savePick(data, null);
        } else if (requestCode == REQUEST_WRITTEN) {
            onResult(null);
        } else if (item == null) {
            // the item is gone
        } else if (requestCode == REQUEST_PICK_CHANGE) {
            savePick(data, item);
        } else if (requestCode == REQUEST_DELETE) {
            AsyncContentRequest request = new AsyncContentRequest(this);
            request.setUri(item.getUri());
            request.delete(this);
        } else if (requestCode == REQUEST_COMMAND) {
            // 1..4: the entries of R.array.playlist_edit_cutin_menu
            switch (data.getIntExtra(CutinCommandFragment.commandExtra, 0)) {
                case 1:
                    show(CutinRenameFragment.newInstance(item.getUri(), item.name), REQUEST_WRITTEN);
                    break;
                case 2:
                    show(TimeslotFragment.newInstance(item.getUri()), REQUEST_WRITTEN);
                    break;
                case 3:
                    pick(PluginIntents.createResourceIntentWithId(getActivity(), item.packageName,
                            item.cutinId, SpecialTrigger.DEMO_PLAYLIST), REQUEST_PICK_CHANGE);
                    break;
                case 4:
                    show(MessageDialog.newInstance(item.name, getString(R.string.delete_cutin_confirm),
                            getString(R.string.delete), getString(android.R.string.cancel)), REQUEST_DELETE);
                    break;
            }
        }
    }

    /** The pick activity's cut-in: a new item after the last one, or the given item's new cut-in. */
    private void savePick(Intent data, PlayItem item) {
        String action = IntentUtil.getActionName(getActivity(), data);
        if (action == null) {
            return;
        }
        CutinInfo cutin = CutinInfo.fromIntent(action, data);
        if (item == null) {
            int count = getItemCount();
            int weight = count == 0 ? 0 : ((PlayItemBinder) getAdapter().getItem(count - 1)).playItem.sortWeight + 1;
            AsyncContentRequest request = new AsyncContentRequest(this);
            request.setInsertTarget(PlayItem.contentUri, PlayItem.create(cutin.name, action, cutin.id,
                    pickedPackage, ContentUris.parseId(playlistUri), weight).toValues());
            request.insert(this);
        } else {
            item.name = cutin.name;
            item.cutinAction = action;
            item.cutinId = cutin.id;
            write(item.getUri(), item.toValues());
        }
        AnalyticsHelper.trackPlaylistRegistration(getActivity(), action, cutin.id);
        showMessage(R.string.registered);
    }

    private PlayItem findItem(long rowId) {
        for (int i = 0; i < getItemCount(); i++) {
            PlayItem item = ((PlayItemBinder) getAdapter().getItem(i)).playItem;
            if (item.rowId == rowId) {
                return item;
            }
        }
        return null;
    }

    private void write(Uri uri, ContentValues values) {
        AsyncContentRequest request = new AsyncContentRequest(this);
        request.setUpdateTarget(uri, values);
        request.update(this);
    }

    private void show(ThemedDialogFragment dialog, int requestCode) {
        dialog.setTargetFragment(this, requestCode);
        dialog.showIfAbsent(getFragmentManager());
    }

    private void pick(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast("App not found.");
        }
    }
}
