/*
 * Shows the app-lock profile list and lets the user unlock every app, add a profile, or add an
 * unlock-all shortcut to the home screen. onCreate builds the views, starts the Facebook native ad
 * request (AdMob is the fallback), and then creates the presenter with this activity as its view.
 * Each onResume asks the presenter for the list, and the presenter answers through
 * showListAppLocked with a ready adapter. initView runs before the presenter exists, so
 * rvProfileManage is already set up when the first list arrives.
 */
package com.zalletor.phonesecurity.applock.View.ProfileManageAppLock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.zalletor.phonesecurity.applock.Adapter.ProfileManageAppLockAdapter;
import com.zalletor.phonesecurity.applock.Presenter.ProfileManageAppLock.LogicProfileManageAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.AddProfileAppLock.AddProfileAppLockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click listener for both unlock-all controls, which
 * onClick tells apart by view id.
 */
public class ProfileManageAppLockActivity extends AppCompatActivity implements ViewProfileManageAppLock, View.OnClickListener {

    Toolbar toolbar;
    RecyclerView rvProfileManage;
    LinearLayout lnUnlockAll;
    ImageView imgMoreUnlockAll;
    /**
     * Created at the end of onCreate, and used by onResume to reload the list.
     */
    LogicProfileManageAppLock logicProfileManageAppLock;
    /**
     * Holds whichever ad loads first; it stays GONE until one of the two ad listeners reports a
     * load.
     */
    LinearLayout lnNative;

    private NativeAd nativeAdFacebook;
    /**
     * Inflated ad layout; assigned only when the Facebook ad loads.
     */
    private LinearLayout adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_manage_app_lock);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
        // The activity is passed as both arguments; the list itself is requested from onResume,
        // not here.
        logicProfileManageAppLock = new LogicProfileManageAppLock(this, this);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarProfileManageAppLock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.manage_profile_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lnUnlockAll = (LinearLayout) findViewById(R.id.lnUnlockAllProfileManageAppLock);
        imgMoreUnlockAll = (ImageView) findViewById(R.id.imgMoreUnlockAllProfileManageAppLock);
        rvProfileManage = (RecyclerView) findViewById(R.id.rvProfileManageAppLock);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvProfileManage.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvProfileManage.setLayoutManager(layoutManager);

        // Both views route to onClick, which switches on the view id.
        lnUnlockAll.setOnClickListener(this);
        imgMoreUnlockAll.setOnClickListener(this);


        showNativeAd();
    }

    /**
     * Requests a Facebook native ad into lnNative; if that request fails, it builds an AdMob
     * native express view instead. The container starts empty and hidden, and either listener
     * shows it once its ad has loaded.
     */
    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeProfileManage);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob profifle manage");
                // Fallback path: runs only when the Facebook request reports an error.
                NativeExpressAdView adViewAdmod = new NativeExpressAdView(ProfileManageAppLockActivity.this);
                float density = getResources().getDisplayMetrics().density;
                int lnWidth = lnNative.getWidth();
                int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", widthScreen + "");
                // The width is the full screen converted to dp, and the height is fixed at 80 dp;
                // for example, 1080 px at density 3.0 gives a 360 x 80 dp ad.
                adViewAdmod.setAdSize(new AdSize((int) (widthScreen / density), 80));
                adViewAdmod.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adViewAdmod.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The view is added to lnNative right away below, but the container stays
                        // hidden until this callback fires.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adViewAdmod.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adViewAdmod.setLayoutParams(params);
                lnNative.addView(adViewAdmod);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook profifle manage");
                lnNative.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(ProfileManageAppLockActivity.this);
                // Inflated without attaching, then added explicitly, so the parent supplies layout
                // params while the add happens once.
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
                // The container itself is registered, so a tap anywhere in the ad area counts as
                // an ad click, not just on the four child views.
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
        // Loading is asynchronous; the result arrives through onError or onAdLoaded above.
        nativeAdFacebook.loadAd();
    }

    @Override
    public void showListAppLocked(final ProfileManageAppLockAdapter profileManageAppLockAdapter, String numberAppLocked) {
        rvProfileManage.setAdapter(profileManageAppLockAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add-profile item is handled here; super is still called for every item,
        // including this one.
        if (item.getItemId() == R.id.action_add_profile_applock) {
            startActivity(new Intent(this, AddProfileAppLockActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.lnUnlockAllProfileManageAppLock:
                unlockAllApps(this);
                break;
            case R.id.imgMoreUnlockAllProfileManageAppLock:
                showPopupMenuShortcut(imgMoreUnlockAll);
                break;
        }
    }

    /**
     * unlock all apps locked
     *
     * @param context
     */
    private void unlockAllApps(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.profile_manage_noti_unlock_all);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Unlocking all apps is done by stopping the lock service through Helper; the
                // activity then closes after the toast.
                Helper.stopServiceUnLockAllApps(context);
                dialogInterface.dismiss();
                Toast.makeText(ProfileManageAppLockActivity.this, R.string.profile_manage_noti_unlock_all_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reuses the profile item menu anchored on the more icon, with edit and delete hidden; only
     * the shortcut item has a handler.
     */
    public void showPopupMenuShortcut(ImageView imgMore) {
        PopupMenu menuFunction = new PopupMenu(this, imgMore);
        MenuInflater menuInflater = menuFunction.getMenuInflater();
        menuInflater.inflate(R.menu.menu_profile_manage_lockapp, menuFunction.getMenu());
        Menu menu = menuFunction.getMenu();
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menuFunction.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int idView = menuItem.getItemId();
                switch (idView) {
                    case R.id.action_shortcut:
                        // Creates a home-screen shortcut labelled with the unlock-all string.
                        Helper.createShortcutProfile(ProfileManageAppLockActivity.this, getString(R.string.profile_manage_unlock_all));
                        break;
                }
                // Returns true for every item, so any click counts as handled.
                return true;
            }
        });
        menuFunction.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a profile created in AddProfileAppLockActivity
        // appears when the user comes back.
        logicProfileManageAppLock.showListAppLocked();
    }
}
