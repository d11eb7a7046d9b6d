// Stand-in for the Google Mobile Ads banner size, not the real library: only the smart banner (full width, 50dp high).
package com.google.android.gms.ads;

public class AdSize {

    /** Smart banner. */
    public static final AdSize g = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
