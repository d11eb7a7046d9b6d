/*
 * View holder for playlist rows that holds the icon, title, count and mode mark, each found by id
 * once. Its static getLayoutId names the layout that these ids are looked up in, and
 * PlaylistBinder inflates its rows from it.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

/**
 * プレイリスト一覧用描画項目ホルダ。
 *
 */
public class PlaylistHolder extends ItemHolder {

    public final View icon;
    public final TextView title;
    public final TextView count;
    public final View modeMark;

    public static int getLayoutId() {
        return R.layout.item_dialog_playlist;
    }

    public PlaylistHolder(View view) {
        super(view);
        this.icon = ViewUtil.findView(view, R.id.playlistIcon);
        this.title = ViewUtil.findView(view, R.id.playlistTitle);
        this.count = ViewUtil.findView(view, R.id.playlistCount);
        this.modeMark = ViewUtil.findView(view, R.id.modeMark);
    }
}
