/*
 * POST request for the overall rankings, adding one clicks[id] parameter per recorded click count
 * to the base parameters.
 */
package com.miteto.cutin.ranking;

import com.android.volley.Response;
import com.miteto.cutin.ranking.model.RankingRequestBase;
import com.miteto.cutin.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RankingsRequest extends RankingRequestBase {

    private final String tag = "CRBRequst";

    private HashMap clickCounts;

    public RankingsRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap clickCounts) {
        super("http://app-server.example/rankings", listener, errorListener);

        this.clickCounts = clickCounts;
    }

    @Override
    protected Map getParams() {

        Logger.logError(tag, "cgetParams!");

        Map map = super.getParams();

        // Null or empty counts send only the base parameters.
        if(clickCounts != null && clickCounts.size() > 0) {
            Set keys = clickCounts.keySet();
            Iterator it = keys.iterator();

            while (it.hasNext()) {
                Integer id = (Integer) it.next();
                Integer count = (Integer) clickCounts.get(id);

                // E.g. app 12 clicked 5 times becomes "clicks[12]"="5"; keys and values must be
                // Integer, or the casts throw ClassCastException.
                map.put("clicks[" + id + "]", Integer.toString(count));
            }
        }
        return map;
    }
}
