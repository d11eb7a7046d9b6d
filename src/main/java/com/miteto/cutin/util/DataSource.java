package com.miteto.cutin.util;

import com.a.a.s;

/**
 * Implementations supply a primary item and a secondary item.
 */
public interface DataSource {

    com.a.a.a.n getPrimaryItem();

    s getSecondaryItem();
}
