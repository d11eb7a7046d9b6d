/*
 * Opens the store page of a tapped ranking app: it records the click by the app's id, logs the
 * package name, then starts a market: URI view with a bottom-entry transition.
 */
package com.miteto.cutin.playlist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.db.ClickRecorder;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ranking.model.AppInfo;

/** ランキングアプリがクリックされたらグーグルプレイに飛ぶ */
class RankingIconListener implements View.OnClickListener {
    final AppInfo item;
    final RankingsFragment owner;

    RankingIconListener(RankingsFragment owner, AppInfo appInfo) {
        this.owner = owner;
        this.item = appInfo;
    }

    @Override
    public void onClick(View v) {
        ClickRecorder.recordClick(owner.getActivity(), item.id);
        AnalyticsHelper.trackFind(owner.getActivity(), item.packageName);

        // The package name becomes the id query parameter of the details URI.
        final Uri marketUri = Uri.parse("market://details?id=" + item.packageName);
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        owner.startActivity(marketIntent);
		owner.getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_fix);
	}
}
