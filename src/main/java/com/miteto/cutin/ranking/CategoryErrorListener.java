package com.miteto.cutin.ranking;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class CategoryErrorListener implements Response.ErrorListener {
    final RankingFetcher fetcher;
    final CategoryCallback callback;

    CategoryErrorListener(RankingFetcher f, CategoryCallback callback) {
        this.fetcher = f;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // Any request error is reported as ERROR with null packs, the same as a parse failure.
        Log.e("CRB:", "66 onErrorResponse:" + arg0);
        callback.onResult(CategoryCallback.ERROR, null);
    }
}
