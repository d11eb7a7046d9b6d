package com.miteto.cutin.ranking;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.a.a.a.t;
import com.a.a.a.u;
import com.a.a.aa;

class ImageLoadListener implements u {
    final RankingFetcher fetcher;
    final ImageView imageView;

    ImageLoadListener(RankingFetcher f, ImageView iv) {
        this.fetcher = f;
        this.imageView = iv;
    }

    @Override
    public void a(aa arg0) {
        // On failure the view is left blank. Its tag still holds the url.
        imageView.setImageBitmap(null);
    }

    @Override
    public void a(final t response, boolean immediate) {

        // The tag is the url most recently requested for this view by RankingFetcher.loadImage.
        String tag = (String) imageView.getTag();

        if (response.a() != null) {
            // only show the bitmap if the view still waits for this url
            if (response.b().equals(tag)) {
                imageView.setImageBitmap(response.a());
                // The fade lasts 200 ms for an asynchronous delivery and 0 ms when immediate is
                // true.
                Animation fadein = new AlphaAnimation(0.0f, 1.0f);
                if (!immediate) {
                    fadein.setDuration(200);
                } else {
                    fadein.setDuration(0);
                }
                imageView.startAnimation(fadein);
            }
        } else {
            // With no bitmap the view is cleared. The tag is left unchanged.
            imageView.setImageBitmap(null);
        }
    }
}
