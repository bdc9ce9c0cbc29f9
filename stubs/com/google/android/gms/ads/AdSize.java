// Stand-in for Google Mobile Ads' AdSize: the requested size of an ad; there is never an ad to size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
