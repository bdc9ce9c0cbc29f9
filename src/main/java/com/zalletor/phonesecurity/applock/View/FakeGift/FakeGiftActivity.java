/*
 * Shows an animated treasure image that either gives way to a native ad when the device is online,
 * or leads to a "no gift" screen when it is offline. onCreate picks the path from the connectivity
 * check and the API level. The online path calls showNativeAd, which asks for a Facebook native ad
 * first and falls back to an AdMob native express ad; whichever ad loads hides the treasure image.
 * The offline path waits for the animation to end and then calls showNoneActivity. onDestroy
 * releases whichever ad objects were created.
 */
package com.zalletor.phonesecurity.applock.View.FakeGift;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class FakeGiftActivity extends AppCompatActivity {
    ImageView imgTreasure;
    Animation blink;
    /**
     * Assigned only in showNativeAd, so it stays null on the offline path; onDestroy checks for
     * that.
     */
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;
    private LinearLayout nativeAdContainerFacebook;
    /**
     * adViewContainer is the layout's express-ad view and mAdView is created in code and added
     * inside it; both are set only on the online path.
     */
    NativeExpressAdView adViewContainer;
    NativeExpressAdView mAdView;
    boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fake_gift);
        Helper.setColorStatusBar(this, R.color.transparent_2);

        imgTreasure = (ImageView) findViewById(R.id.imgTreasureFakeGift);

        // A one-element array lets the YoYo end callback increment the counter, since a lambda or
        // anonymous class can only capture effectively final locals.
        final int[] count = {0};
        if (Helper.isConnectedInternet(this)) {
            // Below API 21 the resource view animation is used directly; from 21 the YoYo Tada
            // effect is tried first, with the same resource animation as the fallback if it
            // throws.
            if (Build.VERSION.SDK_INT < 21) {
                Animation blink = AnimationUtils.loadAnimation(this, R.anim.scanning_blink);
                imgTreasure.startAnimation(blink);

            } else {
                try {
                    YoYo.with(Techniques.Tada)
                            .duration(1500)
                            .repeat(6)
                            .playOn(imgTreasure);
                } catch (Exception e) {
                    e.printStackTrace();

                    Animation blink = AnimationUtils.loadAnimation(this, R.anim.scanning_blink);
                    imgTreasure.startAnimation(blink);
                }

            }

            // Ad loading starts after the animation has begun, so the image keeps animating until
            // one of the ad callbacks hides it.
            showNativeAd();

        } else {
            if (Build.VERSION.SDK_INT < 21) {
                // Unlike the online branch, this stores the animation in the field and uses the
                // second blink resource, whose end moves on to the next screen.
                blink = AnimationUtils.loadAnimation(this, R.anim.scanning_blink_2);
                blink.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end of the blink animation is the only trigger that leaves this
                        // screen on the pre-21 offline path.
                        showNoneActivity();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                imgTreasure.startAnimation(blink);


            } else {
                try {
                    YoYo.with(Techniques.Tada)
                            .duration(1500)
                            .repeat(3)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {

                                    // The counter makes sure only the first end callback starts
                                    // NoneGiftActivity: the first call moves 0 to 1 and navigates,
                                    // and any later call (2, 3, ...) is ignored, so the next
                                    // activity is never started twice.
                                    count[0]++;
                                    if (count[0] == 1) {
                                        showNoneActivity();
                                    }
                                }
                            })
                            .playOn(imgTreasure);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same fallback as the pre-21 path, used when the YoYo call throws.
                    blink = AnimationUtils.loadAnimation(this, R.anim.scanning_blink_2);
                    blink.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showNoneActivity();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    imgTreasure.startAnimation(blink);
                }
            }
        }
    }

    /**
     * Prepares the AdMob view hidden inside its container, then loads the Facebook native ad.
     * AdMob is loaded only from the Facebook error path or when building the Facebook layout
     * fails.
     */
    private void showNativeAd() {
        adViewContainer = (NativeExpressAdView) findViewById(R.id.nativeFakeGift);
        mAdView = new NativeExpressAdView(this);
        // Full width with a height of 400 dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 400));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);

        // The container stays hidden until the AdMob onAdLoaded callback makes it visible, so an
        // empty ad slot is never shown.
        adViewContainer.setVisibility(View.GONE);

        // Built once and final so both Facebook fallback paths can reuse the same request from
        // inside the listener.
        final AdRequest request = new AdRequest.Builder()
                .build();

        nativeAdFacebook = new NativeAd(this, "YOUR_PLACEMENT_ID");

        // The listener is attached before loadAd below, so no callback from that load is missed.
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error switches to AdMob; the treasure image stays visible until
                // the AdMob ad reports it has loaded.
                Log.d("showadmob", "native admob fakegift");
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                        imgTreasure.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook fakegift");
                // The image is hidden before the ad layout is built, so if building throws, the
                // image stays hidden while the AdMob fallback loads.
                imgTreasure.setVisibility(View.GONE);
                try {
                    nativeAdContainerFacebook = (LinearLayout) findViewById(R.id.native_ad_container_fakegift);

                    LayoutInflater inflater = LayoutInflater.from(FakeGiftActivity.this);

                    // Add the ad View to the ad container
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_large_fakegift, nativeAdContainerFacebook, false);
                    // The inflate call passes false for attach, so the view is added here
                    // explicitly.
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    // Any of these lookups returning null makes a later call throw, which the
                    // catch below turns into the AdMob fallback.
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdBody.setText(nativeAdFacebook.getAdBody());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();

                    // The icon is fetched by the Facebook SDK helper and shown in the ImageView
                    // once downloaded.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(FakeGiftActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Only these six views respond to taps on the ad; the AdChoices view is
                    // handled separately by the SDK.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdBody);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);

                    // Register the ad views to listen for clicks.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e) {
                    // Any failure while filling the Facebook layout is handled the same way as
                    // onError: it loads the shared AdMob request and shows its container on
                    // success.
                    Log.d("showadmob", "native admob fakegift");
                    mAdView.loadAd(request);
                    mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adViewContainer.setVisibility(View.VISIBLE);
                            imgTreasure.setVisibility(View.GONE);
                        }
                    });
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

    /**
     * Finishes this activity after starting NoneGiftActivity, so pressing back from the next
     * screen does not return to the animation.
     */
    void showNoneActivity() {
        Intent intent = new Intent(FakeGiftActivity.this, NoneGiftActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ads are created only on the online path, so either may be null here.
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
        if (mAdView != null)
            mAdView.destroy();
    }
}
