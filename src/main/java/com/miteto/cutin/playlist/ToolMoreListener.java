/*
 * Handles the tool category's more button: it logs the click under "tool" and opens the category
 * ranking view with index 1, where refreshRankings reads the tools list.
 */
package com.miteto.cutin.playlist;

import android.view.View;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.settings.CategoryRankingFragment;

/** ツールカテゴリの [もっと見る] を押したとき、ランキング情報の全部を表示する */
class ToolMoreListener implements View.OnClickListener {
    final RankingsFragment owner;

    ToolMoreListener(RankingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.trackClickMore(owner.getActivity(), "tool");
        CategoryRankingFragment.newInstance(1).showIfAbsent(owner.getFragmentManager());
    }
}
