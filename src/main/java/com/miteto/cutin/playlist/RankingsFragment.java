/*
 * Shows three rows of ranking apps, recent, mascot and tool, each holding as many icons as fit
 * across the screen. Rankings are fetched through RankingFetcher and kept in the rankings field;
 * RankingsCallback stores them and calls refreshRankings, which fills the frames or, when the list
 * is null, swaps each frame's message for a retry button. Each icon spins and fades in while its
 * image loads and opens the app's store page when tapped.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.ranking.RankingFetcher;
import com.miteto.cutin.ranking.model.AppInfo;
import com.miteto.cutin.util.DataSource;
import com.miteto.cutin.util.DisplayUtil;

import java.util.ArrayList;

/**
 * ランキング表示フラグメント
 */
public class RankingsFragment extends Fragment {

    private RankingFetcher rankingLoader;
    Context activity;
    /**
     * Null until a fetch result arrives; when set, index 0 holds recent, 1 tools and 2 mascot.
     */
    ArrayList rankings;
    /**
     * Filled in onCreateView as recent, mascot, tool; RetryListener also walks these.
     */
    ViewGroup[] frames = new ViewGroup[3];
    private LayoutInflater inflater;
    private int iconsPerRow;
    private Animation spinAnimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        inflater = LayoutInflater.from(activity);
        rankingLoader = new RankingFetcher(activity, (DataSource) activity.getApplication());
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinAnimation = createSpinAnimation(getActivity());
        computeColumns(getResources());
    }

    private void computeColumns(Resources res) {
        int iconSize = res.getDimensionPixelSize(R.dimen.ranking_icon_size);
        int iconPadding = res.getDimensionPixelSize(R.dimen.ranking_icon_padding);
        int iconWidth = iconSize + iconPadding * 2;

        Point screen = DisplayUtil.getScreenSize(getActivity());
        // Integer division drops the remainder: on a 1080 px wide screen with 144 px icons and 12
        // px padding, each cell is 168 px and 1080 / 168 gives 6 icons. A cell wider than the
        // screen gives 0 and no icons.
        iconsPerRow = screen.x / iconWidth;
    }

    Animation createSpinAnimation(Context context) {
        final int dimension = context.getResources().getDimensionPixelSize(R.dimen.ranking_icon_size);
        // false lets each child keep its own interpolator, so the spin stays linear.
        AnimationSet animSet = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(600);
        // Pivots on the icon's center; the spin repeats forever while the fade runs once over 600
        // ms.
        RotateAnimation anim = new RotateAnimation(0, 360, dimension / 2, dimension / 2);
        anim.setDuration(600);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        animSet.addAnimation(alpha);
        animSet.addAnimation(anim);
        return animSet;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width can change, for example on rotation, so the icon count is recomputed
        // and the rows redrawn.
        computeColumns(getResources());
        refreshRankings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View layout = inflater.inflate(R.layout.fragment_rankings, container, false);
        frames[0] = (ViewGroup) layout.findViewById(R.id.frame_recent);
        frames[1] = (ViewGroup) layout.findViewById(R.id.frame_mascot);
        frames[2] = (ViewGroup) layout.findViewById(R.id.frame_tool);

        View btnMascotMore = layout.findViewById(R.id.category_mascot_more);
        btnMascotMore.setOnClickListener(new MascotMoreListener(this));

        View btnToolMore = layout.findViewById(R.id.category_tool_more);
        btnToolMore.setOnClickListener(new ToolMoreListener(this));

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the fetch when rankings were already stored, such as by a callback that arrived
        // earlier.
        if(rankings == null)
            loadRankings();
    }

    /** ランキング情報を取得し、結果がRankingsCallbackに帰ってくる */
    final void loadRankings() {
        rankingLoader.loadRankings(new RankingsCallback(this));
    }

    /** View にランキング情報を適用する。エラーメッセージも制御する */
    void refreshRankings() {
        if(rankings != null) {
            ArrayList<AppInfo> recent = (ArrayList<AppInfo>)rankings.get(0);
            ArrayList<AppInfo> tools = (ArrayList<AppInfo>)rankings.get(1);
            ArrayList<AppInfo> mascot = (ArrayList<AppInfo>)rankings.get(2);

            fillFrame(frames[0], recent);
            // The order crosses: mascot, list index 2, goes to frames[1] and tools, list index 1,
            // to frames[2].
            fillFrame(frames[1], mascot);
            fillFrame(frames[2], tools);
        }
        else {
            for(ViewGroup frame : frames) {
                // Each frame is expected to hold the message as child 0 and the retry button as
                // child 1; a frame that does not is logged and skipped, and the other frames are
                // still updated.
                try {
                    TextView text = (TextView)frame.getChildAt(0);
                    Button retry = (Button)frame.getChildAt(1);
                    text.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new RetryListener(this));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AppInfo の情報を View に適用する
     * @param root 子をいつくか持っている View (xml の LinearLayout とか)
     * @param rankings 表示するアプリ情報のリスト
     */
    private void fillFrame(ViewGroup root, ArrayList<AppInfo> rankings) {
        if(isAdded()) {
            root.removeAllViews();
            // Shows at most iconsPerRow items, so a list of 10 with 6 per row shows the first 6.
            for(int i = 0; i < rankings.size() && i < iconsPerRow; i++) {
                AppInfo appInfo = rankings.get(i);
                View iconcell = inflater.inflate(R.layout.rankings_iconcell, root, false);
                root.addView(iconcell);
                bindIcon(iconcell, appInfo);

                ImageView icon = (ImageView) iconcell.findViewById(R.id.image1);
                icon.startAnimation(spinAnimation);
                rankingLoader.loadImage(icon, appInfo.imageUrl);
                ((TextView) iconcell.findViewById(R.id.text1)).setText(String.valueOf(appInfo.title));
            }
        }
    }

    private void bindIcon(View iconcell, AppInfo appInfo) {
        iconcell.setTag(appInfo);
        iconcell.setOnClickListener(new RankingIconListener(this, appInfo));
    }
}
