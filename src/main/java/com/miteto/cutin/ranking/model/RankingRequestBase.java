package com.miteto.cutin.ranking.model;

import com.a.a.m;
import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RankingRequestBase extends p {

    private final String tag = "CRBRequstBase";

    private final v listener;

    public RankingRequestBase(String url, v listener, u errorListener) {
        // 1 = POST
        super(1, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Map m() {

        Logger.logError(tag, "cgetParams!");

        HashMap map = new HashMap();

        if(!DeviceInfo.isJapaneseLocale()) {
            map.put("nojp", "1");
        }
        return map;
    }

    @Override
    protected t a(m response) {

        t result = null;
        try {
            String jsonString = new String(response.b);
            result = t.a(jsonString, f());
        } catch (Exception e) {
            Logger.logInfo(tag, e.toString());
        }
        return result;
    }

    protected void dispatchResponse(String response) {
        listener.a(response);
    }

    @Override
    protected void a(Object response) {
        String strResponse = (String) response;
        dispatchResponse(strResponse);
    }
}
