/*
 * Covers the screen with a full-screen overlay holding a finger image, and starts
 * LockAppServiceView for the stored package only after a set gesture: a tap, a second tap within
 * 500 ms, then a long press. The click and long-click listeners share touch, time and isLongPress
 * to track that gesture. onStartCommand resets the gesture and rebuilds the overlay, and
 * destroying the service removes the overlay and sets LockAppService.position to 1.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalletor.phonesecurity.applock.R;

public class FingerLockAppServiceView extends Service {
    ImageView imgFinger;
    int touch;
    long time;
    WindowManager windowManager;
    View view;
    boolean isLongPress;
    String packagename = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The try also catches the NullPointerException from a null intent, as on a sticky
        // restart, leaving the previous packagename in place.
        try {
            if (intent.hasExtra("")) {
                packagename = intent.getStringExtra("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resetting on every start keeps a half-done gesture from an earlier showing from
        // counting.
        touch = 0;
        isLongPress = false;
        createView();

        return super.onStartCommand(intent, flags, startId);
    }

    private void createView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (view != null) { // started again while shown: the new cover takes the old one's place
            windowManager.removeView(view);
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.activity_finger_screen_service_view, null);
        initView(view);

        // MATCH_PARENT on both sides plus TYPE_SYSTEM_ERROR places the view above other windows
        // over the whole screen, and TRANSLUCENT lets transparent parts of the layout show
        // through.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
        );
        windowManager.addView(view, layoutParams);
    }

    private void initView(View view) {
        imgFinger = (ImageView) view.findViewById(R.id.imgFingerTapFinger);
        imgFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //a second tap within 500 ms arms the long press
                if (touch == 1 && (System.currentTimeMillis() - time) <= 500) {
                    touch = 0;
                    isLongPress = true;

                } else {
                    // Any tap that doesn't arm starts a new sequence: taps at 1000 ms and 1600 ms
                    // leave touch at 1 with time 1600, and a third tap after arming disarms again.
                    touch = 1;
                    isLongPress = false;
                    time = System.currentTimeMillis();
                }
            }
        });

        imgFinger.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press after an armed double tap counts; the second tap's click fires
                // on release, so the long press must be a third touch.
                if (isLongPress){
                    //call service lock app view
                    Intent intent = new Intent();
                    intent.setClassName(Constant.APP_PACKAGE_NAME, "com.zalletor.phonesecurity.applock.Utils.LockAppServiceView");
                    intent.putExtra("", packagename);
                    startService(intent);
                    // stopSelf leads to onDestroy, which removes this overlay.
                    stopSelf();
                }
                // Returning true consumes the press, so its release doesn't also run onClick and
                // disarm the gesture.
                return  true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockAppService.position = 1;
        // The check covers a service destroyed before createView ever added a view.
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }
    }
}
