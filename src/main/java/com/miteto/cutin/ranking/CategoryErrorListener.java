/*
 * Volley error listener for rankings requests: every network failure is logged and reported to the
 * CategoryCallback as ERROR with null packs.
 */
package com.miteto.cutin.ranking;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class CategoryErrorListener implements Response.ErrorListener {
    final RankingFetcher fetcher;
    final CategoryCallback callback;

    CategoryErrorListener(RankingFetcher fetcher, CategoryCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("CRB:", "66 onErrorResponse:" + error);
        callback.onResult(CategoryCallback.ERROR, null);
    }
}
