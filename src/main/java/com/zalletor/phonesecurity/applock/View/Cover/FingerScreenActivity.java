/*
 * Shows a fake fingerprint screen whose hidden unlock gesture is two taps on the finger image
 * within 500 ms followed by a long press on it. Without a package name it runs as a setup preview:
 * the finger image blinks, and a completed gesture saves cover mode 2 and reveals a continue
 * button. With a package name it hides the toolbar and hint, and the gesture starts
 * AppLockedActivity for that package. The tap listener arms a flag that the long-press listener
 * reads, through the shared touch, time and isLongPress fields.
 */
package com.zalletor.phonesecurity.applock.View.Cover;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.AppLocked.AppLockedActivity;

public class FingerScreenActivity extends AppCompatActivity implements View.OnClickListener{
    TextView tvTripleTap;
    Toolbar toolbar;
    Button btContinue;
    ImageView imgFinger;
    boolean isFingerNormal = false;
    Handler handler;
    String packagename = "";
    /**
     * touch is 1 after a first tap and 0 otherwise; time is that tap's clock time in ms;
     * isLongPress is true only right after a second tap within 500 ms.
     */
    int touch;
    long time;
    boolean isLongPress;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.blue_toolbar);

        //get value
        intent = getIntent();
        if (intent.hasExtra("")) {
            packagename = intent.getStringExtra("");
        }
        touch = 0;
        isLongPress = false;
        // init view
        initView();
        // The blinking runs only in setup mode, so handler stays null when covering an app and
        // onDestroy has to check it.
        if (packagename==null||packagename.equals("")){
            handler = new Handler();
            count();
        }
    }
    private void initView() {
        tvTripleTap = findViewById(R.id.tvTripleFingerScreen);
        toolbar = findViewById(R.id.toolbarFinger);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.cover_finger_screen);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btContinue = findViewById(R.id.btContinueFinger);
        imgFinger = findViewById(R.id.imgFingerTapFinger);
        // When covering an app the toolbar and triple-tap hint are hidden; in setup mode the
        // continue button stays hidden until the gesture succeeds.
        if (packagename!=null&&!packagename.equals("")) {
            tvTripleTap.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }else {
            btContinue = findViewById(R.id.btContinueFinger);
            btContinue.setOnClickListener(this);
            btContinue.setVisibility(View.GONE);
        }
        imgFinger.setOnClickListener(this);
        imgFinger.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Acts only if the two taps just before armed the flag; returning true consumes
                // the press, so the click handler does not also run and reset the flag.
                if (isLongPress) {
                    if (packagename==null||packagename.equals("")) {
                        MySetting.putModeCover(FingerScreenActivity.this, 2);
                        Toast.makeText(FingerScreenActivity.this, R.string.cover_success, Toast.LENGTH_LONG).show();
                        btContinue.setVisibility(View.VISIBLE);
                    }else {
                        // Hands the package on and finishes, so this screen is not left on the
                        // back stack.
                        Intent intent = new Intent(FingerScreenActivity.this, AppLockedActivity.class);
                        intent.putExtra("",packagename);
                        startActivity(intent);
                        finish();
                    }
                }
                return true;
            }
        });
    }
    public Runnable changeFinger = new Runnable() {
        @Override
        public void run() {
            count();

        }
    };
    /**
     * Toggles the image and reposts changeFinger one second later, so the image alternates every
     * 1000 ms until onDestroy removes the callback.
     */
    private void count() {
        isFingerNormal = !isFingerNormal;
        if (isFingerNormal){
            imgFinger.setImageResource(R.drawable.ic_finger_normal);
        }else {
            imgFinger.setImageResource(R.drawable.ic_finger_press);

        }
        handler.postDelayed(changeFinger,1000);
    }
    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView){
            case R.id.imgFingerTapFinger:
                doubleTap();
                break;
            case R.id.btContinueFinger:
                finish();
                break;
        }
    }

    private void doubleTap() {
        // Example: a tap at t=1000 sets touch=1; a tap at t=1300 (300 ≤ 500) arms the long press;
        // a tap at t=1600 instead starts over with time=1600. A third quick tap after arming also
        // starts over, since touch was reset to 0.
        if ((touch == 1) && (System.currentTimeMillis() - time <= 500)) {
            Log.e("** DOUBLE TAP**", " second tap ");
            touch = 0;
            isLongPress = true;
        } else {
            touch = 1;
            isLongPress = false;
            time = System.currentTimeMillis();
            Log.e("** SINGLE  TAP**", " First Tap time  " + time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            handler.removeCallbacks(changeFinger);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the intent carried the package extra, back also starts the home launcher as a new
        // task and finishes this activity.
        if(intent.hasExtra("")) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        }

    }
}
