/*
 * Stateless card binder that shows the notification trigger's icon beside its name and a
 * right-angle arrow after the message, and reports code 10 when the text frame is tapped.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.util.DrawableFactory;
import com.b.a.a.a.b_2;

public class NotificationMessageItem extends ItemBinder implements
        View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_notigication_cutin;
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }
    
    protected NotificationMessageHolder newHolder(View view) {
        return new NotificationMessageHolder(view);
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((NotificationMessageHolder) holder, context, inflater);
    }

    protected void bindHolder(NotificationMessageHolder holder, Context context,
            LayoutInflater inflater) {
        // Both drawables are created anew on every bind rather than cached in the item.
        holder.triggerName.setCompoundDrawables(
                DrawableFactory.createDrawable(context,
                        SystemTrigger.NOTIFICATION.icon), null, null, null);
        // Placed in the right slot with size 14, so the arrow trails the message text.
        holder.message.setCompoundDrawables(null, null, DrawableFactory
                .createSizedDrawable(context, b_2.ANGLE_RIGHT, 14), null);
        // Only the text frame is wired; taps elsewhere on the card report nothing through this
        // item.
        holder.textFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        notifyClick(10, v,
                this);
    }
}
