// Stand-in for the Google Mobile Ads banner view, not the real library: no network; loading shows a grey "Ad" box
// of the banner's height across the full width.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize size;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    /** Loads an ad: shows the placeholder box. */
    public void a(AdRequest request) {
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xffcccccc);
        box.setTextColor(0xff555555);
        int height = (int) (size.heightDp * getResources().getDisplayMetrics().density + 0.5f);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** Resume: nothing to do. */
    public void a() {
    }

    /** Destroy: nothing to release. */
    public void b() {
    }

    /** Pause: nothing to do. */
    public void c() {
    }
}
