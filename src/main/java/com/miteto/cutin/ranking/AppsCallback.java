package com.miteto.cutin.ranking;

import com.miteto.cutin.ranking.model.AppInfo;

import java.util.ArrayList;

public interface AppsCallback {

    /**
     * Both status codes are negative and distinct. Callers compare status against these constants
     * only.
     */
    final static int ERROR = -1;
    final static int SUCCESSFUL = -2;

    /**
     * @param status
     * @param apps if error then null.
     */
    void onResult(int status, ArrayList<AppInfo> apps);
}
