/*
 * Supplies a list of items, given a Context and a Handler.
 */
package com.miteto.cutin.adapter.base;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public interface ItemProvider {

    public List loadItems(Context context, Handler handler);
}
