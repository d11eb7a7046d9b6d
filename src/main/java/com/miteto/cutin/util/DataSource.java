package com.miteto.cutin.util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Implementations supply the shared Volley image loader and request queue.
 */
public interface DataSource {

    ImageLoader getImageLoader();

    RequestQueue getRequestQueue();
}
