// Stand-in for the TransCommu translation service's screen, not the real SDK: a plain activity that says so.
package com.yasesprox.android.transcommusdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TransCommuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Translation service (stand-in)\nApplicationCode: " + getIntent().getStringExtra("ApplicationCode"));
        setContentView(text);
    }
}
