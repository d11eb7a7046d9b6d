/*
 * A list row that shows a single string. SelectionDialogFragment uses it to turn each name into an
 * item.
 */
package com.miteto.cutin.dialog.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ListItem;

public class TextListItem extends ListItem {

    private String text;

    public TextListItem(String text) {
        this.text = text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_list_text_item;
    }

    @Override
    public View getView(LayoutInflater inflater, Context context, View convertView, ViewGroup parent) {
        convertView = super.getView(inflater, context, convertView, parent);
        // The cast requires the view returned by ListItem.getView to be a TextView for the
        // dialog_list_text_item layout.
        TextView textView = (TextView) convertView;
        textView.setText(text);
        return convertView;
    }
}
