package com.miteto.cutin.ranking;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AppsErrorListener implements Response.ErrorListener {
    final RankingFetcher fetcher;
    final AppsCallback callback;

    AppsErrorListener(RankingFetcher f, AppsCallback callback) {
        this.fetcher = f;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // Any request error is reported as ERROR with a null list.
        Log.e("CRB:", "53 onErrorResponse:" + arg0);
        callback.onResult(AppsCallback.ERROR, null);
    }
}
