package com.miteto.cutin.util;

import com.android.volley.RequestQueue;

/**
 * Implementations supply a primary item and a secondary item.
 */
public interface DataSource {

    com.android.volley.toolbox.ImageLoader getPrimaryItem();

    RequestQueue getSecondaryItem();
}
