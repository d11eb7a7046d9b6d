/*
 * Queries the request's uri with its projection only, returning the resolver's cursor with no
 * filter or sort order.
 */
package com.miteto.cutin.db;

import android.database.Cursor;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

class QueryAllTask extends CallbackTask {

    final AsyncContentRequest request;

    QueryAllTask(AsyncContentRequest request,ResultCallback callback){
        super(callback);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runQueryAll(params);
    }

    /**
     * runQueryAll() is execute long time process.
     * @return Result cursor.
     */
    protected Cursor runQueryAll(Object[] params){
        // uri and projection come from setUriProjection; selection, args and sort order are passed
        // as null even if the request holds them.
        return request.resolver.query(request.uri, request.projection, null, null, null);
    }

}
