/*
 * Posted with a delay by DefaultCutinView.start. It begins the 200 ms background fade-out that
 * ends the cut-in.
 */
package com.miteto.cutin.services;

class FadeOutBackgroundRunnable implements Runnable {
    final DefaultCutinView owner;

    FadeOutBackgroundRunnable(DefaultCutinView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fadeOutBackground(200);
    }
}
