// Stand-in for Facebook Audience Network's AdError: no ad service here, so the only error is "no fill".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
