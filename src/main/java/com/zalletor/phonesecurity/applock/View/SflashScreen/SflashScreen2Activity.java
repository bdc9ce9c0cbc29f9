/*
 * Second splash screen. When the device is online it shows a four-second countdown, loads a
 * Facebook native ad into a card, and preloads both a Facebook and an AdMob interstitial before
 * moving on to the login screen. Two flags link the callbacks: isSkip turns true when the
 * countdown ends and unlocks both the skip button and the back key, and isLoadAdsFail is set when
 * the native ad request errors. If the countdown ends after a native-ad error, the activity moves
 * on by itself and shows whichever interstitial has loaded; otherwise it waits for skip or back.
 * Without a connection it goes straight to login.
 */
package com.zalletor.phonesecurity.applock.View.SflashScreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.LoginApp.LoginAppActivity;

import java.util.ArrayList;
import java.util.List;

public class SflashScreen2Activity extends AppCompatActivity {

    LinearLayout lnSkip;
    CountDownTimer timer;
    TextView tvCountDown;

    LinearLayout lnNative;
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;

    /**
     * Set by the native ad error callback and read in the countdown's onFinish to decide whether
     * to leave automatically.
     */
    boolean isLoadAdsFail;
    /**
     * Stays false until the countdown finishes; the skip button and back key do nothing while it
     * is false.
     */
    boolean isSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sflash_screen2);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.gray_sflash);
        isSkip = false;
        isLoadAdsFail = false;
        initView();
    }

    private void initView() {
        lnSkip = findViewById(R.id.lnSkipSflash);
        tvCountDown = findViewById(R.id.tvCountDownSflash);

        if (Helper.isConnectedInternet(this)) {
            // Four seconds with one-second ticks; each tick shows the whole seconds left,
            // truncated, so a tick at 3999 ms shows 3.
            timer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText("" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    tvCountDown.setVisibility(View.GONE);
                    isSkip = true;
                    // The screen advances on its own only when the native ad failed; if the ad
                    // loaded, it stays until the user taps skip or presses back.
                    if (isLoadAdsFail) {
                        startActivity(new Intent(SflashScreen2Activity.this, LoginAppActivity.class));
                        finish();
                        // Runs after finish(), so when the interstitial is later dismissed or
                        // closed, isFinishing() is true and the listeners below do not request
                        // another one.
                        showInterstitial();
                    }
                }
            }.start();

            lnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSkip) {
                        startActivity(new Intent(SflashScreen2Activity.this, LoginAppActivity.class));
                        finish();
                    }
                }
            });
            // Ads are requested only on the online path.
            showNativeAd();

        } else {
            // Offline path: the countdown and all ads are skipped, so the ad fields stay null,
            // which is why onDestroy checks them.
            startActivity(new Intent(SflashScreen2Activity.this, LoginAppActivity.class));
            finish();
        }
    }

    private void showNativeAd() {
        // Interstitials are preloaded here so that one may be ready when the countdown ends about
        // four seconds later.
        initInterstitialAd();
        lnNative = findViewById(R.id.lnNativeSflash);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_SFLASH_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob sflash");
                // No fallback native ad is loaded; the flag only makes the countdown leave on its
                // own and try an interstitial.
                isLoadAdsFail = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook sflash");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(SflashScreen2Activity.this);
                    // Inflated without attaching, then added to the card explicitly on the next
                    // line.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_sflash, lnNative, false);
                    lnNative.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());

                    nativeAdBody.setText(nativeAdFacebook.getAdBody());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Downloading and setting the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // The media view is handed the ad itself and renders its main media content.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdBody);
                    // The container lnNative is registered as the ad view but is not in the
                    // clickable list, so only the listed child views respond as ad clicks.
                    nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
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

    private void initInterstitialAd() {
        initInterstitialFb();

        initInterstitialGg();
    }

    private void initInterstitialFb() {
        fbInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_SFLASH_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (!isFinishing())
                    fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        fbInterstitialAd.loadAd();
    }

    private void initInterstitialGg() {
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Set the ad unit ID and set the ad listener for the interstitial ad.
        ggInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_SFLASH_AD_UNIT_ID");
        ggInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Same reload rule as the Facebook listener: request a fresh ad after closing only
                // if the activity is still alive.
                if (!isFinishing())
                    requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ggInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Facebook is preferred, AdMob is shown only if the Facebook ad has not loaded, and if
        // neither is ready nothing is shown.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
            ggInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the countdown ends, and super is never called, so back never
        // simply closes this screen; it leads to login instead.
        if (isSkip) {

            startActivity(new Intent(SflashScreen2Activity.this, LoginAppActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the native ad and the Facebook interstitial are destroyed; both are null on the
        // offline path, hence the checks.
        super.onDestroy();
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
    }
}
