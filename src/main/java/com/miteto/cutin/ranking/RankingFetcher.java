/*
 * Entry point for ranking data and app icons. loadRankings and loadCategory build POST requests
 * whose listeners parse the JSON with parseApp and report to the caller's callback, then queue
 * them on the DataSource request queue. loadImage shows an icon from BitmapCache when present.
 * Otherwise it tags the ImageView with the url and fetches through the image loader, so a late
 * response for a reused view can be told apart by its tag.
 */
package com.miteto.cutin.ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.miteto.cutin.cache.BitmapCache;
import com.miteto.cutin.cache.BitmapDisplayDrawable;
import com.miteto.cutin.db.ClickRecorder;
import com.miteto.cutin.ranking.model.AppInfo;
import com.miteto.cutin.util.DataSource;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingFetcher {

    private Context context;
    private DataSource networkManager;

    public RankingFetcher(Context context, DataSource networkManager) {
        this.networkManager = networkManager;
        this.context = context;
    }

    public void loadRankings(final CategoryCallback callback) {

        // Stored click counts per app id are sent with the request; RankingsRequest turns each
        // into a clicks[id] parameter.
        HashMap clicks = ClickRecorder.loadClickCounts(context);
        RankingsRequest request = new RankingsRequest(categoryResponseListener(callback),
                categoryErrorListener(callback), clicks);

        networkManager.getRequestQueue().add(request);
    }

    private Response.Listener categoryResponseListener(final CategoryCallback callback) {
        return new CategoryResponseListener(this, callback);
    }

    private Response.ErrorListener categoryErrorListener(final CategoryCallback callback) {
        return new CategoryErrorListener(this, callback);
    }

    public void loadCategory(int categoryId, final AppsCallback callback) {
        CategoryRequest request = new CategoryRequest(appsResponseListener(callback),
                appsErrorListener(callback), categoryId);

        networkManager.getRequestQueue().add(request);
    }

    private Response.Listener appsResponseListener(final AppsCallback callback) {
        return new AppsResponseListener(this, callback);
    }

    /**
     * Throws JSONException if id, package, imageurl or the chosen title key is missing; title_ja
     * is read under a Japanese locale and title otherwise.
     */
    static AppInfo parseApp(JSONObject jo) throws JSONException {
        AppInfo app = new AppInfo();
        app.id = jo.getInt("id");

        if(DeviceInfo.isJapaneseLocale())
            app.title = jo.getString("title_ja");
        else
            app.title = jo.getString("title");


        app.packageName = jo.getString("package");
        app.imageUrl = jo.getString("imageurl");
        return app;
    }

    private Response.ErrorListener appsErrorListener(final AppsCallback callback) {
        return new AppsErrorListener(this,callback);
    }

    public void loadImage(ImageView imageView, String url) {


        // A null or empty url does nothing, leaving the view's current image and tag as they are.
        if (!TextUtils.isEmpty(url)) {
            BitmapCache cache = BitmapCache.getInstance();

            Bitmap bm = cache.readBitmap(url);
            // The tag is set on a cache hit too, so a pending load for an older url sees a
            // different tag and is not shown.
            if (bm != null) {
                imageView.setTag(url);
                imageView.setImageDrawable(new BitmapDisplayDrawable(bm));
            } else {
                Object tag = imageView.getTag();

                // The same url already tagged on this view skips a second request.
                if (tag != null && tag instanceof String && ((String) tag).equals(url)) {
                    Logger.logError("CRB", "skip1 image load: tag already setted.");
                    return;
                }

                // Clearing first keeps the previous icon from showing while the new one loads.
                imageView.setImageBitmap(null);
                imageView.setTag(url);

                ImageLoader.ImageListener listener = imageLoadListener(imageView, url);
                networkManager.getImageLoader().get(url, listener);
            }
        }
    }

    private ImageLoader.ImageListener imageLoadListener(final ImageView imageView, final String url) {
        return new ImageLoadListener(this, imageView, url);
    }


}
