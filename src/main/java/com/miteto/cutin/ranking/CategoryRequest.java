/*
 * POST request for one ranking category, adding the category id to the base parameters.
 */
package com.miteto.cutin.ranking;

import com.android.volley.Response;
import com.miteto.cutin.ranking.model.RankingRequestBase;
import com.miteto.cutin.util.Logger;

import java.util.Map;

public class CategoryRequest extends RankingRequestBase {

    private final String tag = "CRBCategoryRequst";

    /**
     * The default of 1 is always overwritten by the constructor's id.
     */
    private int categoryId = 1;

    public CategoryRequest(Response.Listener listener, Response.ErrorListener errorListener, int id) {
        super("http://app-server.example/rankings/category", listener, errorListener);
        this.categoryId = id;
    }

    @Override
    protected Map getParams() {

        Logger.logError(tag, "getParams!");

        Map map = super.getParams();

        // Sent as decimal text, e.g. id 3 becomes "id"="3", next to any "nojp" flag from the base
        // class.
        map.put("id", Integer.toString(categoryId));

        return map;
    }
}
