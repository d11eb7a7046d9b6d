/*
 * Deletes whatever the request's uri names, with no selection, and returns the row count the
 * resolver reports.
 */
package com.miteto.cutin.db;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

class DeleteTask extends CallbackTask {

    final AsyncContentRequest request;

    DeleteTask(AsyncContentRequest request,ResultCallback callback){
        super(callback);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runDelete(params);
    }

    protected Integer runDelete(Object[] params){
        // With a null selection, a collection URI removes every row of its table and an item URI
        // removes that one row.
        return request.resolver.delete(request.uri, null, null);
    }

}
