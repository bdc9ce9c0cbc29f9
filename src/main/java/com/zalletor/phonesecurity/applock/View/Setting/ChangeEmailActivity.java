/*
 * Lets the user replace the stored security email after proving who they are with the current
 * unlock pattern, while a native ad loads in the same screen. onCreate reads the saved pattern
 * once into myPass, then initView sets up the toolbar, the email field and the pattern view, and
 * starts the ad request. Each finished pattern is compared with myPass. On a match the trimmed
 * email text goes to saveEmail, which checks its shape and asks for confirmation before writing it
 * through MySetting and closing the screen. The ad code requests a Facebook native ad first and
 * builds an AdMob view only from its error callback; onDestroy releases whichever ad objects
 * exist.
 */
package com.zalletor.phonesecurity.applock.View.Setting;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;
import java.util.List;

public class ChangeEmailActivity extends AppCompatActivity {
    /**
     * Pattern string read once in onCreate; every pattern drawn on this screen is compared against
     * this copy.
     */
    String myPass;
    Toolbar toolbar;
    EditText edtEmail;
    Lock9View l9vChangeEmail;
    private NativeAd nativeAdFacebook;
    /**
     * Assigned only inside the Facebook error callback, so it stays null whenever the Facebook ad
     * loads; onDestroy relies on that null check.
     */
    private NativeExpressAdView nativeExpressAdView;
    /**
     * Inflated Facebook ad layout, assigned only when the Facebook ad loads.
     */
    private LinearLayout adView;
    /**
     * Container that holds whichever ad loads; it stays hidden until a load succeeds.
     */
    LinearLayout lnNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_status_bar);
        // Read before initView because the pattern callback installed there compares every drawn
        // pattern with this value.
        myPass = MySetting.getPassWord(this);
        initView();
    }



    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarChangEmail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.setting_change_mail);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtEmail = (EditText) findViewById(R.id.edtEnterEmailChangeEmail);
        l9vChangeEmail = (Lock9View) findViewById(R.id.l9vChangeEmail);
        l9vChangeEmail.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // The pattern is checked before the email, so a wrong pattern never reaches
                // saveEmail, however the address is typed.
                if (myPass.equals(password)) {
                    // Trimming keeps leading and trailing spaces out of the length and shape
                    // checks in saveEmail.
                    saveEmail(edtEmail.getText().toString().trim());
                } else {
                    Toast.makeText(ChangeEmailActivity.this, R.string.login_app_pass_incorrect, Toast.LENGTH_SHORT).show();
                }
            }
        });

        showNativeAd();
    }


    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeChangeMail);
        // Cleared and hidden so nothing shows until one of the two ad sources reports a loaded ad.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID_CHANGE_MAIL");
        nativeAdFacebook.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook ad failed, fall back to an AdMob native ad
                Log.d("showadmob", "native admob change mail");
                final NativeExpressAdView adView = new NativeExpressAdView(ChangeEmailActivity.this);
                nativeExpressAdView = adView;
                final float scale = getResources().getDisplayMetrics().density;
                int width = lnNative.getWidth();
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", width + "");
                // AdSize is given in dp: the screen width in pixels is divided by density and 30
                // dp is taken off. For example, 1080 px at density 3.0 gives 360 − 30 = 330 dp
                // wide by 150 dp high.
                adView.setAdSize(new AdSize((int) (width / scale) - 30, 150));

                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/CHANGE_MAIL_NATIVE");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The container becomes visible only after AdMob reports a loaded ad, so a
                        // failed fallback leaves it hidden.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());

                // Wrap-content size with centre gravity keeps the fixed-size ad centred in the
                // container.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.addView(adView);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook change mail");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(ChangeEmailActivity.this);
                    // With attachToRoot false the inflated layout itself is returned, so it can be
                    // cast and then added by hand on the next line.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, lnNative, false);
                    lnNative.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Looked up across the whole activity's views, after the inflated ad layout
                    // has been added to the container.
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(ChangeEmailActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(lnNative);

                    // Taps on the listed views, and on the container itself, are handed to the ad
                    // SDK as ad clicks.
                    nativeAdFacebook.registerViewForInteraction(lnNative,clickableViews);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The load is asynchronous; the result arrives later through onAdLoaded or onError above.
        nativeAdFacebook.loadAd();
    }

    private void saveEmail(String mail) {
        if (mail.length() < 8) {
            Toast.makeText(ChangeEmailActivity.this, R.string.init_pass_notity_email_security_incorrect, Toast.LENGTH_SHORT).show();
        } else {
            if (mail.contains("@") && mail.contains(".")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeEmailActivity.this);
                builder.setTitle(mail);
                builder.setMessage(R.string.setting_change_email_ask);

                // The negative button carries the OK label and is the only path that stores the
                // email; finish() then closes the screen.
                builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        MySetting.putMailSecurity(ChangeEmailActivity.this, mail);
                        Toast.makeText(ChangeEmailActivity.this,R.string.setting_change_email_success,Toast.LENGTH_SHORT).show();
                        finish();
                        dialog.dismiss();
                    }
                });

                builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

                // Back presses and outside taps do not close the dialog, so the user must choose
                // one of the two buttons.
                builder.setCancelable(false);
                builder.show();

            } else {
                Toast.makeText(ChangeEmailActivity.this, R.string.init_pass_notity_email_security_incorrect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // nativeAdFacebook is always created during onCreate through initView, so only the AdMob
        // view needs a null check.
        nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }
}
