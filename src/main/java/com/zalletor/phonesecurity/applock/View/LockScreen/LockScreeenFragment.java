/*
 * Shows a lock-screen page with the clock, date, device temperature and a shimmering
 * slide-to-unlock hint over a randomly chosen background, plus an optional native ad. onCreateView
 * inflates the layout and runs init, then requests a NativeAd only when the setting allows it. A
 * failed load falls back to a NativeExpressAdView placed in cvLockScreen. init starts three things
 * tied to the fragment's lifetime: a Handler that re-posts the update runnable every five seconds,
 * a battery broadcast receiver registered on the activity, and the Shimmer animation. onDestroy
 * stops all three.
 */
package com.zalletor.phonesecurity.applock.View.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LockScreeenFragment extends Fragment {

    TextView tvTime, tvDate, tvInfor;
    LinearLayout cvLockScreen;
    ShimmerTextView tvSlideToUnlock;
    LinearLayout lnBaclGround;

    private BroadcastReceiver broadcastReceiver;

    public LockScreeenFragment() {
        // Required empty public constructor
    }

    /**
     * "hh" is a 12-hour hour with no AM/PM marker, so 14:05 shows as 02:05. The date reads like
     * "Mon, 03-06-2024" in the default locale.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat formatDate = new SimpleDateFormat("EE, dd-MM-yyyy");
    private Handler handler;
    private Shimmer shimmer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lock_screeen, container, false);
        init(view);
        try {
            // Any exception from the ad setup is printed and swallowed, so the view is still
            // returned and the clock works without an ad.
            if (MySetting.isOpenAdsLockscreen(getActivity())) {
                showNativeAd(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * ========== AD ==========
     */
    private LinearLayout nativeAdContainerFacebook;
    private LinearLayout adView;
    private NativeAd nativeAdFacebook;

    /**
     * loadAd at the end is asynchronous. The listener later either fills the native container in
     * onAdLoaded or builds the fallback in onError.
     */
    private void showNativeAd(View view) {
        String idAds = MySetting.getIdAdsLockscreen(getActivity());
        if (idAds.equals("") || idAds.equals("YOUR_FACEBOOK_PLACEMENT_ID") || idAds == null) {
            nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        } else {
            nativeAdFacebook = new NativeAd(getActivity(), idAds);
        }
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob lock screen");
                try {
                    // The fallback container is cleared and hidden first, and it is shown again
                    // only when the fallback ad's own onAdLoaded fires, so a failed fallback
                    // leaves no empty box.
                    cvLockScreen.removeAllViews();
                    cvLockScreen.setVisibility(View.GONE);
                    NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                    if (adView != null) {
                        float scale = getActivity().getResources().getDisplayMetrics().density;
                        int widthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
                        Log.d("widthLn", widthPx + "");
                        // Converts the screen width to dp and leaves 40 dp of margin. For example,
                        // 1080 px at density 3.0 gives 360 dp, so the ad is 320 by 250 dp.
                        int adWidth = (int) (widthPx / scale) - 40;
                        adView.setAdSize(new AdSize(adWidth, 250));
                        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                cvLockScreen.setVisibility(View.VISIBLE);
                            }
                        });
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        adView.loadAd(adRequestBuilder.build());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        adView.setLayoutParams(params);
                        cvLockScreen.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook clock screen");
                try {
                    // The inflated root passed into showNativeAd is captured here, because the
                    // native ad container is looked up only once an ad has arrived.
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_ad_container_lockscreen);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Add the Ad view into the ad container.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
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
                    // Passing true to AdChoicesView sets its expanded display mode, and it goes
                    // into its own container in the inflated ad layout.
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdSocialContext);

                    // Only the title, call-to-action, media and social-context views are
                    // registered as clickable. The icon is not in the list.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);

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

        // Request an ad
        nativeAdFacebook.loadAd();
    }

    /**
     * =======================
     */

    private void init(View view) {
        tvTime = (TextView) view.findViewById(R.id.tvTimeLockScreen);
        tvDate = (TextView) view.findViewById(R.id.tvDateLockScreen);
        tvInfor = (TextView) view.findViewById(R.id.tvInforLockScreen);
        cvLockScreen = (LinearLayout) view.findViewById(R.id.cvLockScreen);
        tvSlideToUnlock = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockLockScreen);
        lnBaclGround = (LinearLayout) view.findViewById(R.id.lnBackgroundLockScreen);


        tvTime.setTypeface(MySetting.getTypeFace(getActivity(), 2));
        tvDate.setTypeface(MySetting.getTypeFace(getActivity(), 2));
        tvInfor.setTypeface(MySetting.getTypeFace(getActivity(), 2));

        setInfor(tvInfor);

        // nextInt(4) returns 0 to 3, and both 2 and 3 pick the night background, so night comes up
        // about half the time and morning and afternoon a quarter each.
        int number = new Random().nextInt(4);
        if (number == 0) {
            lnBaclGround.setBackgroundResource(R.drawable.morning);
            Helper.setColorStatusBar(getActivity(), R.color.blue);
        } else if (number == 1) {
            lnBaclGround.setBackgroundResource(R.drawable.afternoon);
            Helper.setColorStatusBar(getActivity(), R.color.status_bar);
        } else {
            lnBaclGround.setBackgroundResource(R.drawable.night);
            Helper.setColorStatusBar(getActivity(), R.color.status_bar);
        }

        shimmer = new Shimmer();
        // Shimmer runs until it is cancelled, which happens in onDestroy.
        shimmer.start(tvSlideToUnlock);

        // getTime fills the clock at once. The handler must exist before updateTime, which posts
        // the first refresh five seconds later.
        getTime();
        handler = new Handler();
        updateTime();

    }

    private void setInfor(TextView tvInfor) {
        getInformationBattery();

    }

    private void getInformationBattery() {
        // A one-element array lets the anonymous receiver write this local, which it could not
        // reassign directly.
        final String[] infor = {""};
        getBatteryCapacity();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state right away and the info text fills without waiting for a change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each extra defaults to -1 if absent. With scale at -1 and level at 50,
                // batteryPct becomes -50.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                float batteryPct = level / (float) scale;
                String chargePlug = ((int) (batteryPct * 100)) + "%";

                // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31 °C
                // through integer division.
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

                infor[0] = getString(R.string.protect_device) + "\n"
                        + getString(R.string.temp_current) + " " + (temp / 10) + "\u00B0C ";
                tvInfor.setText(infor[0]);
            }
        };
        // The receiver is registered on the host activity rather than the fragment, so onDestroy
        // must unregister it through the same activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Builds the internal PowerProfile class by reflection through its Context constructor and
     * calls its getBatteryCapacity. If construction fails, invoke runs on null and throws too.
     * Every failure is printed and the method returns 0.
     */
    public double getBatteryCapacity() {
        Object mPowerProfile_ = null;

        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The reflective call returns an Object, and the cast unboxes it to double. A
            // different return type throws and is caught below.
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;

    }

    /**
     * Each run refreshes the clock, then schedules the next run, which makes a repeating
     * five-second loop until its callbacks are removed.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            getTime();
            updateTime();
        }
    };

    private void updateTime() {
        handler.postDelayed(update, 5000);
    }

    /**
     * A fresh Calendar is read on each call, so the display follows the device's current time and
     * time zone.
     */
    private void getTime() {
        Calendar calendar = Calendar.getInstance();
        Date dateCurrent = calendar.getTime();
        String time = formatTime.format(dateCurrent);
        tvTime.setText(time);
        String date = formatDate.format(dateCurrent);
        tvDate.setText(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cleanup is guarded because init or the receiver setup may not have run. Removing
        // the callbacks stops the self-rescheduling loop from touching views after the fragment is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        if (shimmer != null) {
            shimmer.cancel();
        }
    }
}
