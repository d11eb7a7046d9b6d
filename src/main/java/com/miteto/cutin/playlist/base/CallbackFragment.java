/*
 * Keeps the host activity as a FragmentCallback when it implements that interface, and forwards
 * fragment and message notices to it. When the host does not implement it, both notify methods do
 * nothing.
 */
package com.miteto.cutin.playlist.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class CallbackFragment extends BaseFragment {

    private FragmentCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentCallback) {
            this.callback = (FragmentCallback) activity;
        }
    }

    protected void notifyFragment(Fragment fragment) {
        if (callback != null) {
            callback.onFragmentAttached(fragment);
        }
    }

    protected void notifyMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

}
