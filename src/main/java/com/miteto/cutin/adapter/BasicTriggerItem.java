/*
 * Shows one SystemTrigger as a checkable row with its name, medium icon and a check mark. The
 * enabled flag lives in the item, not the view: setEnabled and toggleEnabled change only the
 * field, and the check mark follows on the next bind.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.trigger.SystemTrigger;

public class BasicTriggerItem extends ItemBinder {

    public final SystemTrigger trigger;
    /**
     * Defaults to false, so a new item shows unchecked until setEnabled or toggleEnabled is
     * called.
     */
    private boolean enabled;
    private Drawable icon;

    public BasicTriggerItem(Context context, SystemTrigger trigger) {
        super();
        this.trigger = trigger;
        // Fetched once with a null ResolveInfo and reused on every bind.
        icon = trigger.getMediumIcon(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_settings_basic_trigger;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((CheckedTextHolder) holder, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected CheckedTextHolder newHolder(View view) {
        return new CheckedTextHolder(view);
    }

    protected void bindHolder(final CheckedTextHolder holder, Context context,
            LayoutInflater inflater) {
        holder.checkedText.setText(trigger.getName(context));
        holder.checkedText.setCompoundDrawables(icon, null, null, null);
        holder.checkedText.setChecked(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Flips the flag and returns the new value, e.g. false becomes true and true is returned.
     */
    public boolean toggleEnabled() {
        enabled = !enabled;
        return enabled;
    }

}
