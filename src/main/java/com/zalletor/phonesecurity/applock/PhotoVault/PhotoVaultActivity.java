/*
 * Shows the vault's photos in a grid, or an empty-state layout when there are none, along with a
 * native ad container. onCreate makes sure the vault directory exists on external storage, wires
 * up the views, and requests a com.facebook.ads native ad. Only when that request reports an error
 * does it build an AdMob native express ad in the same container. The photo list is reloaded from
 * ModelPhotoVault on every onResume, so changes made in the screens opened from here show up when
 * the user comes back. The floating button opens FolderPictureActivity.
 */
package com.zalletor.phonesecurity.applock.PhotoVault;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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
import com.zalletor.phonesecurity.applock.Adapter.PhotoVaultAdapter;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.ModelPhotoVault;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.PhotoVault;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoVaultActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    FloatingActionButton fabAdd;
    GridView grPhotoVault;
    ModelPhotoVault modelPhotoVault;
    ArrayList<PhotoVault> listPhoto;
    PhotoVaultAdapter adapter;
    LinearLayout lnNonePhotoVault;
    /**
     * Vault directory on external storage, with a dot-prefixed name; it is public static so other
     * classes can build paths under it.
     */
    public final static String PATH_FOLDER = Environment.getExternalStorageDirectory() + "/.folder_photo_vault";

    LinearLayout lnNative;
    private LinearLayout adView;
    /**
     * Kept as fields so onDestroy can release whichever ad was created; adViewAdmob stays null
     * unless the fallback ran.
     */
    private NativeAd nativeAdFacebook;
    private NativeExpressAdView adViewAdmob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vault);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        // The directory is created before the views are set up, while the photo list itself is
        // loaded later in onResume.
        createHideFolder();
        initView();
    }

    private void createHideFolder() {
        File folderPhotoVault = new File(PATH_FOLDER);
        if (!folderPhotoVault.exists()) {
            // mkdir creates only the final directory, so the external storage root must already
            // exist; if the folder is already there, nothing is done.
            folderPhotoVault.mkdir();
            Log.d("abcde", folderPhotoVault.getPath());
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarPhotoVault);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.photo_vault_tittle);
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button

        fabAdd = (FloatingActionButton) findViewById(R.id.fabAddPhotovault);
        grPhotoVault = (GridView) findViewById(R.id.grPhotovault);
        lnNonePhotoVault = (LinearLayout) findViewById(R.id.lnNonePhotoVaultPhotoVault);
        fabAdd.setOnClickListener(this);
        // The ad is requested once per activity creation; onResume does not reload it.
        showNativeAd();
    }

    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativePhotoVault);
        lnNative.removeAllViews();
        // The container is cleared and hidden until a listener reports a loaded ad, so no empty
        // space shows while loading or if neither ad loads.
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {

            // This is the fallback path: any Facebook load error builds an AdMob view and adds it
            // to the still-hidden container, which is revealed only in the AdMob onAdLoaded.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob native ad when the Facebook ad fails
                Log.d("showadmob", "native admob photo vault");
                NativeExpressAdView adView = new NativeExpressAdView(PhotoVaultActivity.this);
                adViewAdmob = adView;
                float scale = getResources().getDisplayMetrics().density;

                lnNative.getWidth();
                int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", widthScreen + "");
                // Converts the full screen width from pixels to dp for AdSize; for example, 1080
                // px at density 3.0 gives 360, so the ad is requested at 360 x 80 dp.
                int widthDp = (int) (widthScreen / scale);
                adView.setAdSize(new AdSize(widthDp, 80));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                // The view is added before it has loaded, but it stays invisible because the
                // container is still GONE.
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook photo vault");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(PhotoVaultActivity.this);
                // inflate is called with attachToRoot false, so the layout gets parameters from
                // lnNative but must be added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);

                // Create native UI using the ad metadata.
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

                // Register the ad views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(lnNative);
                // The whole container is registered as the ad view and is also in the clickable
                // list, so a tap anywhere in it counts as an ad click.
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

    /**
     * Reloads the list from ModelPhotoVault each time and switches between the empty-state layout
     * and the grid. With zero photos no adapter is set, so the grid keeps its previous adapter but
     * is hidden.
     */
    private void setData() {
        modelPhotoVault = new ModelPhotoVault(this);
        listPhoto = new ArrayList<>();
        listPhoto = modelPhotoVault.getListPhotovault();
        if (listPhoto.size() == 0) {
            lnNonePhotoVault.setVisibility(View.VISIBLE);
            grPhotoVault.setVisibility(View.GONE);
        } else {
            lnNonePhotoVault.setVisibility(View.GONE);
            grPhotoVault.setVisibility(View.VISIBLE);
            // A new adapter is built on every call instead of updating the old one, so the grid
            // always reflects the latest list.
            adapter = new PhotoVaultAdapter(this, listPhoto);
            grPhotoVault.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        // Only the add button is handled; any other view id falls through and does nothing.
        switch (idView) {
            case R.id.fabAddPhotovault:
                startActivity(new Intent(this, FolderPictureActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up photos that were added, deleted or moved
        // out in the screens opened from this one.
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdFacebook is always set, because showNativeAd runs from onCreate; the AdMob view
        // exists only if the fallback ran, hence the null check.
        nativeAdFacebook.destroy();
        if (adViewAdmob != null)
            adViewAdmob.destroy();
    }
}
