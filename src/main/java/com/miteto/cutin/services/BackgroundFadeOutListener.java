/*
 * Waits for the background fade-out to end, then hides the background and asks the owning cut-in
 * view to stop.
 */
package com.miteto.cutin.services;

import android.view.View;
import android.view.animation.Animation;

class BackgroundFadeOutListener implements Animation.AnimationListener {
    final DefaultCutinView owner;

    BackgroundFadeOutListener(DefaultCutinView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This step is skipped once the owner is destroyed, so a late animation callback does not
        // act on a torn-down cut-in.
        if (!owner.isDestroyed()) {
            owner.background.setVisibility(View.INVISIBLE);
            owner.stopIfActive();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
