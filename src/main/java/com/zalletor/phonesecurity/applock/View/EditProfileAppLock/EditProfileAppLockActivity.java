/*
 * Shows the apps of one lock profile so the user can edit, search, rename and save it. A native ad
 * sits on the same screen. The activity reads the profile name, builds its views, and creates a
 * LogicEditProfileAppLock. That logic calls back through ViewEditProfileAppLock to show the list
 * or change the title. The profile name is held in a static field shared by every instance. The ad
 * follows the same order as elsewhere: Facebook first, with AdMob as the fallback on error.
 */
package com.zalletor.phonesecurity.applock.View.EditProfileAppLock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.Adapter.EditProfileAppLockAdapter;
import com.zalletor.phonesecurity.applock.Presenter.EditProfileAppLock.LogicEditProfileAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class EditProfileAppLockActivity extends AppCompatActivity implements View.OnClickListener, ViewEditProfileAppLock {
    Toolbar toolbar;
    Button btSave;

    LinearLayout lnNoneData;
    RecyclerView rvEditrofile;
    private LinearLayout adView;
    private NativeAd nativeAdFacebook;
    private NativeExpressAdView adViewAdmob;

    LinearLayout lnNative;

    /**
     * Static, so the value outlives this instance. If a later launch carries no extra, the
     * previous name is still used.
     */
    public static String profileName = "";
    /**
     * Set true when the screen opens and false once the search text changes; other code can read
     * it to tell the initial list from a search result.
     */
    public static boolean isFirst;
    LogicEditProfileAppLock logicEditProfileAppLock;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_app_lock);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);

        intent = getIntent();
        // The extra must be read before initView, because initView sets the toolbar title from
        // profileName.
        if (intent.hasExtra("edit_profile")) {
            EditProfileAppLockActivity.profileName = intent.getStringExtra("edit_profile");
        }
        initView();
        isFirst = true;
        // The logic receives this activity both as context and as the view callback, so
        // showListApp ends in showlistApp below.
        logicEditProfileAppLock = new LogicEditProfileAppLock(this, this);
        logicEditProfileAppLock.showListApp();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarEditProfileAppLock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(profileName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btSave = (Button) findViewById(R.id.btSaveEditProfileAppLock);
        lnNoneData = (LinearLayout) findViewById(R.id.lnNoneEditProfileAppLock);
        rvEditrofile = (RecyclerView) findViewById(R.id.rvEditProfileAppLock);

        rvEditrofile.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvEditrofile.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not take part in nested scrolling with its
        // parents.
        rvEditrofile.setNestedScrollingEnabled(false);


        btSave.setOnClickListener(this);
        // Called from initView, so the ad is requested once per onCreate.
        showNativeAd();
    }


    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeEditProfile);
        // The holder is cleared and hidden, so nothing shows until one of the two ads loads.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FB_PLACEMENT_ID_EDIT_PROFILE");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob profifle manage");
                NativeExpressAdView adView = new NativeExpressAdView(EditProfileAppLockActivity.this);
                // Kept in a field only so that onDestroy can release it; it stays null while the
                // Facebook ad succeeds.
                adViewAdmob = adView;
                final float scale = getResources().getDisplayMetrics().density;
                lnNative.getWidth();
                int padding_w = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", padding_w + "");
                // Converts the screen width from pixels to dp. For example, 1080 px at density 3.0
                // gives 360, so the ad is 360 dp wide and 80 dp tall.
                int padding_w_dpi = (int) (padding_w / scale);
                adView.setAdSize(new AdSize(padding_w_dpi, 80));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_EDIT_PROFILE");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                com.google.android.gms.ads.AdRequest request = builder
                        .build();
                adView.loadAd(request);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                // Added after loadAd; the holder becomes visible only when the listener reports a
                // loaded ad.
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook profifle manage");
                // Unlike the fallback, the holder is shown at once because the Facebook ad is
                // already loaded.
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(EditProfileAppLockActivity.this);
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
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
                // The holder itself is clickable, so taps anywhere on the ad area count as ad
                // clicks.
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
        nativeAdFacebook.loadAd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btSaveEditProfileAppLock:
                // Only the save button is routed here; saving is delegated to the logic class.
                logicEditProfileAppLock.changeProfileData();
                break;
            default:
                break;
        }

    }

    @Override
    public void showlistApp(EditProfileAppLockAdapter adapter) {
        // An empty adapter shows the no-data panel and hides the list; otherwise the list gets the
        // adapter.
        if (adapter.getItemCount() == 0) {
            lnNoneData.setVisibility(View.VISIBLE);
            rvEditrofile.setVisibility(View.GONE);
        } else {
            lnNoneData.setVisibility(View.GONE);
            rvEditrofile.setVisibility(View.VISIBLE);
            rvEditrofile.setAdapter(adapter);
        }
    }

    @Override
    public void changeProfileName(String profileName) {
        getSupportActionBar().setTitle(profileName);
        // Writes the static field, so the new name also carries over to later instances.
        this.profileName = profileName;
    }

    /**
     * Left empty; saving goes through the logic class from onClick.
     */
    @Override
    public void changeProfileData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile_applock, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search_edit_profile_applock);
        // The search box is the action view of the search menu item.
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                isFirst = false;
                // Clearing the search reloads the full list; any other text loads the filtered
                // list. Returning false leaves the default SearchView handling in place.
                if (newText.equals("")) {
                    logicEditProfileAppLock.showListApp();
                } else {
                    logicEditProfileAppLock.showListAppSearch(newText);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit_edit_profile_applock) {

            // The rename dialog receives the current name; the logic reports the new one back
            // through changeProfileName.
            logicEditProfileAppLock.showDialogChangeProfileName(profileName);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nativeAdFacebook.destroy();
        // The Facebook ad is always created in onCreate, but the AdMob view exists only after a
        // Facebook error.
        if (adViewAdmob != null)
            adViewAdmob.destroy();
    }
}
