/*
 * Drives a lock-screen page shown while charging: a clock and date refreshed every five seconds by
 * a Handler loop, a battery percentage and five-segment gauge updated from battery-changed
 * broadcasts, and a shimmering slide-to-unlock label. When a setting allows it, a Facebook native
 * ad is requested, and if that request reports an error an AdMob native express ad is built into
 * cvLockScreen instead. init looks up the views once, then starts the clock loop and the battery
 * receiver. onDestroy unregisters the receiver, removes the pending callback, cancels the shimmer
 * and destroys the ad.
 */
package com.zalletor.phonesecurity.applock.View.ChargeScreen;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChargeScreenFragment extends Fragment {
    /**
     * Five gauge segments, filled left to right by setProcess, where the highest filled segment is
     * the one that blinks.
     */
    ImageView imgProcess_1, imgProcess_2, imgProcess_3, imgProcess_4, imgProcess_5;
    Animation blink;
    ShimmerTextView tvSlideToUnlock;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Twelve-hour pattern with no AM/PM marker, so 14:05 and 02:05 both show as 02:05; both
     * formats use the default locale.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm");
    /**
     * Abbreviated weekday name followed by day and month, for example the short weekday name then
     * 03/03 for the third of March.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("EE dd/MM");
    private Handler handler;
    /**
     * Each run refreshes the clock and then re-posts itself through updateTime, so once started it
     * repeats every five seconds until onDestroy removes it from handler.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            getTime();
            updateTime();
        }
    };
    private Shimmer shimmer;
    TextView tvTime, tvDate, tvPercent;
    /**
     * Holds the AdMob fallback ad; it is emptied and hidden when the Facebook ad fails and made
     * visible again only once the fallback ad loads.
     */
    LinearLayout cvLockScreen;
    CountDownTimer timer;
    private LinearLayout lnBanner;
    AdView banner;
    private com.facebook.ads.AdView banner_facebook;
    private NativeAd nativeAdFacebook;
    private LinearLayout nativeAdContainerFacebook;
    /**
     * Root of the inflated Facebook ad layout; inside onError a local NativeExpressAdView with the
     * same name shadows this field.
     */
    private LinearLayout adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge_screen, container, false);
        // Loaded before init because the battery receiver registered there passes this animation
        // to setProcess on every update.
        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        init(view);
        // Any exception while reading the setting or requesting the ad is caught here, so the
        // inflated view is still returned.
        try {
            if (MySetting.isOpenAdsLockscreen(getActivity())) {
                showNativeAd(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void showNativeAd(View view) {
        String idAds = MySetting.getIdAdsLockscreen(getActivity());
        // The literal placement id is used when the stored id is empty or already equals that
        // literal; otherwise the stored id is passed to NativeAd.
        if (idAds.equals("") || idAds.equals("YOUR_FACEBOOK_PLACEMENT_ID") || idAds == null) {
            nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        } else
            nativeAdFacebook = new NativeAd(getActivity(), idAds);
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob lock screen");
                try {
                    cvLockScreen.removeAllViews();
                    cvLockScreen.setVisibility(View.GONE);
                    final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                    if (adView != null) {
                        //convert pixels to dp
                        float scale = getActivity().getResources().getDisplayMetrics().density;
                        int wPixel = Resources.getSystem().getDisplayMetrics().widthPixels;
                        Log.d("widthLn", wPixel + "");
                        // Screen width in pixels is converted to dp, minus a 40 dp margin; 1080 px
                        // at density 3.0 gives 360 - 40 = 320, so the ad size is 320 by 250 dp.
                        int adWidth = (int) (wPixel / scale) - 40;
                        adView.setAdSize(new AdSize(adWidth, 250));
                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                cvLockScreen.setVisibility(View.VISIBLE);
                            }
                        });
                        AdRequest.Builder adBuilder = new AdRequest.Builder();
                        adView.loadAd(adBuilder.build());
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams.gravity = Gravity.CENTER;
                        adView.setLayoutParams(linearParams);
                        cvLockScreen.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native facebook clock screen");
                try {
                    // The container is looked up in the root view passed into showNativeAd, and
                    // the ad layout is inflated with attachToRoot false and then added explicitly.
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_ad_container_lockscreen);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);
                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickAbleViews = new ArrayList<>();
                    clickAbleViews.add(nativeAdTitle);
                    clickAbleViews.add(nativeAdCallToAction);
                    clickAbleViews.add(nativeAdMedia);
                    clickAbleViews.add(nativeAdSocialContext);
                    clickAbleViews.add(nativeAdIcon);
                    // Registers the container with these five views as the ones that respond to
                    // clicks; the AdChoices icon is not in the list.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickAbleViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Click and impression callbacks are required by the listener and have no handling
            // here.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The load is asynchronous; the listener above decides whether the Facebook layout or the
        // AdMob fallback fills the screen.
        nativeAdFacebook.loadAd();
    }


    //Khoi tao
    private void init(View view) {
        // All view lookups happen first, because the clock and battery steps below write to these
        // views.
        tvTime = (TextView) view.findViewById(R.id.tvTimeUnlockScreen);
        tvDate = (TextView) view.findViewById(R.id.tvDateUnlockScreen);
        tvPercent = (TextView) view.findViewById(R.id.tvPercentBatterUnlockScreen);
        cvLockScreen = (LinearLayout) view.findViewById(R.id.cvLockScreen);
        tvSlideToUnlock = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockUnlockScreen);


        imgProcess_1 = (ImageView) view.findViewById(R.id.imgProcess_1);
        imgProcess_2 = (ImageView) view.findViewById(R.id.imgProcess_2);
        imgProcess_3 = (ImageView) view.findViewById(R.id.imgProcess_3);
        imgProcess_4 = (ImageView) view.findViewById(R.id.imgProcess_4);
        imgProcess_5 = (ImageView) view.findViewById(R.id.imgProcess_5);

        //shimmer
        shimmer = new Shimmer();
        // The shimmer on the slide label keeps running until onDestroy cancels it.
        shimmer.start(tvSlideToUnlock);
        // Fills the clock right away, because the first scheduled refresh arrives only five
        // seconds later.
        getTime();
        // The handler must exist before updateTime posts to it; created here during onCreateView,
        // it runs update on the UI thread.
        handler = new Handler();

        updateTime();
        getInformationBattery();
    }

    //Lay thong tin pin
    private void getInformationBattery() {
        getBatteryCapacity();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after it registers instead of waiting for the next change.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts the same as one that is charging.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Level over scale as a percentage: level 57 of scale 100 gives 57.0, shown as
                // 57%. If both extras are missing, -1 over -1 gives 100.
                float percent = level / (float) scale * 100;
                String totalString = (int) percent + "%";
                SpannableString sb = new SpannableString(totalString);
                AbsoluteSizeSpan biggerTextAbsolution = new AbsoluteSizeSpan(40, true);
                // The span covers only the percent sign: for "57%" the index is 2, so characters 2
                // to 3 get 40 with the dip flag set, meaning density-independent pixels.
                int index = totalString.indexOf("%");
                sb.setSpan(biggerTextAbsolution, index, totalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                tvPercent.setText(sb);

                // The float is truncated, so 84.9 becomes 84 and falls in the four-segment band
                // rather than the full one.
                setProcess(imgProcess_1, imgProcess_2, imgProcess_3, imgProcess_4, imgProcess_5, (int) percent);

                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);


                try {
                    am.getRunningAppProcesses();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        getActivity().registerReceiver(broadcastReceiver, ifilter);
    }

    //Get dung luong pin
    public double getBatteryCapacity() {
        // Reads the battery design capacity by reflection on an internal platform class. If the
        // class or its constructor cannot be reached, mPowerProfile_ stays null, invoking the
        // instance method on null throws, and 0 is returned.
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;
        try {
            // The result is cast to Double; any other return type throws ClassCastException, which
            // is also caught and leaves 0.
            batteryCapacity = (Double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    private void updateTime() {
        // Schedules a single run of update after 5000 ms; update calls this method again, which is
        // what makes the refresh repeat.
        handler.postDelayed(update, 5000);
    }

    //get time
    private void getTime() {
        // The time is read once, so the clock and the date come from the same instant.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String time = formatTime.format(date);
        tvTime.setText(time);
        String day = formatDate.format(date);
        tvDate.setText(day);
    }


    //Set Process
    private void setProcess(ImageView imgProcess_1, ImageView imgProcess_2,
                            ImageView imgProcess_3, ImageView imgProcess_4, ImageView imgProcess_5, int percent) {
        // Each band fills one more segment (a drawables), leaves the rest empty (b drawables) and
        // blinks only the newest filled one: 5 to 14 fills one, 15 to 39 two, 40 to 59 three, 60
        // to 84 four, 85 and up all five. For 57 the 40 to 59 branch fills three and blinks
        // imgProcess_3. Below 5 every segment is empty and none blinks.
        if (percent >= 0 && percent < 5) {
            imgProcess_1.setImageResource(R.drawable.b1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percent >= 0 && percent < 15) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.setAnimation(blink);
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percent >= 15 && percent < 40) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.setAnimation(blink);
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percent >= 40 && percent < 60) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.setAnimation(blink);
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percent >= 60 && percent < 85) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.a4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.setAnimation(blink);
            imgProcess_5.clearAnimation();
        } else if (percent >= 85) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.a4);
            imgProcess_5.setImageResource(R.drawable.a5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.setAnimation(blink);
        } else {
            // Only negative values reach this branch, and they are drawn the same as the below-5
            // case.
            imgProcess_1.setImageResource(R.drawable.b1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in getInformationBattery and removes the pending
        // refresh, so neither keeps writing to views after the fragment is destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(update);
        // Each is null-checked before cancelling; nativeAdFacebook is set only when showNativeAd
        // ran.
        if (shimmer != null)
            shimmer.cancel();
        if (timer != null)
            timer.cancel();
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
    }
}
