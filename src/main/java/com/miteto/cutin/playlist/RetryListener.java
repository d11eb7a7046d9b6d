/*
 * Handles the retry button shown after a failed ranking fetch: it shows each frame's message
 * again, hides the buttons and restarts the fetch, whose result comes back through
 * RankingsCallback.
 */
package com.miteto.cutin.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/** ランキング情報の取得に失敗していたときに表示する[リトライ]ボタンが押されたことを知るリスナ */
class RetryListener implements View.OnClickListener {
    final RankingsFragment owner;

    RetryListener(RankingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            for(ViewGroup frame : owner.frames) {
                TextView text = (TextView)frame.getChildAt(0);
                Button retry = (Button)frame.getChildAt(1);
                text.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
            }
            // Runs only after every frame has been reset.
            owner.loadRankings();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
