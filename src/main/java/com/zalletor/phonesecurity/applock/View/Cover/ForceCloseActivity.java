/*
 * Shows a fake force-close dialog with the same hidden gesture as the fingerprint cover: two taps
 * on OK within 500 ms, then a long press on OK. Without a package name it is the setup preview,
 * where a completed gesture saves cover mode 1 and reveals the continue button. With a package
 * name it puts that app's label in the message and hides the toolbar and hint, and the gesture
 * opens AppLockedActivity for the package and closes this screen.
 */
package com.zalletor.phonesecurity.applock.View.Cover;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.AppLocked.AppLockedActivity;

public class ForceCloseActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvAppName, tvTripleTap;
    Button btOk, btContinue;
    Toolbar toolbar;
    /**
     * Double-tap state shared by onClick and the long-press listener; doubleTap sets it and the
     * long press reads it.
     */
    int touch;
    long time;
    boolean isLongPress;
    String packagename = "";
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_close);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.black);

        //get value
        intent = getIntent();
        if (intent.hasExtra("")) {
            packagename = intent.getStringExtra("");
        }
        //init view
        initView();
    }
    private void initView() {
        toolbar = findViewById(R.id.toolbarForceClose);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.cover_force_close);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvAppName = findViewById(R.id.tvAppNameForceClose);
        tvTripleTap = findViewById(R.id.tvTripleTapForceClose);
        btOk = findViewById(R.id.btOkForceClose);
        if (packagename != null && !packagename.equals("")) {
            tvTripleTap.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            PackageManager packageManager = getPackageManager();
            try {
                // Looks up the installed app's label to fill the message; if the package is not
                // found, the exception is printed and the text keeps its layout default.
                ApplicationInfo applicationInfo =packageManager.getApplicationInfo(packagename,0);
                String title = packageManager.getApplicationLabel(applicationInfo).toString();
                tvAppName.setText(getString(R.string.cover_app_name_force_close,title));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // btContinue is looked up only in setup mode, the one branch of the long-press handler
            // that uses it.
            btContinue = findViewById(R.id.btContinueForceClose);
            btContinue.setOnClickListener(this);
            btContinue.setVisibility(View.GONE);
        }
        btOk.setOnClickListener(this);
        btOk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even when not armed, which consumes every long press so OK's click
                // handler does not run for it.
                if (isLongPress) {
                    if (packagename != null && !packagename.equals("")) {
                        Intent intent = new Intent(ForceCloseActivity.this, AppLockedActivity.class);
                        intent.putExtra("", packagename);
                        startActivity(intent);
                        finish();
                    } else {
                        // Mode 1 is the force-close cover that CoverActivity.changeModeCover marks
                        // when it resumes.
                        MySetting.putModeCover(ForceCloseActivity.this, 1);
                        Toast.makeText(ForceCloseActivity.this, R.string.cover_success, Toast.LENGTH_LONG).show();
                        btContinue.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
    }
    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.btOkForceClose:
                doubleTap();
                break;
            case R.id.btContinueForceClose:
                finish();
                break;
        }
    }

    private void doubleTap() {
        // Same 500 ms rule as the fingerprint screen: a second tap 300 ms after the first arms the
        // long press, while one 600 ms after it counts as a new first tap.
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
    public void onBackPressed() {
        super.onBackPressed();
        // If the intent carried the package extra, back also launches the home screen as a new
        // task and finishes.
        if(intent.hasExtra("")) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        }
    }
}
