package com.miteto.cutin.ranking;

import android.util.Log;

import com.a.a.aa;
import com.a.a.u;

class AppsErrorListener implements u {
    final RankingFetcher fetcher;
    final AppsCallback callback;

    AppsErrorListener(RankingFetcher f, AppsCallback callback) {
        this.fetcher = f;
        this.callback = callback;
    }

    @Override
    public void a(aa arg0) {
        // Any request error is reported as ERROR with a null list.
        Log.e("CRB:", "53 onErrorResponse:" + arg0);
        callback.onResult(AppsCallback.ERROR, null);
    }
}
