package com.miteto.cutin.ranking;

import com.miteto.cutin.ranking.model.AppInfo;

import java.util.ArrayList;

public interface CategoryCallback {

    /**
     * These share the values used by AppsCallback. ERROR always comes with null packs.
     */
    final static int ERROR = -1;
    final static int SUCCESSFUL = -2;

    /**
     * @param status
     * @param packs if error then null.
     */
    void onResult(int status, ArrayList<ArrayList<AppInfo>> packs);
}
