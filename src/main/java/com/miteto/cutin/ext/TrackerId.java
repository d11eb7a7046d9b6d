/*
 * Selects which tracker App.getTracker returns; APP_TRACKER is the only one, and every analytics
 * call uses it.
 */
package com.miteto.cutin.ext;

public enum TrackerId {
    APP_TRACKER
}
