// Stand-in for Google Mobile Ads' banner AdView: an empty view; the app only declares a field of this type.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
