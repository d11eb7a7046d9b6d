/*
 * Handles the mascot category's more button: it logs the click under "mascot" and opens the
 * category ranking view with index 2, the position refreshRankings reads the mascot list from.
 */
package com.miteto.cutin.playlist;

import android.view.View;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.settings.CategoryRankingFragment;

/** マスコットカテゴリの [もっと見る] を押したとき、ランキング情報の全部を表示するダイアログ */
class MascotMoreListener implements View.OnClickListener {
    final RankingsFragment owner;

    MascotMoreListener(RankingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.trackClickMore(owner.getActivity(), "mascot");
        CategoryRankingFragment.newInstance(2).showIfAbsent(owner.getFragmentManager());
    }
}
