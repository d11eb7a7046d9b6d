/*
 * Binds one PlayItem into a row inflated from item_list_playitem. The icon is fetched through
 * ListItem's cached or threaded loading, keyed by the item's cutinAction, and the title and an
 * optional daily time range are shown. The sort handle is shown only in edit mode. Clicks on the
 * icon and edit frame, and long clicks on the edit frame, go to the ItemClickListener through
 * notifyClick with types 1, 2 and 3.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.util.DrawableCache;
import com.miteto.cutin.util.TimeUtil;

public class PlayItemBinder extends ItemBinder implements View.OnClickListener, View.OnLongClickListener {

    // プレイリストアイテム(CutinInfoとは違う)
    public PlayItem playItem;

    /**
     * Taken from the constructor's Context so that every bind can hand it to the icon loader.
     */
    private final PackageManager packageManager;
    public boolean editMode;

    public PlayItemBinder(Context context, PlayItem item, boolean editMode) {
        this.packageManager = context.getPackageManager();
        this.playItem = item;
        this.editMode = editMode;
    }

    @Override
    protected void bind(ItemHolder holder, Context context, LayoutInflater inflater) {
        bindPlayItem((PlayItemHolder)holder, context, inflater);
    }

    protected void bindPlayItem(PlayItemHolder holder, Context context, LayoutInflater inflater) {

        // アイコン監視
        // アイテムにセット        
        loadIconFromPlayItem(packageManager, holder.icon, this.playItem);

        // ラベル表示
        holder.title.setText(this.playItem.name);

        // アクションを設定
        holder.icon.setOnClickListener(this);
        // Listeners are set on every bind because a recycled row's views still point at whichever
        // binder bound them last; this binder is then reported as the owner.
        holder.editFrame.setOnClickListener(this);
        holder.editFrame.setOnLongClickListener(this);

        // 時間帯表示
        if (playItem.dailyTimeFrom >= 0) {
            holder.timeTag.setVisibility(View.VISIBLE);

            // 時刻をH:MM形式にする
            int[] timeFrom = TimeUtil.toHourMinute(playItem.dailyTimeFrom);
            int[] timeTo = TimeUtil.toHourMinute(playItem.dailyTimeTo);
            // Hours are unpadded and minutes are zero-padded, so toHourMinute results [9, 5] and
            // [17, 30] print as "9:05 - 17:30". A negative dailyTimeFrom hides the tag instead.
            holder.timeTag.setText(String.format("%1$1d:%2$02d - %3$1d:%4$02d",
                        timeFrom[0], timeFrom[1], timeTo[0], timeTo[1]));

        } else {
            holder.timeTag.setVisibility(View.GONE);
        }

        if (this.editMode) {
            holder.sortFrame.setVisibility(View.VISIBLE);
            holder.sortHandle.setBackgroundDrawable(DrawableCache.getResizeIcon(context));

        } else {
            holder.sortFrame.setVisibility(View.GONE);
        }
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    /**
     * Reached only through createHolder, which getHolder calls when the row has no tag yet, so the
     * time icon is attached once per inflated row rather than on every bind.
     */
    protected PlayItemHolder newHolder(View view) {
        PlayItemHolder holder = new PlayItemHolder(view);

        // アイコンを設定
        holder.timeTag.setCompoundDrawables(DrawableCache.getTimeIcon(view.getContext()), null, null, null);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_playitem;
    }


    /* イベント関連
     */

    @Override
    public void onClick(View v) {
        // Only the icon and the edit frame get this listener in bindPlayItem, so any other id is
        // ignored.
        switch (v.getId()) {

        case R.id.playitemIcon:
            notifyClick(1, v, this); // アイコンクリック
            break;

        case R.id.playitemEditFrame:
            notifyClick(2, v, this); // 編集枠短押し
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true only for the edit frame consumes the long press, so Android does not
        // follow it with a short click.
        boolean longHandled = false;

        switch (v.getId()) {

        case R.id.playitemEditFrame:
            notifyClick(3, v, this); // 編集枠長押し
            longHandled = true;
            break;

        default:
            break;
        }

        return longHandled;
    }
}
