/*
 * Volley error listener for category requests: every network failure is logged and reported to the
 * AppsCallback as ERROR with a null app list.
 */
package com.miteto.cutin.ranking;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AppsErrorListener implements Response.ErrorListener {
    final RankingFetcher fetcher;
    final AppsCallback callback;

    AppsErrorListener(RankingFetcher fetcher, AppsCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("CRB:", "53 onErrorResponse:" + error);
        callback.onResult(AppsCallback.ERROR, null);
    }
}
