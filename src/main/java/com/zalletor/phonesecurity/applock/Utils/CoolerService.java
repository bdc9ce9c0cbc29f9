/*
 * Unbound service that does two things from onCreate until onDestroy. A main-thread Handler runs a
 * runnable every TIMER, sending a COOLER_SERVICE broadcast whenever ICESettings.isPopupScreen30
 * allows it. A receiver registered at runtime for screen on and off opens LockScreenActivity on
 * screen off when both MySetting checks pass, and on screen on calls ICESettings.putPopupScreen30.
 * onDestroy undoes both.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalletor.phonesecurity.applock.View.LockScreen.LockScreenActivity;

public class CoolerService extends Service {
    public static final String COOLER_SERVICE = "com.zalletor.phonesecurity.applock.cooler_service";
    BroadcastReceiver broadcastReceiver;
    IntentFilter filter;

    Handler handlerScreenOn;
    Runnable runnableScreenOn;
    /**
     * One minute in milliseconds; the first tick also waits this long, so nothing is sent right
     * after creation.
     */
    private static final long TIMER = 60 * 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //periodic check, repeated every TIMER
        handlerScreenOn = new Handler();
        runnableScreenOn = new Runnable() {
            @Override
            public void run() {
                //send broadcast
                if (ICESettings.isPopupScreen30(CoolerService.this)) {
                    sendBroadcast(new Intent(COOLER_SERVICE));
                }
                // The runnable reposts itself unconditionally, so the chain only stops through
                // removeCallbacks in onDestroy.
                handlerScreenOn.postDelayed(runnableScreenOn, TIMER);
            }
        };
        handlerScreenOn.postDelayed(runnableScreenOn, TIMER);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    if (MySetting.isShowLockScreen(context) && MySetting.isOpenLockscreen(context)) {
                        context.startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return;
                }
                // Given the filter, only ACTION_SCREEN_ON reaches this line.
                ICESettings.putPopupScreen30(context);
            }
        };
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are only delivered to receivers registered in code, which
        // is why this receiver is registered here rather than declared in a manifest.
        registerReceiver(broadcastReceiver, filter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (handlerScreenOn != null) {
            handlerScreenOn.removeCallbacks(runnableScreenOn);
        }
    }


}
