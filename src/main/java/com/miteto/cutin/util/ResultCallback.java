/*
 * A single-method listener for an untyped result. CallbackTask calls it with whatever its
 * background work returned.
 */
package com.miteto.cutin.util;

public interface ResultCallback {

    public void onResult(Object result);
}
