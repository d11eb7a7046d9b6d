/*
 * ListItem subclass that fills rows. getView reuses or inflates the row. getHolder then takes the
 * ItemHolder kept in the row's tag, or makes one through createHolder. Finally bind copies the
 * item's values into that holder on every call, including for recycled rows.
 */
package com.miteto.cutin.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描画項目に値を張りつけるタイプ
 *
 */
public abstract class ItemBinder extends ListItem {

    public ItemBinder() {}

    @Override
    public View getView(LayoutInflater inflater, Context context, View convertView, ViewGroup parent) {
        View view = super.getView(inflater, context, convertView, parent);
        ItemHolder holder = getHolder(view);
        bind(holder, context, inflater);
        return view;
    }

    /**
     * View.getTagに保持されたholderを返し、なければ作成する。
     */
    protected ItemHolder getHolder(View view) {
        // Any non-null tag is cast to ItemHolder, so row views must not carry a tag of any other
        // kind.
        Object tag = view.getTag();
        ItemHolder holder = null;

        if (tag != null) {
            holder = (ItemHolder)tag;

        } else {
            holder = createHolder(view);
        }
        return holder;
    }

    /* ヘルパメソッド
     * 以下を実装する必要がある
     */

    /**
     * holderの作成。
     * ViewのgetTagがnullの場合に呼び出される。
     */
    protected abstract ItemHolder createHolder(View view);

    /**
     * 更新処理部。
     * Holderに値をセットする。
     */
    protected abstract void bind(ItemHolder holder, Context context, LayoutInflater inflater);
}
