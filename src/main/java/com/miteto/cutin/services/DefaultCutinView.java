/*
 * Default cut-in overlay: it inflates a layout with a background and title and message text, then
 * runs a timed sequence of animations through a Handler. start fades the background in over 200 ms
 * and shows the message at once. At 100 ms the title slides in from the left for 300 ms. At 1000
 * ms it slides out to the right for 300 ms. At 1100 ms the background fades out for 200 ms, and
 * that animation's listener hides the background and stops the engine. createLayout must run
 * before start, because start uses the views it looks up.
 */
package com.miteto.cutin.services;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.overlay.CutinEngine;
import com.miteto.cutin.overlay.CutinService;
import com.miteto.cutin.util.DisplayUtil;
import com.miteto.cutin.util.ViewUtil;

class DefaultCutinView extends CutinEngine {
    /**
     * Bound to the looper of the constructing thread, which is where the delayed runnables run.
     * That thread needs a looper, or construction throws.
     */
    private Handler handler = new Handler();

    /**
     * Package-visible so BackgroundFadeOutListener can hide it when the fade-out ends.
     */
    View background;
    private TextView titleView;
    private TextView messageView;

    private String title;
    private String message;

    public DefaultCutinView(CutinService context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    public View createLayout(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.cutin_default, null);

        background = ViewUtil.findView(view, R.id.background);
        titleView = (TextView) ViewUtil.findView(view, R.id.contentTitle);
        messageView = (TextView) ViewUtil.findView(view, R.id.contentMessage);

        titleView.setText(title);
        messageView.setText(message);

        return view;
    }


    @Override
    public void start() {
        fadeInBackground(200);
        messageView.setVisibility(View.VISIBLE);
        // Delays count from this call. The title slides in from 100 to 400 ms and out from 1000 to
        // 1300 ms. The background fades from 1100 to 1300 ms, so the title and the background
        // finish together.
        handler.postDelayed(new ShowTitleRunnable(this), 100);
        handler.postDelayed(new HideTitleRunnable(this), 1000);
        handler.postDelayed(new FadeOutBackgroundRunnable(this), 1100);
    }

    void fadeInBackground(long duration) {
        // The view is made visible before the fade starts from alpha 0.
        background.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(duration);
        background.startAnimation(animation);
    }

    void fadeOutBackground(long duration) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(new BackgroundFadeOutListener(this));
        background.startAnimation(animation);
    }

    void slideInTitle(long duration) {
        titleView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);

        // The title starts 40 dp left of its place and moves right into it while fading in.
        float slideSize = DisplayUtil.dpToPx(getContext().getResources(), 40);
        TranslateAnimation animation = new TranslateAnimation(-slideSize, 0, 0, 0);
        animation.setDuration(duration);
        // false means each child animation keeps its own interpolator rather than sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);

        titleView.startAnimation(animationSet);
    }

    void slideOutTitle(long duration) {
        // The view stays VISIBLE. setFillAfter below keeps the end state (transparent, 30 dp to
        // the right), so the title looks gone without a visibility change.
        titleView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(duration);

        float slideSize = DisplayUtil.dpToPx(getContext().getResources(), 30);
        TranslateAnimation animation = new TranslateAnimation(0, slideSize, 0, 0);
        animation.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);

        titleView.startAnimation(animationSet);
    }

}
