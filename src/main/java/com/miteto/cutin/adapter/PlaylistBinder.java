/*
 * Binds a Playlist into a list row whose layout comes from PlaylistHolder.getLayoutId, which keeps
 * the holder and the layout paired. A holder is created once per row, with the cutin icon as its
 * background. Each bind shows the playlist's name, its item count and a play-mode mark.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.util.DrawableCache;

public class PlaylistBinder extends ItemBinder {

    public final Playlist playlist;

    @Override
    protected void bind(ItemHolder h, Context context, LayoutInflater inflater) {
        bindPlaylist((PlaylistHolder)h, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected PlaylistHolder newHolder(View view) {
        PlaylistHolder holder = new PlaylistHolder(view);
        // Holder creation runs only for a row without a tag, so this background is set once per
        // row rather than on every bind.
        Context context = view.getContext();

        // アイコンを設定
        holder.icon.setBackgroundDrawable(DrawableCache.getCutinIcon(context));
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return PlaylistHolder.getLayoutId();
    }

    public PlaylistBinder(Playlist playlist) {
        super();
        this.playlist = playlist;
    }

    protected void bindPlaylist(PlaylistHolder holder, Context context, LayoutInflater inflater) {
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
}
