package com.zalletor.phonesecurity.applock.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class control basic setting
 */

public class ICESettings {
    private static final String SETTINGS = "com.ipsum.lorem.screen.ICE.SETTINGS";

    private static final String FB_NATIVE = "FB_NATIVE";
    private static final String GG_NATIVE = "GG_NATIVE";

    private static final String KEY_POPUP_COOLER = "KEY_POPUP_COOLER";
    private static final String KEY_POPUP_SCREEN_30 = "KEY_POPUP_SCREEN_30";

    public static boolean setFbNative(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FB_NATIVE, value);
        return editor.commit();
    }

    public static String getFbNative(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FB_NATIVE, null);
    }

    public static boolean setGgNative(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GG_NATIVE, value);
        return editor.commit();
    }

    public static String getGgNative(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(GG_NATIVE, null);
    }

    private static final String KEY_POPUP_ANTIVIRUS = "KEY_POPUP_ANTIVIRUS";

    public static boolean isPopupScanVirus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(KEY_POPUP_ANTIVIRUS, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 5 * 3600000;
    }

    public static boolean putPopupScanVirus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_POPUP_ANTIVIRUS, System.currentTimeMillis());
        return editor.commit();
    }

    private static final String KEY_NOTIFICATION_BATTERY = "KEY_NOTIFICATION_BATTERY";

    public static boolean isNotificationBattery(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(KEY_NOTIFICATION_BATTERY, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 24 * 3600000;
    }

    public static boolean putNotificationBattery(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_NOTIFICATION_BATTERY, System.currentTimeMillis());
        return editor.commit();
    }

    private static final String KEY_POPUP_RAM = "KEY_POPUP_RAM";

    public static boolean isPopupRam(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(KEY_POPUP_RAM, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 5 * 3600000;
    }

    public static boolean putPopupRam(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_POPUP_RAM, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isPopupCooler(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(KEY_POPUP_COOLER, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 5 * 3600000;
    }

    public static boolean putPopupCooler(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_POPUP_COOLER, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isPopupScreen30(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(KEY_POPUP_SCREEN_30, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 5 * 3600000;
    }

    public static boolean putPopupScreen30(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_POPUP_SCREEN_30, System.currentTimeMillis());
        return editor.commit();
    }
}
