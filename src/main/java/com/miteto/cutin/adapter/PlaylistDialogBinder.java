/*
 * Binds a Playlist into a row inflated from item_list_playlist, like PlaylistBinder but with
 * clickable parts. Each bind wires the icon frame and the edit frame to this binder and shows the
 * name, the item count and a play-mode mark. onClick reports clicks on those two frames to the
 * ItemClickListener as types 1 and 2.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.util.DrawableCache;

public class PlaylistDialogBinder extends ItemBinder implements View.OnClickListener {

    public final Playlist playlist;

    @Override
    protected void bind(ItemHolder h, Context context, LayoutInflater inflater) {
        bindPlaylist((PlaylistDialogHolder)h, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected PlaylistDialogHolder newHolder(View view) {
        PlaylistDialogHolder holder = new PlaylistDialogHolder(view);
        Context context = view.getContext();

        // アイコンを設定
        holder.icon.setBackgroundDrawable(DrawableCache.getCutinIcon(context));
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_playlist;
    }

    public PlaylistDialogBinder(Context context, Playlist playlist) {
        super();
        this.playlist = playlist;
    }

    protected void bindPlaylist(PlaylistDialogHolder holder, Context context, LayoutInflater inflater) {
        // アクションを設定
        holder.iconFrame.setOnClickListener(this);
        holder.editFrame.setOnClickListener(this);

        holder.title.setText(playlist.name);
        int count = playlist.itemCount;
        holder.count.setText(Integer.toString(count));

        // 再生モードに応じたアイコン
        if (playlist.playMode == 1) {
            holder.modeMark.setBackgroundDrawable(DrawableCache.getRandomIcon(context));
        } else {
            holder.modeMark.setBackgroundDrawable(DrawableCache.getLoopIcon(context));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two frames wired in bindPlaylist fall through and are ignored.
        switch (v.getId()) {

        case R.id.playlistIconFrame:
            notifyClick(1, v, this); // アイコンクリック
            break;

        case R.id.playlistEditFrame:
            notifyClick(2, v, this); // 編集枠短押し
            break;

        default:
            break;
        }
    }
}
