/*
 * Shows an extension trigger setting as one text row: the chosen TriggerRecord's name, or a
 * not-set text when there is none, with the given icon on the left. The fallback string and the
 * icon size are prepared in the constructor so bind only assigns them.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.util.DisplayUtil;

public class ExtensionTriggerItem extends ItemBinder {

    public TriggerRecord extension;
    public String extensionName;
    private String notSetText;
    private Drawable icon;

    /**
     * The icon must be non-null; its bounds are set here to a 24-unit square, which changes the
     * passed drawable itself.
     */
    public ExtensionTriggerItem(Context context, TriggerRecord trigger,
            String triggerName, Drawable icon) {
        super();
        this.extension = trigger;
        this.extensionName = triggerName;
        this.notSetText = context.getString(R.string.not_set_cutin);
        this.icon = icon;
        int s = DisplayUtil.dpToPx(context.getResources(), 24);
        // setCompoundDrawables uses these bounds as they are, so without them the icon would draw
        // at empty size.
        icon.setBounds(0, 0, s, s);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_settings_extension_trigger;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((ExtensionTriggerHolder) holder, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected ExtensionTriggerHolder newHolder(View view) {
        return new ExtensionTriggerHolder(view);
    }

    protected void bindHolder(ExtensionTriggerHolder holder, Context context,
            LayoutInflater inflater) {
        // extension is public and may be replaced or set to null; the label follows on the next
        // bind.
        if (extension == null) {
            holder.label.setText(notSetText);
        } else {
            holder.label.setText(extension.name);
        }
        holder.label.setCompoundDrawables(icon, null, null, null);
    }
}
