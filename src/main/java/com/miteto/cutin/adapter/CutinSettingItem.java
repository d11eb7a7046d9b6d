/*
 * Binds one trigger's cut-in setting card, which shows a single cut-in, a playlist, or a not-set
 * placeholder, and turns taps on its parts into numbered click notifications. bindHolder picks the
 * branch from which of cutin and playlist is non-null, resetting visibility and listeners each
 * time because holders are reused between items. The item itself is the click, long-click and
 * touch listener, so onClick and onLongClick read its current cutin and playlist when the event
 * arrives.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.DrawableCache;

public class CutinSettingItem extends ItemBinder implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {
    public final Trigger trigger;
    /**
     * Public and mutable; a change shows on the next bind. When both cutin and playlist are
     * non-null, the cutin branch wins.
     */
    public CutinInfo cutin;
    public Playlist playlist;
    private Drawable background;
    private Drawable triggerIcon;

    public CutinSettingItem(Context context, Trigger trigger, CutinInfo cutin,
            Playlist playlist) {
        super();
        this.trigger = trigger;
        this.cutin = cutin;
        this.playlist = playlist;
        background = DrawableCache.getCutinIcon(context);
        triggerIcon = trigger.getSmallIcon(context, null);
    }

    /**
     * Same as the other constructor except that the ResolveInfo is passed to getSmallIcon instead
     * of null.
     */
    public CutinSettingItem(Context context, Trigger trigger, CutinInfo cutin,
            Playlist playlist, ResolveInfo info) {
        super();
        this.trigger = trigger;
        this.cutin = cutin;
        this.playlist = playlist;
        background = DrawableCache.getCutinIcon(context);
        triggerIcon = trigger.getSmallIcon(context, info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_settings_cutin;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((CutinSettingHolder) holder, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected CutinSettingHolder newHolder(View view) {
        return new CutinSettingHolder(view);
    }

    protected void bindHolder(CutinSettingHolder holder, Context context,
            LayoutInflater inflater) {
        // Click listeners are attached on every bind because the holder may have served another
        // item before.
        holder.appIconFrame.setOnClickListener(this);
        holder.cutinNameFrame.setOnClickListener(this);
        holder.playlistIcon.setBackgroundDrawable(background);
        holder.triggerName.setText(trigger.getName(context));
        // The touch listener consumes all events, so the trigger name never reacts to taps itself.
        holder.triggerName.setOnTouchListener(this);
        holder.triggerName.setCompoundDrawables(triggerIcon, null, null, null);
        if (cutin != null) {
            holder.playlistIcon.setVisibility(View.GONE);
            holder.playlistInfoFrame.setVisibility(View.GONE);
            loadIconFromItem(context.getPackageManager(), holder.appIcon, cutin);
            holder.cutinName.setText(cutin.name);
            holder.cutinNameFrame.setOnLongClickListener(this);
        } else if (playlist != null) {
            holder.playlistIcon.setVisibility(View.VISIBLE);
            holder.playlistInfoFrame.setVisibility(View.VISIBLE);
            int count = playlist.itemCount;
            holder.playlistCount.setText(Integer.toString(count));
            // playMode 1 shows the random icon; any other value, including 0, shows the loop icon.
            if (playlist.playMode == 1) {
                holder.modeMark
                        .setBackgroundDrawable(DrawableCache
                                .getRandomIcon(context));
            } else {
                holder.modeMark.setBackgroundDrawable(DrawableCache
                        .getLoopIcon(context));
            }
            clearIcon(holder.appIcon);
            holder.appIcon.setImageBitmap(null);
            holder.cutinName.setText(playlist.name);
            holder.cutinNameFrame.setOnLongClickListener(this);
        } else {
            holder.playlistIcon.setVisibility(View.GONE);
            holder.playlistInfoFrame.setVisibility(View.GONE);
            clearIcon(holder.appIcon);
            holder.appIcon.setImageResource(R.drawable.ic_launcher);
            holder.cutinName.setText(R.string.not_set_cutin);
            // Removes a long-click listener left by an earlier cut-in or playlist binding of this
            // holder, so the placeholder name ignores long presses.
            holder.cutinNameFrame.setOnLongClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cutinNameFrame:
            notifyClick(3, v,
                    this);
            break;
        case R.id.appIconFrame:
            // The icon frame reports code 1 when no playlist is set and 2 when one is, e.g. a card
            // with only a cutin reports 1.
            notifyClick(
                    playlist == null ? 1
                            : 2,
                    v, this);
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.cutinNameFrame:
            // With a playlist set, the long press is left unconsumed and no code is reported.
            if (playlist != null) {
                return false;
            }
            // Reports code 4 and returns true, which marks the long press as handled so it does
            // not also end as a click.
            notifyClick(4, v,
                    this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch event on the trigger name
        return true;
    }
}
