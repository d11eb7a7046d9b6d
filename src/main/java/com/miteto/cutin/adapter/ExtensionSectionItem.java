/*
 * Shows an extension app as a non-selectable section header with its label and a fixed icon built
 * from a_2.THREE_DOTS. Only the touch area is clickable, and a click reports whatever code the
 * static clickTarget holds at that moment.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.b.a.a.a.a_2;
import com.miteto.cutin.util.DrawableFactory;

public class ExtensionSectionItem extends ItemBinder implements View.OnClickListener {
    
    private CharSequence label;
    private Drawable icon;
    public ResolveInfo resolveInfo;
    /**
     * Static, so one value is shared by every instance; it starts at 0 and any change applies to
     * the next click on every header.
     */
    public static int clickTarget = 0;

    public ExtensionSectionItem(Context context, ResolveInfo resolveInfo) {
        super();
        this.resolveInfo = resolveInfo;
        // The label is loaded once here rather than on each bind.
        label = resolveInfo.loadLabel(context.getPackageManager());
        icon = DrawableFactory.createIcon(context, a_2.THREE_DOTS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_section_extension_trigger;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((ExtensionSectionHolder) holder, context, inflater);
    }
    
    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }
    
    protected ExtensionSectionHolder newHolder(View view) {
        return new ExtensionSectionHolder(view);
    }

    protected void bindHolder(ExtensionSectionHolder holder, Context context,
            LayoutInflater inflater) {
        holder.label.setText(label);
        holder.icon.setBackgroundDrawable(icon);
        // Only the touch area gets this item as its click listener; the label and icon are not
        // wired.
        holder.touchArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        notifyClick(clickTarget, v, this);        
    }
    
}
