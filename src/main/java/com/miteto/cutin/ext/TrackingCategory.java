/*
 * Pairs an event category with a default action. buildCategoryEvent uses both, while
 * REGISTER_CUTIN and LAUNCH_FROM give only their category and the caller supplies the action.
 */
package com.miteto.cutin.ext;

public enum TrackingCategory {

    FIND_APP("FLOW", "TO_MARKET"),
    CLICK_MORE("ACTION", "CLICK_MORE"),
    REGISTER_CUTIN("REGISTER_CUTIN", "_trigger"),
    LAUNCH_FROM("LAUNCH_FROM", "_action");

    public String category;
    public String action;

    TrackingCategory(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
