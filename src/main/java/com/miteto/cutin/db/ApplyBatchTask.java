/*
 * Runs the request's batch of operations against one provider authority and returns the
 * per-operation results. It returns null when the batch fails with RemoteException or
 * OperationApplicationException.
 */
package com.miteto.cutin.db;

import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

class ApplyBatchTask extends CallbackTask {

    final AsyncContentRequest request;
    final String authority;

    ApplyBatchTask(AsyncContentRequest request, ResultCallback callback,String authority){
        super(callback);
        this.request = request;
        this.authority = authority;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runApplyBatch(params);
    }

    /**
     * Both checked exceptions are printed and swallowed, so failure shows up only as a null
     * result.
     */
    protected ContentProviderResult[] runApplyBatch(Object[] params){
        ContentProviderResult[] results = null;
        try {
            // request.operations must be set through setOperations before applyBatch starts this
            // task.
            results = request.resolver.applyBatch(authority,request.operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return results;
    }

}
