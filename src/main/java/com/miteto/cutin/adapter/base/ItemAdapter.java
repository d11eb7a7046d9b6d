/*
 * ArrayAdapter whose elements are ListItems that inflate and bind their own rows. getView and
 * isEnabled delegate to the item at each position. The optional SparseArray of item classes
 * defines the view types, so ListView recycles rows only between items of the same class.
 */
package com.miteto.cutin.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ListViewシンプルフレームワーク
 * ItemBinder、ItemHolderの機構を利用して描画更新を改善しようとするクラス。
 * 
 * ItemBinder:        List項目に紐づくモデル的意味合い
 * ItemHolder:        描画項目。値が入ったりアイコンが入ったりする領域。
 * IconLoadTask:    スレッドだけ使う。targetだけ抑えておく
 * IconDeliverTask: 実際の描画：targetを確認してから描画。
 * 
 */
public class ItemAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private SparseArray viewTypes;

    public ItemAdapter(Context context, List items, SparseArray types) {
        super(context, 0, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewTypes = types;
    }

    @Override
    public int getItemViewType(int position) {
        // With no type table, every row shares one view type. Otherwise the type is the index of
        // the item's class among the array's values, and SparseArray returns -1 when the class is
        // absent, so each item class must be registered.
        if (viewTypes == null || viewTypes.size() == 0) {
            return super.getItemViewType(position);

        } else {
            ListItem item = (ListItem)getItem(position);
            return viewTypes.indexOfValue(item.getClass());
        }
    }

    @Override
    public int getViewTypeCount() {
        if (viewTypes == null || viewTypes.size() == 0) {
            return 1;

        } else {
            return viewTypes.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = (ListItem)getItem(position);
        return item.getView(this.inflater, this.context, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem item = (ListItem)getItem(position);
        return item.isSelectable();
    }
}
