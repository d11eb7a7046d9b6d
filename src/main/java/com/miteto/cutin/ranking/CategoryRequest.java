package com.miteto.cutin.ranking;

import com.a.a.u;
import com.a.a.v;
import com.miteto.cutin.ranking.model.RankingRequestBase;
import com.miteto.cutin.util.Logger;

import java.util.Map;

public class CategoryRequest extends RankingRequestBase {

    private final String tag = "CRBCategoryRequst";

    /**
     * The constructor always overwrites this initial value.
     */
    private int categoryId = 1;

    public CategoryRequest(v listener, u errorListener, int id) {
        super("http://app-server.example/rankings/category", listener, errorListener);
        this.categoryId = id;
    }

    @Override
    protected Map m() {

        Logger.logError(tag, "getParams!");

        Map map = super.m();

        map.put("id", Integer.toString(categoryId));

        return map;
    }
}
