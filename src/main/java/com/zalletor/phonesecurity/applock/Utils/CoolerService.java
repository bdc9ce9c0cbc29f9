package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class CoolerService extends Service {
    public static final String COOLER_SERVICE = "com.zalletor.phonesecurity.applock.cooler_service";
    BroadcastReceiver broadcastReceiver;
    IntentFilter filter;

    Handler handlerScreenOn;
    Runnable runnableScreenOn;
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
                handlerScreenOn.postDelayed(runnableScreenOn, TIMER);
            }
        };
        handlerScreenOn.postDelayed(runnableScreenOn, TIMER);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ICESettings.putPopupScreen30(context);
            }
        };
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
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
