/*
 * Offered when the device has no connection: tapping allow opens the system Wi-Fi settings and
 * closes this screen, and tapping deny only closes it. It is reached from FakeGiftActivity's
 * offline animation.
 */
package com.zalletor.phonesecurity.applock.View.FakeGift;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.R;

public class NoneGiftActivity extends AppCompatActivity {
    TextView tvAllow, tvDeny;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_gift);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    private void initView() {
        tvAllow = (TextView) findViewById(R.id.tvAllowFakeGift);
        tvDeny = (TextView) findViewById(R.id.tvDenyFakeGift);

        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                // Finishing after starting Settings means that returning from Wi-Fi settings does
                // not land back on this prompt.
                finish();
            }
        });
        tvDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
