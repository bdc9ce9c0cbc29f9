/*
 * Records in the default SharedPreferences whether this notification listener is running. onCreate
 * stores true under KEY_ACCESS_NOTIFICATION and onDestroy stores false, both with apply, so other
 * code can read the flag. Posted notifications are only logged, and removals do nothing beyond the
 * base class.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

@SuppressLint("OverrideAbstract")
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    public static final String KEY_ACCESS_NOTIFICATION = "key_nnotification_access";

    @Override
    public void onCreate() {
        // Uses the app's default preferences file, not MySetting's file, so readers of this flag
        // must look there.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        editor.putBoolean(KEY_ACCESS_NOTIFICATION, true);
        editor.apply();
        super.onCreate();
        Log.d("hhhh", "oncreate");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d("hhhh", "connect");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("hhhh", "start command");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Log.d("hhhh", "onNotificationPosted: " + sbn.getNotification().tickerText + " ;" +
                sbn.getPackageName() + "-" + sbn.toString());
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reuses the editor made in onCreate; apply writes in the background.
        editor.putBoolean(KEY_ACCESS_NOTIFICATION, false);
        editor.apply();
    }
}
