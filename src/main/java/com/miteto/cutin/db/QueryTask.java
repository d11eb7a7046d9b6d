/*
 * Queries the request's uri using every query field it holds, and returns the resolver's cursor,
 * which may be null.
 */
package com.miteto.cutin.db;

import android.database.Cursor;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

/**
 * QueryTask query into content provider
 */
class QueryTask extends CallbackTask {

    final AsyncContentRequest request;

    QueryTask(AsyncContentRequest request,ResultCallback callback){
        super(callback);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runQuery(params);
    }

    /**
     * runQuery() is execute long time process.
     * @return Result cursor.
     */
    protected Cursor runQuery(Object[] params){
        // Fields never set through setQueryArgs are null, which the provider treats as all
        // columns, no filter and default order.
        return request.resolver.query(request.uri, request.projection, request.selection, request.selectionArgs, request.sortOrder);
    }
}
