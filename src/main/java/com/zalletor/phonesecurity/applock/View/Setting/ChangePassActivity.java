/*
 * Runs a three-step pattern change: verify the current pattern, draw a new one, then draw it again
 * to confirm, while a native ad loads in the same screen. The integer mode holds the step.
 * onCreate sets it to 1 and loads the current pattern into passWord_1 before drawPassWord installs
 * the Lock9View callback. Every finished pattern passes through checkPassWord for a minimum length
 * and then through savePassWord, which moves mode forward and calls changeModeDraw to update the
 * three step markers and the prompt. Only a matching confirmation in step 3 writes the new pattern
 * through MySetting and closes the activity. The ad handling works the same way as on the email
 * screen.
 */
package com.zalletor.phonesecurity.applock.View.Setting;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class ChangePassActivity extends AppCompatActivity {
    Toolbar toolbar;
    Lock9View l9vPassWord;
    TextView tvDrawPattern,tvNumber_1,tvNumber_2,tvNumber_3;
    /**
     * passWord_1 is the currently saved pattern; passWord_2 is the new candidate recorded in step
     * 2 and stays empty until then.
     */
    private String passWord_1, passWord_2;
    /**
     * Current step: 1 checks the old pattern, 2 takes the new one, and 3 confirms it. savePassWord
     * is the only method that advances it.
     */
    private int mode;
    private NativeAd nativeAdFacebook;
    private NativeExpressAdView nativeExpressAdView;
    private LinearLayout adView;
    LinearLayout lnNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_status_bar);
        // Must run before drawPassWord, because changeModeDraw writes to the text views that
        // initView binds.
        initView();
        // Set before drawPassWord so the first marker update and the first drawn pattern are both
        // handled as step 1.
        mode = 1;
        passWord_1 = MySetting.getPassWord(this);
        passWord_2 = "";
        drawPassWord();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarChangePass);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.setting_change_pass);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        l9vPassWord = (Lock9View) findViewById(R.id.l9vChangePass);
        tvDrawPattern = (TextView) findViewById(R.id.tvDrawPatternChangePass);
        tvNumber_1 = (TextView) findViewById(R.id.tvNumber_1_ChangePass);
        tvNumber_2 = (TextView) findViewById(R.id.tvNumber_2_ChangePass);
        tvNumber_3 = (TextView) findViewById(R.id.tvNumber_3_ChangePass);

        tvDrawPattern.setTypeface(MySetting.getTypeFace(this,2));

        showNativeAd();
    }


    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeChangePass);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID_CHANGE_PASS");
        nativeAdFacebook.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook ad failed, fall back to an AdMob native ad
                Log.d("showadmob", "native admob change pass");
                final NativeExpressAdView adView = new NativeExpressAdView(ChangePassActivity.this);
                // Kept in the field so onDestroy can release it; it is set only on this fallback
                // path.
                nativeExpressAdView = adView;
                final float scale = getResources().getDisplayMetrics().density;
                int width = lnNative.getWidth();
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", width + "");
                // Same sizing as on the email screen: screen pixels divided by density, minus 30
                // dp. For example, 720 px at density 2.0 gives 330 dp by 150 dp.
                adView.setAdSize(new AdSize((int) (width / scale) - 30, 150));
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/CHANGE_PASS_NATIVE");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The container is revealed only when the AdMob ad actually loads.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.addView(adView);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook change pass");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(ChangePassActivity.this);
                    // Inflated without attaching, then added on the next line so the returned view
                    // is the ad layout itself.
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

                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(ChangePassActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(lnNative);

                    // Hands taps on the title, button, icon, media, social text and the container
                    // to the ad SDK as ad clicks.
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
        nativeAdFacebook.loadAd();
    }

    private void drawPassWord() {
        // Shows the markers and prompt for the current mode before the first pattern is drawn.
        changeModeDraw(mode);
        l9vPassWord.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                checkPassWord(password);
            }
        });
    }

    private void checkPassWord(String password) {
        // This check runs in every step, including the check of the old pattern; a three-character
        // pattern such as "123" shows a toast and leaves mode unchanged.
        if (password.length() < 4) {
            Toast.makeText(ChangePassActivity.this, R.string.init_pass_notify_4_character, Toast.LENGTH_SHORT).show();
        } else {
            savePassWord(password);
        }
    }

    /**
     * Trace: in mode 1 the old pattern matches and mode becomes 2; drawing "1235" stores it and
     * mode becomes 3; drawing "1235" again saves it and the activity closes. A wrong old pattern
     * keeps mode at 1, so the user can retry without limit.
     */
    private void savePassWord(String password) {
        if (mode == 1) {
            if (passWord_1.equals(password)) {
                mode = 2;
                changeModeDraw(mode);
            } else {
                Toast.makeText(ChangePassActivity.this, R.string.setting_change_pass_incorrect, Toast.LENGTH_SHORT).show();
            }
        } else if (mode == 2) {
            // Any pattern that passed the length check is taken as the new one; it is not compared
            // with passWord_1.
            passWord_2 = password;
            mode = 3;
            changeModeDraw(mode);
        } else if (mode == 3) {
            // On a mismatch, mode stays 3 and passWord_2 is kept, so only the confirmation can be
            // retried; the step-2 pattern cannot be redrawn from this state.
            if (passWord_2.equals(password)) {
                MySetting.putPassWord(ChangePassActivity.this, passWord_2);
                Toast.makeText(this, R.string.setting_change_pass_success,Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(ChangePassActivity.this, R.string.init_pass_notify_retype_incorrect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Step n fills the first n circles and sets the matching prompt. For example, mode 2 fills
     * circles 1 and 2 and leaves 3 empty. The parameter shadows the field, and any value other
     * than 1 to 3 changes nothing.
     */
    private void changeModeDraw(int mode){
        if(mode == 1){
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvDrawPattern.setText(R.string.setting_change_pass_input_my_pass);
        }else if(mode == 2){
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvDrawPattern.setText(R.string.setting_change_pass_input_new_pass);
        }else if(mode == 3){
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvDrawPattern.setText(R.string.setting_change_pass_input_new_pass_again);
        }
    }

    @Override
    protected void onDestroy() {
        // The Facebook ad object always exists after onCreate; the AdMob view exists only if the
        // fallback ran.
        nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }
}
