/*
 * A FrameLayout that creates and hosts an AdView on demand. loadAd builds the view, attaches it
 * and issues a request. reloadAd tears the current view down and loads again, and every
 * configuration change triggers that reload. pause, destroy and reset reach the AdView only once
 * one exists, so calling them before loadAd does nothing.
 */
package com.miteto.cutin.ext;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SmartBanner extends FrameLayout {

    private AdView adView;


    public SmartBanner(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public void loadAd(Context context) {
        setPadding(0, 0, 0, 0);

        adView = new AdView(context);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.g);
        addView(adView);

        AdRequest adRequest = new AdRequest.Builder().a();
        adView.a(adRequest);
    }


    /**
     * Clears the reference and all children before loadAd, so the frame ends up holding only the
     * new AdView; with no ad loaded yet it just loads.
     */
    public void reloadAd(Context context) {
        if (adView != null) {
            adView.b();
            adView.removeAllViews();
            adView.a();
            adView = null;
            removeAllViews();
        }
        loadAd(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadAd(getContext());
    }

    public void pause() {
        if (adView != null) {
            adView.c();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.b();
        }
    }

    public void reset() {
        if (adView != null) {
            adView.removeAllViews();
            adView.a();
        }
    }

}
