/*
 * Base Volley POST request for ranking calls. It sends "nojp"="1" outside a Japanese locale,
 * decodes the response bytes into a String and passes it to the stored listener.
 */
package com.miteto.cutin.ranking.model;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RankingRequestBase extends Request {

    private final String tag = "CRBRequstBase";

    private final Response.Listener listener;

    public RankingRequestBase(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Map getParams() {

        Logger.logError(tag, "cgetParams!");

        HashMap map = new HashMap();

        if(!DeviceInfo.isJapaneseLocale()) {
            map.put("nojp", "1");
        }
        return map;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {

        Response result = null;
        try {
            // Bytes are decoded with the platform default charset; on any exception the error is
            // logged and null is returned instead of a Response.
            String jsonString = new String(response.data);
            result = Response.success(jsonString, getCacheEntry());
        } catch (Exception e) {
            Logger.logInfo(tag, e.toString());
        }
        return result;
    }

    /**
     * Subclasses can override this to change delivery; deliverResponse only casts to String and
     * forwards here.
     */
    protected void dispatchResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        String strResponse = (String) response;
        dispatchResponse(strResponse);
    }
}
