/*
 * Turns a rankings response body into three app lists for CategoryCallback. parseResponse reads
 * the "recent_apps", "tool_apps" and "mascot_apps" arrays in that order, parses each entry with
 * RankingFetcher.parseApp, and delivers the lists together as one list of packs.
 */
package com.miteto.cutin.ranking;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.miteto.cutin.ranking.model.AppInfo;
import com.miteto.cutin.util.Logger;

class CategoryResponseListener implements Response.Listener {
    final RankingFetcher fetcher;
    final CategoryCallback callback;

    CategoryResponseListener(RankingFetcher fetcher, CategoryCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        String resp = (String) response;

        parseResponse(resp);
    }

    public void parseResponse(String body) {

        if (body == null) {
            callback.onResult(CategoryCallback.ERROR, null);
        } else {

            // A null body, a missing key or a bad entry in any array ends in ERROR with null, so a
            // partial set of packs is never delivered.
            try {
                JSONObject jobject = new JSONObject(body);

                // Fixed positions of each pack in the result list: recent apps at 0, tool apps at
                // 1, mascot apps at 2.
                int recentIndex = 0;
                int toolIndex = 1;
                int mascotIndex = 2;

                ArrayList<ArrayList<AppInfo>> packs = new ArrayList<ArrayList<AppInfo>>(3);

                JSONArray apps = jobject.getJSONArray("recent_apps");
                ArrayList<AppInfo> recentApps = new ArrayList<AppInfo>(apps.length());
                for (int i = 0; i < apps.length(); i++) {
                    AppInfo app = fetcher.parseApp(apps.getJSONObject(i));
                    recentApps.add(app);
                }

                // The apps variable is reused for each array; each list is sized to its array and
                // keeps server order.
                apps = jobject.getJSONArray("tool_apps");
                ArrayList<AppInfo> toolApps = new ArrayList<AppInfo>(apps.length());
                for (int i = 0; i < apps.length(); i++) {
                    AppInfo app = fetcher.parseApp(apps.getJSONObject(i));
                    toolApps.add(app);
                }

                apps = jobject.getJSONArray("mascot_apps");
                ArrayList<AppInfo> mascotApps = new ArrayList<AppInfo>(apps.length());
                for (int i = 0; i < apps.length(); i++) {
                    AppInfo app = fetcher.parseApp(apps.getJSONObject(i));
                    mascotApps.add(app);
                }

                // Adding at 0, 1, 2 in order on an empty list is the same as appending; the
                // indices must stay consecutive from 0, or add throws IndexOutOfBoundsException.
                packs.add(recentIndex, recentApps);
                packs.add(toolIndex, toolApps);
                packs.add(mascotIndex, mascotApps);

                callback.onResult(CategoryCallback.SUCCESSFUL, packs);
            } catch (JSONException e) {
                Logger.logInfo("CRB", "135:"+e.toString());
                callback.onResult(CategoryCallback.ERROR, null);
            }
        }
    }
}
