/*
 * Collects the arguments of one content resolver call and starts a task that performs it. Each
 * action reads fields that a setter must fill first: setQueryArgs for query, setUriProjection for
 * queryAll, setInsertTarget for insert, setUpdateTarget for update, setUri for delete and
 * setOperations for applyBatch. Tasks keep a reference to this object and read its fields when
 * they run, not when they are created. Changing the fields before a started task runs therefore
 * changes what that task uses.
 */
package com.miteto.cutin.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;

public class AsyncContentRequest {

    Uri uri;
    ContentValues values;
    /**
     * Passed straight to ContentResolver.applyBatch, so every entry must be a
     * ContentProviderOperation.
     */
    ArrayList operations;
    ContentResolver resolver;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;

    /**
     * getActivity returns null for a fragment that is not attached, and the constructor below
     * would then fail reading the resolver.
     */
    public AsyncContentRequest(Fragment fragment) {
        this(fragment.getActivity());
    }

    public AsyncContentRequest(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * query() execute query into content provider
     */
    public void query(Uri uri, ResultCallback callback) {
        // Only the uri is taken here; projection, selection, args and order come from
        // setQueryArgs, and when they are null the query returns all columns, unfiltered, in
        // default order.
        this.uri = uri;
        new QueryTask(this, callback).execute();
    }

    public void setQueryArgs(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * queryAll() execute query without selection into content provider
     */
    public void queryAll(ResultCallback callback) {
        // Uses uri and projection as last set, and ignores any selection, args or sort order on
        // this request.
        new QueryAllTask(this, callback).execute();
    }

    public void setUriProjection(Uri uri, String[] projection) {
        this.uri = uri;
        this.projection = projection;
    }

    /**
     * insert() execute insert into content provider
     */
    public void insert(ResultCallback callback) {
        new InsertTask(this, callback).execute();
    }

    public void setInsertTarget(Uri uri, ContentValues values){
        this.uri = uri;
        this.values = values;
    }

    public void update(ResultCallback callback) {
        new UpdateTask(this, callback).execute();
    }

    public void setUpdateTarget(Uri uri, ContentValues values){
        this.uri = uri;
        this.values = values;
    }

    public void applyBatch(String authority,ResultCallback callback) {
        new ApplyBatchTask(this, callback,authority).execute();
    }

    public void setOperations(ArrayList operations){
        this.operations = operations;
    }

    public void delete(ResultCallback callback) {
        new DeleteTask(this, callback).execute();
    }

    public void setUri(Uri uri){
        this.uri = uri;
    }
}
