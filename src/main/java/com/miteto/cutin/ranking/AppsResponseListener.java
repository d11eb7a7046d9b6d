/*
 * Turns a category response body into a list of apps for AppsCallback. onResponse casts the
 * delivered object to String, and parseResponse reads the "apps" array and parses each entry with
 * RankingFetcher.parseApp.
 */
package com.miteto.cutin.ranking;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.miteto.cutin.ranking.model.AppInfo;
import com.miteto.cutin.util.Logger;

class AppsResponseListener implements Response.Listener {
    final RankingFetcher fetcher;
    final AppsCallback callback;

    AppsResponseListener(RankingFetcher fetcher, AppsCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        String resp = (String) response;

        parseResponse(resp);
    }

    public void parseResponse(String body) {
        // A null body, a missing "apps" key or any malformed entry all end in ERROR with null, so
        // no partial list is ever delivered.
        if (body == null) {
            callback.onResult(AppsCallback.ERROR, null);
        } else {
            try {
                JSONObject jobject = new JSONObject(body);
                JSONArray apps = jobject.getJSONArray("apps");

                // The result keeps server order; an empty array yields SUCCESSFUL with an empty
                // list.
                ArrayList<AppInfo> result = new ArrayList<AppInfo>(apps.length());

                for (int i = 0; i < apps.length(); i++) {
                    AppInfo app = fetcher.parseApp(apps.getJSONObject(i));
                    result.add(app);
                }
                callback.onResult(AppsCallback.SUCCESSFUL, result);
            } catch (JSONException e) {
                Logger.logInfo("CRB", "175:"+e.toString());
                callback.onResult(AppsCallback.ERROR, null);
            }
        }
    }
}
