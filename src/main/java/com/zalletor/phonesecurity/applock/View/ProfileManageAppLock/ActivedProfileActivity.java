/*
 * Lets the user activate a named lock profile by drawing the stored unlock pattern, and offers
 * password recovery by email from the options menu. onCreate builds the toolbar with the profile
 * name from the intent, attaches the pattern callback, starts the ad request and then loads the
 * stored password. Each finished pattern passes through an overlay-permission check and, above API
 * 19, a usage-access check before it is compared with the password. A match starts the lock
 * service for the profile and closes the screen. The ad slot requests a Facebook native ad first
 * and falls back to an AdMob view when that fails.
 */
package com.zalletor.phonesecurity.applock.View.ProfileManageAppLock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;
import java.util.List;

public class ActivedProfileActivity extends AppCompatActivity {

    Lock9View l9vActivedProfile;
    Toolbar toolbar;
    /**
     * Stored password, compared with equals against the string Lock9View reports for each finished
     * pattern.
     */
    String myPass;
    /**
     * Shown as the toolbar title and passed to the lock service when the pattern matches.
     */
    String profileName = "";
    private NativeAd nativeAdFacebook;
    /**
     * Holds the inflated Facebook ad layout; inside onError a local NativeExpressAdView with the
     * same name hides this field.
     */
    private LinearLayout adView;
    LinearLayout lnNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actived_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);

        initView();
        // Read after initView, but the pattern callback only fires once the user draws, after
        // onCreate has returned, so myPass is set before any comparison.
        myPass = MySetting.getPassWord(this);
    }

    private void initView(){
        // getStringExtra returns null when the extra is absent, so profileName is then null rather
        // than its empty initial value.
        profileName = getIntent().getStringExtra("profile_name");
        toolbar = (Toolbar) findViewById(R.id.toolbarActivedProfile);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(profileName);

        l9vActivedProfile = (Lock9View) findViewById(R.id.l9vActivedProfile);
        // When the overlay-permission check returns false, the pattern is ignored and no message
        // is shown.
        l9vActivedProfile.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                //check permission draw
                if(Helper.checkPermissionDrawOtherApp(ActivedProfileActivity.this)){
                    // Usage access is checked only above API 19; on 19 and below the else branch
                    // compares the password directly.
                    if(Build.VERSION.SDK_INT > 19){
                        if(Helper.isAccessGranted(ActivedProfileActivity.this)){
                            //check condition
                            if(myPass.equals(password)){
                                // A match starts the lock service for this profile and closes the
                                // screen; a mismatch shows a short toast and leaves the view open
                                // so the user can draw again.
                                Helper.startServiceAppLocked(ActivedProfileActivity.this, profileName);
                                finish();
                            }else{
                                Toast.makeText(ActivedProfileActivity.this, R.string.login_app_pass_incorrect, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            //show dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivedProfileActivity.this);
                            // Without usage access the pattern is not compared at all; this dialog
                            // explains the permission first.
                            builder.setTitle(R.string.applock_grant_permission);
                            builder.setMessage(R.string.applock_grant_permission_detail);
                            LayoutInflater inflater = (LayoutInflater) ActivedProfileActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View mView = inflater.inflate(R.layout.dialog_tutorial_applock, null);
                            builder.setView(mView);

                            // The accept label sits on the negative button and opens the system
                            // Usage Access settings; the decline label sits on the neutral button.
                            builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //request permission
                                    ActivedProfileActivity.this.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                                    // After access is granted the user has to draw the pattern
                                    // again, because the pattern that triggered this dialog was
                                    // never checked.
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNeutralButton(R.string.app_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }else{
                        //check condition
                        if(myPass.equals(password)){
                            // Same comparison as on newer APIs, reached without any usage-access
                            // check.
                            Helper.startServiceAppLocked(ActivedProfileActivity.this, profileName);
                            finish();
                        }else{
                            Toast.makeText(ActivedProfileActivity.this, R.string.login_app_pass_incorrect, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        showNativeAd();
    }

    private void showNativeAd() {

        // Empties and hides the slot so it only appears after an ad from either network has
        // loaded.
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);

        // Facebook is requested first; its listener decides whether the AdMob view is needed.
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob change mail");
                //show admob
                final NativeExpressAdView adView = new NativeExpressAdView(ActivedProfileActivity.this);
                float scale = getResources().getDisplayMetrics().density;
                int wid = lnNative.getWidth();
                int widthLn = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthLn);
                // Converts the screen width from pixels to dp and subtracts 30 dp, at 80 dp tall;
                // for example, a 1080-pixel screen at density 3.0 gives 360 dp, so the ad is 330
                // by 80 dp.
                adView.setAdSize(new AdSize((int) (widthLn / scale) - 30, 80));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                // Added at once, but the slot only becomes visible in onAdLoaded above, so a
                // failed AdMob request leaves it hidden.
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //show facebook
                Log.d("showadmob", "native facebook change mail");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(ActivedProfileActivity.this);
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                    lnNative.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Downloading and setting the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    // Adding the container itself makes a tap anywhere in the slot count as an ad
                    // click, not only taps on the four child views.
                    clickableViews.add(lnNative);

                    // Register the ad views to listen for clicks.
                    nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
                } catch (Exception e) {
                    // A failure while building the ad views is only printed; the activity carries
                    // on.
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
        // Asynchronous; onError or onAdLoaded runs later.
        nativeAdFacebook.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the forgot-password item; returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_login_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the forgot-password item gets custom handling; its dialog puts OK on the negative
        // button and Cancel on the neutral one.
        if(id == R.id.action_forgot_your_pass){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_app_recovery_pass);
            builder.setMessage(R.string.login_app_recovery_pass_detail);
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //send email
                    if(!MySetting.getMailSecurity(ActivedProfileActivity.this).equals("")){
                        // An empty stored email means none was provided, so a long toast is shown
                        // instead; otherwise the stored password and email are handed to
                        // Helper.restorePassWordAppLock.
                        Helper.restorePassWordAppLock(ActivedProfileActivity.this, MySetting.getPassWord(ActivedProfileActivity.this), MySetting.getMailSecurity(ActivedProfileActivity.this));
                    }else{
                        Toast.makeText(ActivedProfileActivity.this, R.string.login_app_not_provided_email, Toast.LENGTH_LONG).show();
                    }

                    // Dismissed in both cases, whether or not an email was on file.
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
        // Every item, including the one handled above, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
