/*
 * Offers a list of names and reports the tapped one to the target fragment. onCreate reads the
 * names from getItemNames(), and onViewCreated wraps each in a TextListItem and passes them to
 * setItems, so list positions match array indexes. A tap while resumed sends the position to the
 * target's onActivityResult with RESULT_OK and then dismisses the dialog.
 */
package com.miteto.cutin.dialog.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miteto.cutin.adapter.base.ListItem;

import java.util.ArrayList;
import java.util.List;

abstract public class SelectionDialogFragment extends ListDialogFragment implements AdapterView.OnItemClickListener {
    public static String EXTRA_ARG = "EXTRA_ARG";
    private String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The names are read before the view exists, because onViewCreated(View, Bundle) builds the list items
        // from them.
        items = getItemNames();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        List listItems = createListItems();
        setItems(listItems);
    }

    protected abstract String[] getItemNames();

    public List createListItems() {
        // One TextListItem per name, in array order, so position 0 is items[0].
        List<ListItem> list = new ArrayList<>(items.length);
        for (String str : items) {
            list.add(new TextListItem(str));
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isResumed()) {
            final Fragment target = this.getTargetFragment();
            // With no target fragment the tap is ignored and the dialog stays open.
            if (target != null) {
                final Intent data = new Intent();
                data.putExtra(EXTRA_ARG, position);
                // The result is the clicked position as an int under EXTRA_ARG. It is delivered
                // before dismiss() is called.
                target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                dismiss();
            }
        }
    }

}
