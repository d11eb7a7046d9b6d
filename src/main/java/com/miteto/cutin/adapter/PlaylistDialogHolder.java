/*
 * View holder for the playlist dialog row. Its constructor looks up the icon, its clickable frame,
 * the edit frame, title, count and mode mark by id once. The ItemHolder constructor keeps the
 * holder in the row's tag so that recycled rows reuse it.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

/**
 * プレイリストのビューホルダ
 */
public class PlaylistDialogHolder extends ItemHolder {

    public final View icon;
    public final View iconFrame;
    public final View editFrame;
    public final TextView title;
    public final TextView count;
    public final View modeMark;

    public PlaylistDialogHolder(View view) {
        super(view);
        this.icon = ViewUtil.findView(view, R.id.playlistIcon);
        this.iconFrame = ViewUtil.findView(view, R.id.playlistIconFrame);
        this.editFrame = ViewUtil.findView(view, R.id.playlistEditFrame);
        this.title = ViewUtil.findView(view, R.id.playlistTitle);
        this.count = ViewUtil.findView(view, R.id.playlistCount);
        this.modeMark = ViewUtil.findView(view, R.id.modeMark);
    }
}
