/*
 * Shows the cover-mode settings screen with three rows, for no cover, a fake force-close dialog
 * and a fake fingerprint screen, and marks whichever mode MySetting holds with a check image.
 * Choosing none stores mode 0 at once. The other two rows open FingerScreenActivity or
 * ForceCloseActivity, which store their own mode only after the user completes the unlock gesture
 * there; onResume then re-reads the stored mode, so the check moves when the user comes back. A
 * native ad box tries a Facebook native ad first and falls back to an AdMob express ad if that
 * fails, and both ad objects are released in onDestroy.
 */
package com.zalletor.phonesecurity.applock.View.Cover;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class CoverActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView tvGotit;
    ImageView imgNone,imgForceClose,imgFinger;
    LinearLayout lnForceClose, lnFinger, lnNone,lnGotit,lnNative;
    private NativeAd nativeAdFacebook;
    /**
     * Root of the inflated Facebook ad layout; the AdMob fallback uses a local variable of the
     * same name, so this field is only set on the Facebook path.
     */
    private LinearLayout adView;
    /**
     * Set only when the Facebook ad fails and the AdMob fallback is built, which is why onDestroy
     * checks it for null.
     */
    private NativeExpressAdView nativeExpressAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
    }
    /**
     * Shows exactly one check image for modes 0 (none), 1 (force close) and 2 (fingerprint); any
     * other value leaves the three images as they were.
     */
    private void changeModeCover(int mode) {
        if (mode == 0) {
            imgNone.setVisibility(View.VISIBLE);
            imgFinger.setVisibility(View.GONE);
            imgForceClose.setVisibility(View.GONE);
        } else if (mode ==1) {
            imgNone.setVisibility(View.GONE);
            imgFinger.setVisibility(View.GONE);
            imgForceClose.setVisibility(View.VISIBLE);
        }else if(mode ==2){
            imgNone.setVisibility(View.GONE);
            imgFinger.setVisibility(View.VISIBLE);
            imgForceClose.setVisibility(View.GONE);
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbarCover);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just called with the layout's
        // toolbar.
        getSupportActionBar().setTitle(R.string.cover_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvGotit=findViewById(R.id.tvGotitCover);
        lnGotit =findViewById(R.id.lnGotitCover);
        lnForceClose = findViewById(R.id.lnForceCloseCover);
        imgForceClose = (ImageView) findViewById(R.id.imgForceCloseCover);
        lnNone = (LinearLayout) findViewById(R.id.lnNoneCover);
        imgNone = (ImageView) findViewById(R.id.imgNoneCover);
        lnFinger = (LinearLayout) findViewById(R.id.lnFingerCover);
        imgFinger = (ImageView) findViewById(R.id.imgFingerCover);
        tvGotit.setOnClickListener(this);
        lnForceClose.setOnClickListener(this);
        lnFinger.setOnClickListener(this);
        lnNone.setOnClickListener(this);
        // Called from initView, so one ad request goes out per activity creation.
        showNativeAd();
    }

    private void showNativeAd() {
        lnNative = findViewById(R.id.lnNativeCover);
        // Clears any earlier ad and hides the box; it becomes visible only from one of the load
        // callbacks below, so if both networks fail nothing shows on screen.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob cover");
                @SuppressWarnings("deprecation")
                NativeExpressAdView adView = new NativeExpressAdView(CoverActivity.this);
                nativeExpressAdView = adView;
                float scale = getResources().getDisplayMetrics().density;
                int padding_in_dp = 30;
                int dpAsPixels_width = (int) (lnNative.getWidth()/scale);
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                int height = 150;
                Log.d("widthLn",width+"");
                // Width is the full display width converted to dp, minus 30 dp of padding, at a
                // fixed 150 dp height; for example 1080 px at density 3.0 gives 360 − 30 = 330 dp
                // by 150 dp.
                AdSize adSize = new AdSize((int) (width/scale)-padding_in_dp,height);
                adView.setAdSize(adSize);
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Reveals the box only once AdMob has content to show.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity=Gravity.CENTER;
                adView.setLayoutParams(lp);
                lnNative.addView(adView);

            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native facebook cover");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(CoverActivity.this);
                // Add the ad view to your activity layout
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_main, lnNative, false);
                lnNative.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAdFacebook);

                // Add adChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(CoverActivity.this, nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the views that listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(lnNative);
                // Taps on the title, call-to-action, icon, social text or the container itself are
                // then reported to Facebook as ad clicks.
                nativeAdFacebook.registerViewForInteraction(lnNative,clickableViews);

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The load runs asynchronously; the listener above decides which ad fills the box.
        nativeAdFacebook.loadAd();
    }
    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            // The fingerprint and force-close rows store no mode here; the setup screens they open
            // do that once their gesture is done.
            case R.id.lnFingerCover:
                Intent intentFinger = new Intent(CoverActivity.this, FingerScreenActivity.class);
                startActivity(intentFinger);
                break;
            case R.id.lnForceCloseCover:
                Intent intentForceClose = new Intent(CoverActivity.this, ForceCloseActivity.class);
                startActivity(intentForceClose);
                break;
            case R.id.lnNoneCover:
                // "None" needs no setup, so mode 0 is saved and the check image refreshed
                // immediately.
                MySetting.putModeCover(this,0);
                changeModeCover(MySetting.getModeCover(this));
                break;
            case R.id.tvGotitCover:
                // Hides the tip only for this activity instance; nothing is saved, so it shows
                // again on the next creation.
                lnGotit.setVisibility(View.GONE);
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the mode on every resume is what moves the check after returning from
        // ForceCloseActivity or FingerScreenActivity, which save modes 1 and 2.
        changeModeCover(MySetting.getModeCover(this));
    }
    @Override
    protected void onDestroy() {
        // nativeAdFacebook is always created in showNativeAd from onCreate, so it is non-null
        // here, unlike the AdMob view.
        nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }
}
