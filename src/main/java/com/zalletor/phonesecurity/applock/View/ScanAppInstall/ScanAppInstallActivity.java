/*
 * Offers to lock a newly installed app whose package name arrives in the intent extra. onCreate
 * reads that extra, builds the views (which also starts the ad request), and then fills the icon
 * and label from PackageManager. Tapping Lock needs the draw-over-apps permission and, above
 * KitKat, usage access. It then stores an AppLock under LockAppService's current profile, or under
 * "Guest" while also starting the service for Guest. Back is ignored, so the screen closes only
 * through Cancel or the close icon, and onDestroy releases the ad views.
 */
package com.zalletor.phonesecurity.applock.View.ScanAppInstall;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.Utils.MySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen prompt that shows either the "lock it?" state or, after locking, the "locked" state.
 */
public class ScanAppInstallActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgIcon;
    ImageView imgClose;
    TextView tvAppName, tvTitle, tvJustInstall, tvLocked;
    Button btCancel, btLockIt;
    LinearLayout lnBeforeLockApp;

    /**
     * appName keeps its empty default if setData cannot resolve the package, and lockAppInstall
     * stores whatever value is here.
     */
    String packageName = "", appName = "";
    Drawable appIcon = null;
    /**
     * Profile used when LockAppService.profileName is null or empty.
     */
    public static final String PROFILE_DEFAULT = "Guest";
    ModelAppLock modelAppLock;

    LinearLayout lnNative;

    private NativeAd nativeAdFacebook;
    /**
     * Kept as a field so onDestroy can release it; it stays null unless the Facebook request
     * failed.
     */
    private NativeExpressAdView adViewAdmod;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_app_install);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.transparent_2);
        // The extra key must match the one used by whatever starts this activity.
        packageName = getIntent().getStringExtra("package_name_app_installed");
        Log.d("abcde", packageName);
        modelAppLock = new ModelAppLock(this);
        initView();
        setData(packageName);
    }

    private void setData(String packageName) {
        // Resolves the label and icon for the package. If the package is not installed, the
        // exception is only printed, the views keep their layout defaults, and appName stays "".
        PackageManager packageManagerApp = getPackageManager();
        try {
            ApplicationInfo appInfor = packageManagerApp.getApplicationInfo(packageName, 0);
            appName = packageManagerApp.getApplicationLabel(appInfor).toString();
            appIcon = packageManagerApp.getApplicationIcon(appInfor);
            imgIcon.setImageDrawable(appIcon);
            tvAppName.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    private void initView() {
        imgIcon = (ImageView) findViewById(R.id.imgIconAppInstall);
        imgClose = (ImageView) findViewById(R.id.imgCloseAppInstall);
        tvAppName = (TextView) findViewById(R.id.tvAppNameAppInstall);
        tvTitle = (TextView) findViewById(R.id.tvTitleelAppInstall);
        tvJustInstall = (TextView) findViewById(R.id.tvJustInstallAppInstall);
        tvLocked = (TextView) findViewById(R.id.tvLockedAppInstall);
        btCancel = (Button) findViewById(R.id.btCancelAppInstall);
        btLockIt = (Button) findViewById(R.id.btLockItAppInstall);
        lnBeforeLockApp = (LinearLayout) findViewById(R.id.lnBeforeAppInstall);
        // Hidden until locking succeeds; lockAppInstall then shows it in place of the two buttons.
        imgClose.setVisibility(View.GONE);
        btCancel.setOnClickListener(this);
        btLockIt.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        // The title and app name use MySetting typeface 1; the other texts and the buttons use
        // typeface 2.
        tvTitle.setTypeface(MySetting.getTypeFace(this, 1));
        tvLocked.setTypeface(MySetting.getTypeFace(this, 2));
        tvJustInstall.setTypeface(MySetting.getTypeFace(this, 2));
        tvAppName.setTypeface(MySetting.getTypeFace(this, 1));
        btCancel.setTypeface(MySetting.getTypeFace(this, 2));
        btLockIt.setTypeface(MySetting.getTypeFace(this, 2));


        showNativeAd();
    }


    /**
     * Same ad flow as the profile screen: a Facebook native ad first, and an AdMob express view on
     * error. The AdMob view is stored in a field here so it can be destroyed later.
     */
    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeScanApp);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob scan app");
                adViewAdmod = new NativeExpressAdView(ScanAppInstallActivity.this);
                float density = getResources().getDisplayMetrics().density;
                int lnWidth = lnNative.getWidth();
                int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", widthScreen + "");
                // Width is the screen width in dp, height is 80 dp; for example, 720 px at density
                // 2.0 gives 360 x 80 dp.
                adViewAdmod.setAdSize(new AdSize((int) (widthScreen / density), 80));
                adViewAdmod.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adViewAdmod.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adViewAdmod.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adViewAdmod.setLayoutParams(params);
                // Added immediately but kept hidden until the AdMob listener above reports a load.
                lnNative.addView(adViewAdmod);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook scan app");
                lnNative.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(ScanAppInstallActivity.this);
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

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Register the ad views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                //set view can click
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                // Registering the container makes the whole ad area clickable.
                clickableViews.add(lnNative);
                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Asynchronous; the listener decides which ad ends up in lnNative.
        nativeAdFacebook.loadAd();
    }


    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.btCancelAppInstall:
                finish();
                break;
            case R.id.btLockItAppInstall:
                // Locking proceeds only when Helper reports that the draw-over-apps permission is
                // present; otherwise nothing more happens in this branch.
                if (Helper.checkPermissionDrawOtherApp(this)) {
                    lockAppInstall();
                }
                break;
            case R.id.imgCloseAppInstall:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //disable back press
    }

    /**
     * lock and get profile default
     */
    private void lockAppInstall() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (Helper.isAccessGranted(this)) {
                // Switches the card to its locked state: the title and both buttons hide, and the
                // close icon becomes the only way out.
                tvTitle.setVisibility(View.GONE);
                btLockIt.setVisibility(View.GONE);
                btCancel.setVisibility(View.GONE);
                tvLocked.setText(R.string.app_install_locked);
                imgClose.setVisibility(View.VISIBLE);
                tvJustInstall.setText(R.string.app_install_success);
                // A non-empty profile in LockAppService means the service already has a profile,
                // so the app is only added to it. Otherwise the app goes under Guest and the
                // service is started with Guest.
                if (LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                    AppLock appLock = new AppLock(LockAppService.profileName, packageName, appName);
                    modelAppLock.addAppLock(appLock);
                } else {
                    AppLock appLock = new AppLock(PROFILE_DEFAULT, packageName, appName);
                    modelAppLock.addAppLock(appLock);
                    Helper.startServiceAppLocked(this, PROFILE_DEFAULT);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.applock_grant_permission);
                builder.setMessage(R.string.applock_grant_permission_detail);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_tutorial_applock, null);
                builder.setView(view);
                builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only opens the settings screen; nothing here re-runs the lock on return,
                        // so the user must tap Lock again after granting access.
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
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
        } else {
            // Same steps as the granted branch above, without the usage-access check.
            tvTitle.setVisibility(View.GONE);
            btLockIt.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            tvLocked.setText(R.string.app_install_locked);
            imgClose.setVisibility(View.VISIBLE);
            tvJustInstall.setText(R.string.app_install_success);
            if (LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                AppLock appLock = new AppLock(LockAppService.profileName, packageName, appName);
                modelAppLock.addAppLock(appLock);
            } else {
                AppLock appLock = new AppLock(PROFILE_DEFAULT, packageName, appName);
                modelAppLock.addAppLock(appLock);
                Helper.startServiceAppLocked(this, PROFILE_DEFAULT);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdFacebook is always created during onCreate, so it is destroyed unconditionally;
        // the AdMob view exists only if the fallback ran.
        nativeAdFacebook.destroy();
        if (adViewAdmod != null)
            adViewAdmod.destroy();
    }
}
