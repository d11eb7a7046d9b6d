package com.miteto.cutin.playlist;

import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class ListResultCallback implements ResultCallback {

    final CutinAppListFragment owner;

    ListResultCallback(CutinAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        deliverList((List) result);
    }

    /**
     * The list is dropped unless owner.isAdded() holds, so setItems is only reached in that state.
     */
    public void deliverList(List dataList) {
        if (owner.isAdded()) {
            owner.setItems(dataList);
        }
    }
}
