/*
 * Shows a full-screen pattern lock over an incoming call, turning the screen on and appearing
 * above the keyguard. onStartCommand builds the overlay first, records the current audio mode,
 * then fills in the caller's name and number from the extras stored under IncomingCallReceiver's
 * keys. Drawing the saved pattern answers the call and stops the service. The cancel button ends
 * the call, restores the recorded audio mode and stops the service. Both call actions reach the
 * hidden telephony interface by reflection, and onDestroy removes the overlay.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalletor.phonesecurity.applock.R;
import com.takwolf.android.lock9.Lock9View;

import java.lang.reflect.Method;

public class LockCallServiceView extends Service {
    WindowManager windowManager;
    /**
     * phoneNumber and name come from the latest start intent; myPassword is read again in each
     * initView.
     */
    String phoneNumber, name, myPassword;
    Button btCancel;
    Lock9View l9vIncomingCall;
    TextView tvName, tvPhoneNumber, tvUnlockToAnswer;
    View view;
    AudioManager audioManager;
    /**
     * -1 means no mode has been recorded yet.
     */
    int modeCurentAudio = -1;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // One try block covers all steps, so a null intent is only logged. The overlay is already
        // shown by then and keeps its layout text.
        try {
            createView();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Recorded before any call action so that endCall can put it back.
            modeCurentAudio = audioManager.getMode();
            phoneNumber = intent.getStringExtra(IncomingCallReceiver.PHONE_NUMBER);
            name = intent.getStringExtra(IncomingCallReceiver.NAME);
            // A missing extra leaves the layout's default text in place.
            if (name != null) {
                tvName.setText(name);
            }
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (view != null) { // started again while shown: the new cover takes the old one's place
            windowManager.removeView(view);
        }
        view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_incoming_call_lock, null);
        initView(view);
        // These flags turn the screen on, show the window above the keyguard and keep the screen
        // on while it is up, so the lock is seen on an idle phone.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params);
    }

    private void initView(View view) {
        l9vIncomingCall = (Lock9View) view.findViewById(R.id.l9vIncomingCall);
        tvName = (TextView) view.findViewById(R.id.tvNameIncomingCall);
        tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberIncomingCall);
        tvUnlockToAnswer = (TextView) view.findViewById(R.id.tvUnlockToAnserCallIncomingCall);
        btCancel = (Button) view.findViewById(R.id.btCancelIncomingCall);
        myPassword = MySetting.getPassWord(this);
        // Cancel ends the call first, then stops the service, whose onDestroy removes the cover.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
                stopSelf();
            }
        });
        l9vIncomingCall.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // A matching pattern answers the ringing call, then stopSelf leads to onDestroy
                // removing the cover.
                if (myPassword.equals(password)) {
                    callAnswer();
                    stopSelf();
                } else {
                    tvUnlockToAnswer.setText(R.string.login_app_pass_incorrect);
                    try {
                        YoYo.with(Techniques.Wave)
                                .duration(1500)
                                .playOn(tvUnlockToAnswer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Uses the hidden ITelephony interface via reflection
    public void callAnswer() {
        TelephonyManager tm;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getITelephony is a private method of the TelephonyManager class. It is looked up on
            // the runtime class and made accessible before being invoked on this instance. Any
            // failure, including a LinkageError, is only logged and the call is left as it was.
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            com.android.internal.telephony.ITelephony telephonyService = (ITelephony) m.invoke(tm);
            telephonyService.answerRingingCall();
        } catch (Exception | LinkageError e) {
            Log.d("incoming_call", "answer fail: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void endCall() {
        TelephonyManager tm;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            com.android.internal.telephony.ITelephony telephonyService = (ITelephony) m.invoke(tm);
            telephonyService.endCall();
            // Restores the mode read in onStartCommand, or MODE_NORMAL when none was recorded.
            if (audioManager != null && modeCurentAudio != -1) {
                audioManager.setMode(modeCurentAudio);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }

        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before the overlay was added.
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }
    }
}
