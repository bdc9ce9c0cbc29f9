/*
 * Portrait screen that lists apps for building a lock profile, with a search box and a save
 * button. The list itself comes from LogicAddProfileAppLock, which is created with this activity
 * as both context and view and calls back into showListApp with a ready adapter and count text.
 * Typing in the search box switches the presenter between the full list and a filtered list, and
 * the save button hands control to the presenter's dialog. A native ad slot tries a Facebook
 * native ad first and, only if that reports an error, falls back to an AdMob native express view.
 * Both ads are released in onDestroy.
 */
package com.zalletor.phonesecurity.applock.View.AddProfileAppLock;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.Adapter.AddProfileAppLockAdapter;
import com.zalletor.phonesecurity.applock.Presenter.AddProfileAppLock.LogicAddProfileAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class AddProfileAppLockActivity extends AppCompatActivity
        implements ViewAddProfileAppLock, View.OnClickListener {


    /**
     * Inflated Facebook ad layout; only set once that ad loads.
     */
    private LinearLayout adView;
    private NativeAd nativeAdFacebook;
    /**
     * Only assigned on the AdMob fallback path, so it stays null when the Facebook ad succeeds.
     */
    private NativeExpressAdView adViewAdmob;
    Toolbar toolbar;
    Button btSaveProfile;
    RecyclerView rvAddProfile;
    LogicAddProfileAppLock logicAddProfileAppLock;
    TextView tvNumberApp;
    LinearLayout lnNoneData, lnNative;
    /**
     * Static, so it is shared by every instance of this screen; set true on creation and cleared
     * once search text changes.
     */
    public static boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile_app_lock);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
        // Set before the presenter is created and asked for the first list.
        isFirst = true;
        logicAddProfileAppLock = new LogicAddProfileAppLock(this, this);

        logicAddProfileAppLock.showListApp();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarAddProfileAppLock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.add_profile_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNumberApp = (TextView) findViewById(R.id.tvnumberAppAddProfileAppLock);
        btSaveProfile = (Button) findViewById(R.id.btSaveAddProfileAppLock);
        lnNoneData = (LinearLayout) findViewById(R.id.lnNoneAddProfileAppLock);
        rvAddProfile = (RecyclerView) findViewById(R.id.rvAddProfileAppLock);
        // Lets the RecyclerView skip relayout when adapter contents change, since its own size
        // does not depend on them.
        rvAddProfile.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvAddProfile.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls together with its parent layout.
        rvAddProfile.setNestedScrollingEnabled(false);
        btSaveProfile.setOnClickListener(this);
        showNativeAd();

    }

    private void showNativeAd(){
        lnNative = (LinearLayout) findViewById(R.id.lnNativeAddProfile);
        // The ad container starts empty and hidden; each load listener makes it visible only once
        // an ad is ready.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this,"YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob add profifle");
                // Fallback path: runs only when the Facebook ad fails to load.
                final NativeExpressAdView adView = new NativeExpressAdView(AddProfileAppLockActivity.this);
                adViewAdmob = adView;
                final float scale = getResources().getDisplayMetrics().density;
                lnNative.getWidth();
                // AdSize takes dp, so the full screen width in pixels is divided by density; for
                // example 1080 px at density 3.0 gives a 360 dp wide, 80 dp tall ad. The width
                // comes from the system display metrics, not from the container.
                int adWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn",""+adWidth);
                adView.setAdSize(new AdSize((int)(adWidth / scale),80 ));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                adView.loadAd(builder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                // The view is added right away but the container stays hidden until onAdLoaded
                // below.
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native facebook profifle manage");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(AddProfileAppLockActivity.this);
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());


                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Add the views that should be clickable.  Pass them as a
                // list to registerViewForInteraction()
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                // The container itself is registered too, so a tap anywhere in the ad slot counts
                // as an ad click.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_profile_applock, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_add_profile_applock);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // the list is already filtered as the user types.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                isFirst = false;
                // Clearing the query restores the full list rather than searching for an empty
                // string.
                if (newText.equals("")) {
                    logicAddProfileAppLock.showListApp();
                } else {
                    logicAddProfileAppLock.showListAppSearch(newText);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showListApp(AddProfileAppLockAdapter adapter, String numberApp) {
        // With no items the empty-state panel is shown and the adapter is not attached; the count
        // text is updated in both cases.
        if (adapter.getItemCount() == 0) {
            lnNoneData.setVisibility(View.VISIBLE);
            rvAddProfile.setVisibility(View.GONE);

        } else {
            lnNoneData.setVisibility(View.GONE);
            rvAddProfile.setVisibility(View.VISIBLE);
            rvAddProfile.setAdapter(adapter);
        }
        tvNumberApp.setText(numberApp);
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            // Only the save button is wired to this listener; other ids fall through to the
            // default case.
            case R.id.btSaveAddProfileAppLock:
                this.logicAddProfileAppLock.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdFacebook is always created during onCreate, whereas the AdMob view exists only
        // if the fallback ran, hence the null check.
        nativeAdFacebook.destroy();
        if (adViewAdmob != null)
            adViewAdmob.destroy();
    }
}
