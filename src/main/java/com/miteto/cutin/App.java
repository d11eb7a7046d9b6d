package com.miteto.cutin;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.miteto.cutin.cache.BitmapCache;
import com.miteto.cutin.ext.TrackerId;
import com.miteto.cutin.util.DataSource;

import java.util.HashMap;

/**
 * Keeps one request queue, one image loader over it and one tracker per TrackerId, each made on
 * first use.
 */
public class App extends Application implements DataSource {

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    public synchronized Tracker getTracker(TrackerId id) {
        Tracker tracker = trackers.get(id);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
            trackers.put(id, tracker);
        }
        return tracker;
    }

    @Override
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), BitmapCache.getInstance());
        }
        return imageLoader;
    }

    @Override
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
