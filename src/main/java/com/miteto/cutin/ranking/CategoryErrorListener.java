package com.miteto.cutin.ranking;

import android.util.Log;

import com.a.a.aa;
import com.a.a.u;

class CategoryErrorListener implements u {
    final RankingFetcher fetcher;
    final CategoryCallback callback;

    CategoryErrorListener(RankingFetcher f, CategoryCallback callback) {
        this.fetcher = f;
        this.callback = callback;
    }

    @Override
    public void a(aa arg0) {
        // Any request error is reported as ERROR with null packs, the same as a parse failure.
        Log.e("CRB:", "66 onErrorResponse:" + arg0);
        callback.onResult(CategoryCallback.ERROR, null);
    }
}
