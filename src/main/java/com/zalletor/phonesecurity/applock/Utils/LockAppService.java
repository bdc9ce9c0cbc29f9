package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;

import java.util.ArrayList;

public class LockAppService extends Service {
    Handler handler; // using handler
    public BroadcastReceiver receiver; //create broadcast
    public IntentFilter filter; //create intent filter
    public String packagNameCurrent = ""; //package name of app opened
    public static final String LOCK_APP = "com.zalletor.phonesecurity.applock.lockapp"; //intent name
    public static String profileName = ""; //profile name user save

    public static String profileName2 = "";
    public static final String SAVE_PROFILE = "save_profile"; //save profile name using in prefs
    public static final String PROFILE_NAME = "profile_name"; //use for send/get profile name with service

    public static final String TOP_APP_OPEN = "";

    /**
     * 0: no cover is shown, locked apps are checked
     * 1: a cover is shown for packagNameCurrent
     */
    public static int position = 0;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    private void count() {
        Intent intent = new Intent();
        intent.setAction(LOCK_APP);
        sendBroadcast(intent);

        handler.postDelayed(toDo, 800); //run toDo again after 800ms
    }

    public Runnable toDo = new Runnable() {
        @Override
        public void run() {
            count();//broadcast again
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.hasExtra(PROFILE_NAME)) {
                profileName = intent.getStringExtra(PROFILE_NAME);
                sharedPreferences = getSharedPreferences(SAVE_PROFILE, MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString(SAVE_PROFILE, profileName);
                editor.commit();
            }
        } catch (Exception e) {
            profileName = "";
            sharedPreferences = getSharedPreferences(SAVE_PROFILE, MODE_PRIVATE);
            profileName = sharedPreferences.getString(SAVE_PROFILE, "");
            e.printStackTrace();
        }
        /**
         * Instantiate handler, ending the loop of an earlier start
         */
        if (handler != null)
            handler.removeCallbacks(toDo);
        handler = new Handler();
        /**
         * start running functions
         */
        count();
        /**
         * initialization broadcast receiver, in place of the one of an earlier start
         */
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<AppLock> listAppClocked_new = new ArrayList<>();
                /**
                 * Apps locked in the profile being used.
                 */
                ArrayList<AppLock> listAppClocked = Helper.getListAppLockedProfile(context, profileName);
                try {
                    /**
                     * check no value 0 -> continue check towards listAppClocked
                     */
                    if (position == 0) {
                        for (int i = 0; i < listAppClocked.size(); i++) {
                            //above KitKat call getTopPackageName, otherwise isTopAppRunning
                            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {

                                /**
                                 * check if top app running == package name saved in listAppClocked
                                 */
                                if (Helper.getTopPackageName(context).equals(listAppClocked.get(i).getPackageName())) {
                                    /**
                                     * start service view with package of app opened
                                     * position 1 means we can not check again until the current app is closed
                                     * save value to packageNameCurrent to check whether current app is closed or not
                                     */
                                    startServiceView(context, listAppClocked, i);
                                    position = 1;
                                    packagNameCurrent = listAppClocked.get(i).getPackageName();
                                    break;
                                }
                            } else {
                                if (Helper.isTopAppRunning(context, listAppClocked.get(i).getPackageName())) {
                                    /**
                                     * start service view with package of app opened
                                     * position 1 means we can not check again until the current app is closed
                                     * save value to packageNameCurrent to check whether current app is closed or not
                                     */
                                    startServiceView(context, listAppClocked, i);
                                    position = 1;
                                    packagNameCurrent = listAppClocked.get(i).getPackageName();
                                    break;
                                }
                            }
                        }
                    }
                    /**
                     * check value 1 -> we will check packagename of current app is closed or not
                     * If the current app is closed, obtain value 0 to again go to compare the packages saved in listAppClocked
                     */
                    if (position == 1) {
                        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                            if (Helper.getTopPackageName(context).equals(packagNameCurrent)) {
                                position = 1;
                            } else {
                                // Run function stop LockAppServiceView
                                stopServiceView(context);
                                position = 0;

                            }
                        } else {
                            if (Helper.isTopAppRunning(context, packagNameCurrent)) {
                                position = 1;
                            } else {
                                //stop service cover
                                stopServiceView(context);
                                position = 0;


                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("lockapppos", "position: " + position + " - package: " + Helper.getTopPackageName(context));
            }
        };
        /**
         * register broadcast receiver with name intent action is LOCK_APP,
         * this broadcast receiver will run repeatedly while count() is running.
         */
        filter = new IntentFilter(LOCK_APP);
        registerReceiver(receiver, filter);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        profileName = "";
        if (handler != null)
            handler.removeCallbacks(toDo);
    }


    private void startServiceView(Context context, ArrayList<AppLock> listAppClocked, int i) {
        if (MySetting.getModeCover(context) == 0) { // start cover with showing image and button to unlock.
            Intent intent = new Intent();
            intent.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.LockAppServiceView");
            intent.putExtra("", listAppClocked.get(i).getPackageName());
            context.startService(intent);
        } else if (MySetting.getModeCover(context) == 1) { // start cover that looks like a force close dialog
            Intent intent = new Intent();
            intent.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.ForceCloseLockAppServiceView");
            intent.putExtra("", listAppClocked.get(i).getPackageName());
            context.startService(intent);
        } else if (MySetting.getModeCover(context) == 2) { //start cover with touch finger to lock

            Intent intent = new Intent();
            intent.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.FingerLockAppServiceView");
            intent.putExtra("", listAppClocked.get(i).getPackageName());
            context.startService(intent);
        }
    }
    /**
     * Stops every cover service.
     *
     * @param context
     */
    private void stopServiceView(Context context) {
        try {
            Intent intent1 = new Intent();
            intent1.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.LockAppServiceView");
            context.stopService(intent1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent2 = new Intent();
            intent2.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.ForceCloseLockAppServiceView");
            context.stopService(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent3 = new Intent();
            intent3.setClassName("com.zalletor.phonesecurity.applock",
                    "com.zalletor.phonesecurity.applock.Utils.FingerLockAppServiceView");
            context.stopService(intent3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
