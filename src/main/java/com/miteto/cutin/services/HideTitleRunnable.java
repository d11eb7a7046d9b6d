/*
 * Posted with a delay by DefaultCutinView.start. It slides the title out over 300 ms.
 */
package com.miteto.cutin.services;

class HideTitleRunnable implements Runnable {
    final DefaultCutinView owner;

    HideTitleRunnable(DefaultCutinView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.slideOutTitle(300);
    }
}
