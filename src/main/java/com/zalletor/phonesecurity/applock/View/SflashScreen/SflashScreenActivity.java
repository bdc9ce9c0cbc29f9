/*
 * First-run splash that asks the user to accept a privacy policy before going on to password
 * setup. The confirm checkbox starts ticked. Get Started opens InitPasswordActivity and closes
 * this screen only while the box is ticked; otherwise a toast asks for confirmation. Tapping the
 * policy text opens the policy page in an external viewer and re-ticks the box. fromHtml renders
 * the HTML-formatted policy string on both older and newer Android versions.
 */
package com.zalletor.phonesecurity.applock.View.SflashScreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.InitPassword.InitPasswordActivity;

public class SflashScreenActivity extends AppCompatActivity {
    Button btGetstarted;
    TextView tvPolicy;
    ImageView imgIcon;
    AppCompatCheckBox cbConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sflash_screen);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_safe_up);

        btGetstarted = findViewById(R.id.btGetStartedSflash);
        tvPolicy = findViewById(R.id.tvPolicySflash);
        imgIcon = findViewById(R.id.imgIconSflash);
        cbConfirm = findViewById(R.id.cbConfirmSflash);

        cbConfirm.setChecked(true);
        // Both settings are written every time this screen is created, before any button is
        // pressed.
        MySetting.putOpenAdsLockscreen(this);
        MySetting.putOpenLockscreen(this);
        btGetstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbConfirm.isChecked()) {
                    Intent intent = new Intent(SflashScreenActivity.this, InitPasswordActivity.class);
                    startActivity(intent);
                    // finish() removes the splash from the back stack, so going back from password
                    // setup does not return here.
                    finish();

                } else {
                    Toast.makeText(SflashScreenActivity.this, R.string.sflash_confirm, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvPolicy.setText(fromHtml(getString(R.string.sflash_name_2)));
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "https://policy.example/privacy-policy";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                // Opening the policy counts as confirmation: the box is ticked again if the user
                // had cleared it.
                if (!cbConfirm.isChecked()) {
                    cbConfirm.setChecked(true);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // The single-argument Html.fromHtml is deprecated from API 24 (N); newer devices use the
        // flag form in legacy mode, which matches the older behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
