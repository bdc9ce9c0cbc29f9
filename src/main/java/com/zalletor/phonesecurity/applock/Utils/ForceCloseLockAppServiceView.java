package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.R;

public class ForceCloseLockAppServiceView extends Service {
    View view;
    String packagename = "";
    Button btOk;
    WindowManager windowManager;
    TextView tvAppName;
    boolean isLongPress;
    long time;
    int touch;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.hasExtra("")) {
                packagename = intent.getStringExtra("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_force_close_service_view, null);
        initView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
        );
        windowManager.addView(view, layoutParams);
    }

    private void initView(View view) {
        tvAppName = (TextView) view.findViewById(R.id.tvAppNameForceClose);
        btOk = (Button) view.findViewById(R.id.btOkForceClose);
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packagename, 0);
            String applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
            tvAppName.setText(getString(R.string.cover_app_name_force_close, applicationName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (touch == 1 && System.currentTimeMillis() - time <= 500) {
                    touch = 0;
                    isLongPress = true;
                } else {
                    touch = 1;
                    isLongPress = false;
                    time = System.currentTimeMillis();
                }
            }
        });
        btOk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isLongPress) {
                    // Double tap followed by a long press switches to the regular lock screen
                    Intent intent = new Intent();
                    intent.setClassName("com.zalletor.phonesecurity.applock",
                            "com.zalletor.phonesecurity.applock.Utils.LockAppServiceView");
                    intent.putExtra("", packagename);
                    startService(intent);
                    stopSelf();
                }

                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockAppService.position = 1;
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
