package com.miteto.cutin.db;

import android.net.Uri;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

/**
 * InsertTask insert into content provider
 */
class InsertTask extends CallbackTask {

    final AsyncContentRequest request;

    InsertTask(AsyncContentRequest request,ResultCallback callback){
        super(callback);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInsert(params);
    }

    /**
     * runInsert() is execute long time process.
     * @return Result uri.
     */
    protected Uri runInsert(Object[] params){
        // Returns the new row's URI. The providers above throw SQLException when the row is not
        // written.
        return request.resolver.insert(request.uri, request.values);
    }

}
