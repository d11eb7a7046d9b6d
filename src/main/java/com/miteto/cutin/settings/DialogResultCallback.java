/*
 * Adapts a ResultCallback to the dialog-closing step of a TimeslotFragment.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.miteto.cutin.util.ResultCallback;

/**
 * Forwards a dialog result to the owner's target fragment and then calls owner.dismiss().
 */
class DialogResultCallback implements ResultCallback {

    final TimeslotFragment owner;

    DialogResultCallback(TimeslotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        // The result must be an Integer; any other type throws ClassCastException here.
        Integer resultCode = (Integer) result;
        finishWithResult(resultCode);
    }

    public void finishWithResult(Integer resultCode) {
        // Nothing happens when the owner is detached or has no target. Otherwise the target
        // receives RESULT_OK with an empty Intent before the dismiss.
        if (owner.isAdded()) {
            Fragment target = owner.getTargetFragment();
            if (target != null) {
                target.onActivityResult(
                        owner.getTargetRequestCode(),
                        Activity.RESULT_OK, new Intent());
                owner.dismiss();
            }
        }
    }

}
