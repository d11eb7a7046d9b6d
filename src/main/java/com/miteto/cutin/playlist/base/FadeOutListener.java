/*
 * Sets the owning ListFragment's empty frame to GONE once its fade-out ends; without fillAfter,
 * the view would snap back to full opacity when the animation finishes.
 */
package com.miteto.cutin.playlist.base;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    final ListFragment fragment;

    FadeOutListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.emptyFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
