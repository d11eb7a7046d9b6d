/*
 * View holder for a play item row. Its constructor looks up the icon, title, sort frame, sort
 * handle, edit frame and time tag by id once. The ItemHolder constructor stores the holder as the
 * row's tag, so recycled rows reuse these references.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

/**
 * プレイアイテムのビューホルダ
 */
public class  PlayItemHolder  extends ItemHolder {

    public final ImageView icon;
    public final TextView title;

    public final View sortFrame;
    public final View sortHandle;
    public final View editFrame;
    public final TextView timeTag;

    public PlayItemHolder(View view) {
        super(view);
        this.icon = ViewUtil.findView(view, R.id.playitemIcon);
        this.title = ViewUtil.findView(view, R.id.playitemTitle);

        this.sortFrame = ViewUtil.findView(view, R.id.sortHandleFrame);
        this.sortHandle = ViewUtil.findView(view, R.id.sortHandleIcon);
        this.editFrame = ViewUtil.findView(view, R.id.playitemEditFrame);
        this.timeTag = ViewUtil.findView(view, R.id.playitemTimeTag);
    }
}
