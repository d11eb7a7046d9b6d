/*
 * Implemented by a host activity to receive fragments and messages passed on by CallbackFragment.
 */
package com.miteto.cutin.playlist.base;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onFragmentAttached(Fragment fragment);
    void onMessage(String message);
}
