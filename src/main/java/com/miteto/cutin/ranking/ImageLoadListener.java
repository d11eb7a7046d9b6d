package com.miteto.cutin.ranking;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;

class ImageLoadListener implements ImageLoader.ImageListener {
    final RankingFetcher fetcher;
    final ImageView imageView;
    final String url;

    ImageLoadListener(RankingFetcher fetcher, ImageView imageView, String url) {
        this.fetcher = fetcher;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the view is left blank if it still waits for this url. Its tag still holds
        // the url.
        if (url.equals(imageView.getTag())) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean immediate) {

        // The tag is the url most recently requested for this view by RankingFetcher.loadImage.
        String tag = (String) imageView.getTag();

        if (response.getBitmap() != null) {
            // only show the bitmap if the view still waits for this url
            if (response.getRequestUrl().equals(tag)) {
                imageView.setImageBitmap(response.getBitmap());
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
