package com.miteto.cutin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the trigger service's ongoing notification: opens the app.
 */
public class NotificationMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
