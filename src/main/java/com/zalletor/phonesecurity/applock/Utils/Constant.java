/*
 * Plain string, number and resource constants shared across the app: permission codes, store
 * address prefixes, this app's package name, a drawable array and native and interstitial ad unit
 * identifiers.
 */
package com.zalletor.phonesecurity.applock.Utils;

import com.zalletor.phonesecurity.applock.R;

public class Constant {
    public static final String PROFILE_NAME = "profile_name";

    /**
     * Three distinct consecutive values, 123 to 125, so any two of them can be told apart when
     * compared.
     */
    public static final int PERMISSION_PHONE = 123;
    public static final int PERMISSION_STORAGE = 124;
    public static final int PERMISSION_CONTACT = 125;

    public static final String EMAIL_DEVELOPER = "developer@mail.example";
    public static final String LINK_POLICY = "https://policy.example/privacy-policy";
    /**
     * Both prefixes end at id=, so an id must be appended; PLAY_STORE_APP_URL + APP_PACKAGE_NAME
     * gives this app's store page, the same form AppManager.callPlayStore builds for its web
     * fallback.
     */
    public static final String PLAY_STORE_DEV_URL = "https://play.google.com/store/apps/developer?id=";
    public static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Same value as AppManager.APP_PACKAGE_NAME; CoolerReceiver and FingerLockAppServiceView pass
     * it to setClassName to target this app's own components.
     */
    public static final String APP_PACKAGE_NAME = "com.zalletor.phonesecurity.applock";

    public static final String ACCOUNT_EMAIL_SENDER = "sender@mail.example";
    public static final String PASS_EMAIL_SENDER = "YOUR_SENDER_PASSWORD";

    /**
     * Six drawable resource ids in fixed order, so valid indexes run from 0 to 5.
     */
    public static final int[] iconFakeGift = new int[]{
            R.drawable.ic_fake_gift_1,
            R.drawable.ic_fake_gift_2,
            R.drawable.ic_fake_gift_3,
            R.drawable.ic_fake_gift_4,
            R.drawable.ic_fake_gift_5,
            R.drawable.ic_fake_gift_6
    };

    ///////////NATIVE/////////////////////

    public static final String NATIVE_LARGE_GIFT_FACEBOOK = "YOUR_FACEBOOK_NATIVE_LARGE_GIFT_ID";
    /**
     * Each _FACEBOOK native slot below has an _ADMOB counterpart with the same middle part:
     * LARGE_GIFT, SMALL_WHITE, DISCOVERY and MAIN.
     */
    public static final String NATIVE_SMALL_WHITE_FACEBOOK = "YOUR_FACEBOOK_NATIVE_SMALL_WHITE_ID";
    public static final String NATIVE_DISCOVERY_FACEBOOK = "YOUR_FACEBOOK_NATIVE_DISCOVERY_ID";
    public static final String NATIVE_MAIN_FACEBOOK = "YOUR_FACEBOOK_NATIVE_MAIN_ID";

    // AdMob Mediation
    public static final String NATIVE_LARGE_GIFT_ADMOB = "YOUR_ADMOB_NATIVE_LARGE_GIFT_ID";
    public static final String NATIVE_SMALL_WHITE_ADMOB =  "YOUR_ADMOB_NATIVE_SMALL_WHITE_ID";
    public static final String NATIVE_DISCOVERY_ADMOB = "YOUR_ADMOB_NATIVE_DISCOVERY_ID";
    public static final String NATIVE_MAIN_ADMOB = "YOUR_ADMOB_NATIVE_MAIN_ID";

    ///////////INTERSTITIAL/////////////////////

    public static final String INTER_ADMOB = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String INTER_FACEBOOK = "YOUR_FACEBOOK_INTERSTITIAL_ID";

}
