/*
 * Writes the request's values to whatever its uri names, with no selection, and returns the number
 * of rows changed.
 */
package com.miteto.cutin.db;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

class UpdateTask extends CallbackTask {

    final AsyncContentRequest request;

    UpdateTask(AsyncContentRequest request, ResultCallback callback){
        super(callback);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runUpdate(params);
    }

    protected Integer runUpdate(Object[] params){
        // With a null selection, a collection URI updates every row of its table and an item URI
        // only that row.
        return request.resolver.update(request.uri,request.values, null, null);
    }

}
