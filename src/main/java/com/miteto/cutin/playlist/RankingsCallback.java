/*
 * Receives the fetched rankings: status -2 first purges old click records, then the list is stored
 * even when detached and applied to the views only while attached.
 */
package com.miteto.cutin.playlist;

import java.util.ArrayList;

import com.miteto.cutin.db.ClickRecorder;
import com.miteto.cutin.ranking.CategoryCallback;

/** ランキング情報の取得が完了してここに来る */
class RankingsCallback implements CategoryCallback {
    final RankingsFragment owner;
    RankingsCallback(RankingsFragment owner) { this.owner = owner; }

    @Override
    public void onResult(int statusCode, ArrayList rankings) {
        if(statusCode == -2) {
            ClickRecorder.purgeOldClicks(owner.activity);
        }
        owner.rankings = rankings;
        if(owner.isAdded())
            owner.refreshRankings();
    }
}
