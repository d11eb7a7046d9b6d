/*
 * Non-selectable section header that puts a fixed title into the text1 view of an underlined
 * header layout on each getView.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.util.ViewUtil;

public class SectionUnderlineItem extends ListItem {

    private CharSequence title;

    public SectionUnderlineItem(CharSequence title) {
        super();
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_section_underline;
    }

    @Override
    public View getView(LayoutInflater inflater, Context context,
            View convertView, ViewGroup parent) {
        View view = super.getView(inflater, context, convertView, parent);
        // The text view is looked up on every call because this item keeps no holder for recycled
        // views.
        TextView text = ViewUtil.findView(view, R.id.text1);
        text.setText(title);
        return view;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
