package com.zalletor.phonesecurity.applock.View.AppLocked;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.takwolf.android.lock9.Lock9View;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.MySetting;

public class AppLockedActivity extends AppCompatActivity {
    private String packageName = "", myPassWord = "";
    TextView tvAppName, tvInputPass;
    ImageView imgIcon;
    Lock9View l9vAppLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_locked);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        unlockApp(getIntent());
    }

    private void initView() {
        l9vAppLocked = findViewById(R.id.l9vAppLocked);
        tvAppName = findViewById(R.id.tvAppNameAppLocked);
        tvInputPass = findViewById(R.id.tvInputPassAppLocked);
        imgIcon = findViewById(R.id.imgIconAppLocked);
        tvAppName.setTypeface(MySetting.getTypeFace(this, 1));
        tvInputPass.setTypeface(MySetting.getTypeFace(this, 2));
    }

    private void unlockApp(Intent intent) {
        if (intent.getStringExtra("") != null) {
            packageName = intent.getStringExtra("");
        }
        myPassWord = MySetting.getPassWord(this);
        PackageManager manager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, 0);
            imgIcon.setImageDrawable(manager.getApplicationIcon(applicationInfo));
            tvAppName.setText(manager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        l9vAppLocked.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (myPassWord.equals(password)) {
                    finish();
                } else {
                    tvInputPass.setText(R.string.login_app_pass_incorrect);
                    try {
                        YoYo.with(Techniques.Wave)
                                .duration(1500)
                                .playOn(tvInputPass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }
}
