/*
 * A full-screen lock shown for an incoming call, which answers the call only after the caller's
 * name and number are shown and the drawn pattern matches the stored password. On API 23+ onCreate
 * switches Do Not Disturb to priority-only mode if policy access is granted, and otherwise opens
 * the access settings page. A correct pattern answers through the telephony service obtained by
 * reflection and then finishes. onResume sets the window flags for the lock screen, and onDestroy
 * clears isShow and restores the earlier interruption filter.
 */
package com.zalletor.phonesecurity.applock.View.IncomingCallLock;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.takwolf.android.lock9.Lock9View;

import java.lang.reflect.Method;

public class IncomingCallLockActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static flag that is true from onCreate until onDestroy, so other classes can tell whether
     * this screen is up.
     */
    public static boolean isShow = false;
    Lock9View l9vIncomingCall;
    TextView tvName, tvPhoneNumber, tvUnlockToAnswer;
    Button btCancel;

    String name,phoneNumber;
    Intent intent;
    String myPassword;
    /**
     * UNKNOWN marks "filter not changed"; it is replaced only when this activity actually
     * overrides the filter, so onDestroy restores only in that case.
     */
    int previousInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_incoming_call_lock);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isShow = true;
        NotificationManager myNOtificationMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (myNOtificationMgr.isNotificationPolicyAccessGranted()) {
                // The current filter is saved before it is overridden so that onDestroy can put it
                // back.
                previousInterruptionFilter = myNOtificationMgr.getCurrentInterruptionFilter();
                myNOtificationMgr.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
            } else {
                // Without policy access the filter is left alone and previousInterruptionFilter
                // stays UNKNOWN, so nothing is restored later.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }

        // The stored password is read once at creation; later changes are not seen by this
        // instance.
        myPassword = MySetting.getPassWord(this);
        initView();
        // Must run after initView because it writes into the text views found there.
        getData();
    }

    private void initView() {
        l9vIncomingCall = findViewById(R.id.l9vIncomingCall);
        tvName = findViewById(R.id.tvNameIncomingCall);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumberIncomingCall);
        tvUnlockToAnswer = findViewById(R.id.tvUnlockToAnserCallIncomingCall);
        btCancel = findViewById(R.id.btCancelIncomingCall);
        btCancel.setOnClickListener(this);
        tvName.setTypeface(MySetting.getTypeFace(this,1));
        tvPhoneNumber.setTypeface(MySetting.getTypeFace(this,1));
        tvUnlockToAnswer.setTypeface(MySetting.getTypeFace(this,2));

        l9vIncomingCall.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // The pattern string from Lock9View must equal the stored password exactly; a
                // mismatch only shows a toast and leaves the lock up for another try.
                if(myPassword.equals(password)){
                    callAnswer();
                    // The screen closes even if answering failed, because callAnswer catches and
                    // logs its own errors.
                    finish();
                } else {
                    Toast.makeText(IncomingCallLockActivity.this, R.string.login_app_pass_incorrect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getData() {
        intent = getIntent();

        // These extra keys must match the ones the starting intent used; a missing extra gives
        // null.
        phoneNumber = intent.getStringExtra("phone_number_incoming_call");
        name = intent.getStringExtra("name_incoming_call");

        tvName.setText(name);
        tvPhoneNumber.setText(phoneNumber);

    }

    @Override
    public void onClick(View v) {
        int idView = v.getId();
        switch (idView) {
            case R.id.btCancelIncomingCall:
                finish();
                break;
            default:
                break;
        }
    }

    // Answers the ringing call through the hidden ITelephony interface
    public void callAnswer() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looks up the private getITelephony method on the runtime TelephonyManager class and
            // opens it with setAccessible. Any reflection or remote failure is logged and
            // swallowed.
            Class<?> c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(tm);
            telephonyService.answerRingingCall();
        } catch (Exception e) {
            Log.d("incoming_call", "answer fail: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ends the current call through the same reflective ITelephony lookup as callAnswer, printing
     * the stack trace on any failure.
     */
    public void endCall(){
        TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony)m.invoke(tm);
            telephonyService.endCall();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the activity over the lock screen while the device is locked
    private void updateWindowFlags() {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        try {
            // While the keyguard is showing, the window shows over the lock screen, turns the
            // screen on and dismisses the keyguard; otherwise those flags are cleared.
            if (myKM.inKeyguardRestrictedInputMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the flags follow the current lock state rather than the
        // state at creation.
        updateWindowFlags();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
        // Restores the filter that was saved in onCreate, and only if onCreate replaced it.
        if (previousInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).setInterruptionFilter(previousInterruptionFilter);
        }
        Log.d("isshow", "" + isShow);
    }
}
