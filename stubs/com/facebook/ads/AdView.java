// Stand-in for Facebook Audience Network's banner AdView: an empty view; the app only declares a field of this type.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context) {
        super(context);
    }
}
