/*
 * Covers the whole screen with a pattern-lock window for one locked app and keeps it there until
 * the user draws the saved pattern. Each start first builds and adds a fresh overlay (createView,
 * which runs initView and then showNativeAd to fill the ad strip). unlockApp then reads the
 * package from the intent, shows that app's icon and label, and wires the pattern check. A correct
 * pattern calls stopSelf, and onDestroy removes the overlay, releases the Facebook native ad and
 * sets LockAppService.position to 1.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.R;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;
import java.util.List;

public class LockAppServiceView extends Service {
    WindowManager windowManager;
    /**
     * packageName is reloaded on every start. myPassWord is the saved pattern as read at start, so
     * a pattern changed while the cover is up is only seen on the next start.
     */
    private String packageName = "", myPassWord = "";
    TextView tvAppName, tvInputPass;
    ImageView imgIcon;
    Lock9View l9vAppLocked;
    /**
     * The overlay root now attached to the window manager, or null before the first start;
     * createView and onDestroy both remove it from the window.
     */
    ViewGroup view;
    LinearLayout lnNative;
    /**
     * Holds the inflated Facebook ad layout; the AdMob fallback uses a local of the same name, so
     * this field stays unset when Facebook fails.
     */
    private LinearLayout adView;
    private NativeAd nativeAdFacebook;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("lock_app_service", "onStartCommand");
        // createView must come first, since unlockApp writes to the views that initView looks up
        // inside the new overlay.
        createView();
        unlockApp(intent);
        // The base Service result is returned, so the restart policy is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void createView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (view != null) { // started again while shown: the new cover takes the old one's place
            windowManager.removeView(view);
        }
        // Inflated with a null parent because the window manager, not a layout, becomes the
        // parent.
        view = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_app_locked, null);
        initView(view);
        // A full-screen system window above the app in front. Without FLAG_NOT_FOCUSABLE or
        // FLAG_NOT_TOUCHABLE it takes all touches and key focus, so the app beneath cannot be
        // used.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(view, params);
    }

    private void unlockApp(Intent i) {
        try {
            // The catch covers a null intent, which sets packageName to the empty string; a
            // missing extra gives null instead.
            packageName = i.getStringExtra("");
        } catch (Exception e) {
            packageName = "";
            e.printStackTrace();
        }
        PackageManager manager = getPackageManager();
        // With no pattern saved this is the empty string.
        myPassWord = MySetting.getPassWord(this);
        ApplicationInfo applicationInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which is only logged, and the icon
            // and label keep their layout defaults.
            applicationInfo = manager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                Drawable icon = manager.getApplicationIcon(applicationInfo);
                imgIcon.setImageDrawable(icon);
                tvAppName.setText(manager.getApplicationLabel(applicationInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Lock9View hands over the drawn pattern as a string. A match ends the service, and
        // onDestroy then takes the cover down.
        l9vAppLocked.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (myPassWord.equals(password)) {
                    stopSelf();
                } else {
                    // On a wrong pattern the prompt switches to the error text and shakes for 1.5
                    // s, and the cover stays up for another try.
                    tvInputPass.setText(R.string.login_app_pass_incorrect);
                    try {
                        YoYo.with(Techniques.Wave)
                                .duration(1500)
                                .playOn(tvInputPass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView(final View view) {
        l9vAppLocked = (Lock9View) view.findViewById(R.id.l9vAppLocked);
        tvAppName = (TextView) view.findViewById(R.id.tvAppNameAppLocked);
        tvInputPass = (TextView) view.findViewById(R.id.tvInputPassAppLocked);
        imgIcon = (ImageView) view.findViewById(R.id.imgIconAppLocked);
        // Mode 1 and mode 2 select the bold and the regular asset font in MySetting.getTypeFace.
        tvAppName.setTypeface(MySetting.getTypeFace(view.getContext(), 1));
        tvInputPass.setTypeface(MySetting.getTypeFace(this, 2));

        showNativeAd(view);
    }

    private void showNativeAd(final View view) {
        // The strip is cleared and hidden until one ad network reports a loaded ad, so it stays
        // hidden if neither ad loads.
        lnNative = (LinearLayout) view.findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        // Facebook is tried first; its onError builds the AdMob fallback inside the same strip.
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook ad failed, fall back to an AdMob native express ad
                Log.d("showadmob", "native admob change mail");
                NativeExpressAdView adView = new NativeExpressAdView(view.getContext());
                float scale = view.getContext().getResources().getDisplayMetrics().density;
                lnNative.getWidth();
                int widthfinal = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthfinal);
                // Screen pixels are converted to dp, then 30 is subtracted: 1080 px at density 3.0
                // gives 360 - 30 = 330, so the ad is 330 x 80 dp.
                int adWidth = (int) (widthfinal / scale) - 30;
                adView.setAdSize(new AdSize(adWidth, 80));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Only a loaded AdMob ad reveals the strip.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);

                lnNative.addView(adView);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook change mail");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(view.getContext());
                    // Passing lnNative as parent gives the correct layout params; false defers
                    // attaching to the explicit addView on the next line.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                    lnNative.addView(adView);
                    ImageView mIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView mTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView mSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button mCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    mTitle.setText(nativeAdFacebook.getAdTitle());
                    mSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    mCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    // The SDK fetches the icon image and sets it on the view.
                    NativeAd.downloadAndDisplayImage(adIcon, mIcon);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mTitle);
                    clickableViews.add(mCallToAction);
                    clickableViews.add(mIcon);
                    clickableViews.add(mSocialContext);
                    // Registering the whole strip as well as each part makes a tap anywhere on the
                    // ad count as an ad click.
                    clickableViews.add(lnNative);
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
        // Loading is asynchronous, and onAdLoaded or onError above runs later with the result.
        nativeAdFacebook.loadAd();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // No binding; the service runs only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the shared static LockAppService.position to 1 whenever this service is destroyed,
        // however it was stopped.
        LockAppService.position = 1;
        // The null checks cover a destroy before any start has built the overlay.
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }
        if (nativeAdFacebook != null) {
            // Releases the Facebook ad created in showNativeAd.
            nativeAdFacebook.destroy();
        }
        Log.d("lock_app_service", "onDestroy");
    }
}
