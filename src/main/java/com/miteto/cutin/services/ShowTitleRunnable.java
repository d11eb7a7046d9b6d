/*
 * Defers a title slide-in: running it calls slideInTitle(300) on the view given at construction.
 */
package com.miteto.cutin.services;

class ShowTitleRunnable implements Runnable {
    final DefaultCutinView owner;

    ShowTitleRunnable(DefaultCutinView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.slideInTitle(300);
    }
}
