/*
 * Gates the app behind the stored unlock pattern. At creation the screen loads the saved pattern,
 * and it compares each pattern the user finishes on the nine-dot view against it. On a match it
 * sets the static patternPassed flag, opens the main screen with an extra marking the login, and
 * closes itself. A native ad slot below the grid is filled from the Facebook audience network
 * first; an AdMob native express ad is used only when that request reports an error. The options
 * menu offers a forgot-pattern dialog that passes the stored pattern and recovery address to a
 * helper when an address exists.
 */
package com.zalletor.phonesecurity.applock.View.LoginApp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.Main.MainActivity;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;
import java.util.List;

public class LoginAppActivity extends AppCompatActivity {

    /**
     * Intent extra key: this screen puts true under it on a successful match, so the main screen
     * can tell it was opened through the pattern check.
     */
    public static final String ID_LOGIN_APP = "id_login_app";
    // set by the app's own pattern check just before it opens the main screen, which takes it once
    public static boolean patternPassed;
    Toolbar toolbar;
    Lock9View l9vLoginApp;
    TextView tvInputApp;
    /**
     * Saved pattern, read in onCreate; the callback reads it only after the user finishes drawing,
     * which happens after onCreate has returned.
     */
    String myPass;
    /**
     * Ad slot shared by both ad paths; it stays hidden until one of them has content to show.
     */
    LinearLayout lnNative;
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_app);
        // Held in portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //mau status bar
        Helper.setColorStatusBar(this, R.color.blue_status_bar);
        //init view
        initView();
        // Read after initView, which only registers the callback; the comparison itself runs
        // later, on user input.
        myPass= MySetting.getPassWord(this);
    }

    /**
     * Binds the toolbar and pattern view, wires the match check, then starts the ad request.
     */
    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbarLoginApp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.login_app_title);

        l9vLoginApp = (Lock9View) findViewById(R.id.l9vLoginApp);
        tvInputApp = (TextView) findViewById(R.id.tvInputPassLoginApp);
        l9vLoginApp.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // The drawn pattern arrives as a string and is compared by exact string equality
                // with the saved value. Any other string only shows a toast and leaves the grid
                // ready for another try.
                if (myPass.equals(password)){
                    Intent intentMain = new Intent(LoginAppActivity.this, MainActivity.class);
                    intentMain.putExtra(ID_LOGIN_APP, true);
                    // The static flag is set before startActivity, so it is already true when the
                    // main screen starts.
                    patternPassed = true;
                    startActivity(intentMain);
                    // Finishing removes the lock screen from the back stack, so Back from the main
                    // screen cannot return to it.
                    finish();
                }else {
                    Toast.makeText(LoginAppActivity.this, R.string.login_app_pass_incorrect, Toast.LENGTH_SHORT).show();
                }
            }
        });
        showNativeAd();
    }

    /**
     * Empties and hides the slot, then requests a Facebook native ad; its listener decides which
     * network fills the slot.
     */
    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        // Clearing first keeps a repeated call from stacking a second ad view in the slot.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "FB_PLACEMENT_ID_LOGIN_NATIVE");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback path: builds an AdMob native express view sized from the screen width
                // and adds it to the slot at once. The slot becomes visible only when AdMob
                // reports a load.
                Log.d("showadmob","native admob change mail");
                NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(LoginAppActivity.this);
                float scale= getResources().getDisplayMetrics().density;
                int widthPixels=lnNative.getWidth();
                widthPixels=Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn",""+widthPixels);
                // AdSize takes dp, so pixels are divided by density: on a 1080-pixel-wide screen
                // at density 3.0, dpWidth is 360 and the ad is 330 by 80 dp after the 30 dp
                // margin.
                float dpWidth = widthPixels / scale;
                nativeExpressAdView.setAdSize(new com.google.android.gms.ads.AdSize((int)dpWidth - 30,80));
                nativeExpressAdView.setAdUnitId("ADMOB_AD_UNIT_ID_LOGIN_NATIVE");
                nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builderAdmob = new AdRequest.Builder();


                nativeExpressAdView.loadAd(builderAdmob.build());
                LinearLayout.LayoutParams layoutParamsTmp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsTmp.gravity = Gravity.CENTER;
                nativeExpressAdView.setLayoutParams(layoutParamsTmp);
                // The view is attached while the slot is still GONE; visibility is switched in the
                // AdMob onAdLoaded above.
                lnNative.addView(nativeExpressAdView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Facebook path: shows the slot and inflates the small native layout into it. It
                // fills the title, social context, call-to-action text and icon from the loaded
                // ad, then registers click targets.
                Log.d("showadmob","native facebook change mail");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(LoginAppActivity.this);

                    // With attachToRoot false, inflate returns the ad layout itself, which is cast
                    // and added to the slot explicitly on the next line.
                    adView = (LinearLayout) inflater.inflate(com.zalletor.phonesecurity.applock.R.layout.native_fb_small_main, lnNative, false);
                    lnNative.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();

                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(lnNative);

                    // The slot is both the registered container and one of the listed clickable
                    // views, so taps anywhere on it count as ad clicks.
                    nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);

                } catch (Exception e) {
                    // Any exception while binding is only printed; the slot was already made
                    // visible at the top of the try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        }
        );

        // Request an ad
        nativeAdFacebook.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the forgot-pattern item is handled here; every item, that one included, still
        // returns the superclass result.
        if (item.getItemId()==R.id.action_forgot_your_pass){

            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_app_recovery_pass);
            builder.setMessage(R.string.login_app_recovery_pass_detail);
            // OK sits in the negative slot and Cancel in the neutral slot; only OK does anything
            // beyond dismissing.
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // An empty stored recovery address shows a long toast. Otherwise the helper
                    // gets the currently stored pattern and address. Either way the dialog is then
                    // dismissed.
                    if (MySetting.getMailSecurity(LoginAppActivity.this).equals("")){
                        Toast.makeText(LoginAppActivity.this, R.string.login_app_not_provided_email, Toast.LENGTH_LONG).show();

                    }else {
                        Helper.restorePassWordAppLock(LoginAppActivity.this, MySetting.getPassWord(LoginAppActivity.this), MySetting.getMailSecurity(LoginAppActivity.this));
                    }
                    dialogInterface.dismiss();
                }
            });
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }
        return super.onOptionsItemSelected(item);
    }


}
