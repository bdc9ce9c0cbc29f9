/*
 * Static getters and setters over one private SharedPreferences file named by SETTINGS. It holds
 * the lock password, the security mail, the cover mode, several flags, and timestamps that
 * rate-limit prompts and ads. Every put writes synchronously with commit, and all but
 * putShowLockScreen return its success flag. The time checks come in pairs: a put stores the
 * current time, and the matching is method compares the elapsed milliseconds against a fixed
 * interval. getTypeFace loads one of two bundled fonts from assets.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class MySetting {
    /**
     * The key spellings are what existing installs have stored, so changing any key string leaves
     * the saved value behind.
     */
    public static final String SETTINGS = "com.zalletor.phonesecurity.applock";
    public static final String KEY_PASS_WORD = "key_pass_word";
    public static final String KEY_MAIL_SECURITY = "key_mail_security";
    public static final String KEY_COVER = "key_cover";
    public static final String KEY_OPEN_LOCKSCREEN = "open_lockscreen";
    public static final String KEY_OPEN_ADS_LOCKSCREEN = "open_ads_lockscreen";
    public static final String KEY_ID_ADS_LOCKSCREEN = "id_ads_lockscreen";
    /**
     * 1000 x 60 x 30 = 1,800,000 ms, which is 30 minutes.
     */
    public static final int TIME_OPEN_LOCKSCREEN = 1000*60*30;
    /**
     * 1000 x 60 x 60 x 2 = 7,200,000 ms, which is 2 hours.
     */
    public static final int TIME_OPEN_ADS_LOCKSCREEN = 1000*60*60*2;
    public static final String KEY_FIRST_OPEN = "fisrt_open";
    public static final String KEY_FIRST_NOTIFICATION = "fisrt_notification";
    public static final String KEY_RATE_APP = "rate_app";
    private static final String KEY_NOTIFICATION_BATTERY = "notification_battery_30";
    private static final String KEY_SHOW_LOCK_SCREEN = "show_lock_screen";
    /**
     * 1000 x 60 x 60 x 5 = 18,000,000 ms, which is 5 hours; all three intervals fit in an int.
     */
    public static final int TIME_NORIFiCATION_BATTERY_30 = 1000*60*60*5;

    public static boolean isRateApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_RATE_APP, false);
    }

    public static boolean putRateApp(Context context, boolean isRate) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_RATE_APP, isRate);
        return editor.commit();
    }

    public static boolean isOpenLockscreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // With no saved time the default is now, so the gap is about 0 and the result stays false
        // until putOpenLockscreen has run. A time stored 31 minutes ago gives 1,860,000 >
        // 1,800,000, so the result is true.
        long timeOld = preferences.getLong(KEY_OPEN_LOCKSCREEN, System.currentTimeMillis());
        long timeCurrent = System.currentTimeMillis();
        if (timeCurrent-timeOld>TIME_OPEN_LOCKSCREEN) {
            return true;
        }

        return false;
    }
    public static boolean putOpenLockscreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_OPEN_LOCKSCREEN, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isNotificationBattery(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // The sense is reversed here: true only within 5 hours after putNotificationBattery. Never
        // stored gives the default 0, so the gap is the whole current epoch time and the result is
        // false.
        long timeOld = preferences.getLong(KEY_NOTIFICATION_BATTERY, 0);
        long timeCurrent = System.currentTimeMillis();
        return timeCurrent-timeOld<TIME_NORIFiCATION_BATTERY_30 ? true : false;
    }

    public static boolean putNotificationBattery(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_NOTIFICATION_BATTERY, System.currentTimeMillis());
        return editor.commit();
    }
    public static void putShowLockScreen(Context context, boolean is){
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SHOW_LOCK_SCREEN, is);
        editor.commit();
    }

    public static boolean isShowLockScreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to true, so the lock screen is shown until it is switched off.
        return preferences.getBoolean(KEY_SHOW_LOCK_SCREEN, true);
    }

    public static int  getModeCover(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // 0 when no cover mode has been saved.
        return preferences.getInt(KEY_COVER, 0);
    }

    public static boolean putModeCover(Context context, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_COVER, mode);
        return editor.commit();
    }

    public static String getMailSecurity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Returns the empty string when nothing is saved.
        return preferences.getString(KEY_MAIL_SECURITY, "");
    }
    public static boolean putMailSecurity(Context context, String mail) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_MAIL_SECURITY, mail);
        return editor.commit();
    }

    public static String getPassWord(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Both lock services compare the drawn pattern string against this value. It is the empty
        // string when nothing is saved.
        return preferences.getString(KEY_PASS_WORD, "");
    }
    public static boolean putPassWord(Context context, String password) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PASS_WORD, password);
        return editor.commit();
    }

    public static boolean isFirstOpen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first open until putFirstOpen stores
        // false.
        return preferences.getBoolean(KEY_FIRST_OPEN, true);
    }

    public static boolean putFirstOpen(Context context, boolean is) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_FIRST_OPEN, is);
        return editor.commit();
    }

    public static boolean isFirstNotification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to false, unlike isFirstOpen.
        return preferences.getBoolean(KEY_FIRST_NOTIFICATION, false);
    }

    public static boolean putFirstNotification(Context context, boolean is) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_FIRST_NOTIFICATION, is);
        return editor.commit();
    }

    public static String getIdAdsLockscreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // The given id string is returned when none has been stored.
        return preferences.getString(KEY_ID_ADS_LOCKSCREEN, "YOUR_LOCKSCREEN_PLACEMENT_ID");
    }

    public static boolean putIdAdsLockscreen(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ID_ADS_LOCKSCREEN, id);
        return editor.commit();
    }

    public static boolean isOpenAdsLockscreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Same scheme as isOpenLockscreen with a 2-hour interval: 7,200,001 ms or more since the
        // last putOpenAdsLockscreen returns true.
        long timeOld = preferences.getLong(KEY_OPEN_ADS_LOCKSCREEN, System.currentTimeMillis());
        long timeCurrent = System.currentTimeMillis();
        if ((timeCurrent-timeOld)>TIME_OPEN_ADS_LOCKSCREEN) {
            return true;
        }

        return false;
    }
    public static boolean putOpenAdsLockscreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_OPEN_ADS_LOCKSCREEN, System.currentTimeMillis());
        return editor.commit();
    }

    /**
     * Mode 1 gives the bold font, mode 2 the regular one, and any other value returns null. Each
     * call loads the font from assets again.
     */
    public static Typeface getTypeFace(Context activity, int mode) {
        Typeface typeface = null;
        if (mode == 1) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "linottebold.ttf");
        } else if (mode == 2) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "linotteregular.ttf");
        }
        return typeface;

    }
}
