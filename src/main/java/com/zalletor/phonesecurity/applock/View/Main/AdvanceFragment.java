/*
 * Builds the advanced-features tab, whose photo vault and cover rows each open their own activity
 * after an attempt to show an interstitial. A Facebook interstitial and an AdMob interstitial are
 * both loaded when the view is created and reloaded after each is closed. showInterstitial prefers
 * the Facebook one and uses AdMob only when the Facebook one is not ready. The native ad area
 * follows the same order: a Facebook native ad is requested, and on error a prebuilt AdMob native
 * express view inside a hidden container is loaded instead. Opening the vault needs
 * external-storage write access, which is requested through a custom dialog and resolved in
 * onRequestPermissionsResult.
 */
package com.zalletor.phonesecurity.applock.View.Main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.phonesecurity.applock.PhotoVault.PhotoVaultActivity;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Constant;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.Cover.CoverActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvanceFragment extends Fragment implements View.OnClickListener{

    //id
    LinearLayout lnFunctionAdvance;
    LinearLayout lnPhotoVauleAdvance;
    LinearLayout lnSelfieAdvance;
    LinearLayout lnThemeAdvance;
    LinearLayout lnCoverAdvance;
    /**
     * Info text that the helper refreshes on every resume.
     */
    TextView tvInfor;

    /**
     * AdMob native express view created in code and placed inside adViewContainer; it is loaded
     * only on the fallback path.
     */
    NativeExpressAdView mAdView;
    LinearLayout nativeAdContainerFacebook;
    NativeAd nativeAdFacebook;
    /**
     * Layout container holding mAdView; it is hidden until the fallback ad loads.
     */
    NativeExpressAdView adViewContainer;
    LinearLayout adView;

    /**
     * Interstitial pair; showInterstitial checks the Facebook one first and this one second.
     */
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_advance, container, false);

        lnFunctionAdvance = (LinearLayout) view.findViewById(R.id.lnFunctionAdvanceMain);
        lnPhotoVauleAdvance = (LinearLayout) view.findViewById(R.id.lnPhotoVaultAdvanceMain);
        lnCoverAdvance = (LinearLayout) view.findViewById(R.id.lnCoverAdvanceMain);

        tvInfor = (TextView) view.findViewById(R.id.tvInforAdvanceAppLockMain);

        // Only the vault and cover rows get this fragment as click listener; onClick dispatches on
        // their ids.
        lnPhotoVauleAdvance.setOnClickListener(this);
        lnCoverAdvance.setOnClickListener(this);

        // The native ad request receives the inflated view because its callbacks look up
        // containers inside it later, after onCreateView has returned.
        showNativeAd(view);

        // Both interstitials start loading here, so one may be ready by the time a row is tapped.
        initInterstitialAd();

        return view;
    }

    private void initInterstitialAd() {
        initInterstitialFb();
        initInterstitialGg();
    }


    private void initInterstitialFb(){
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), "FB_PLACEMENT_ID_ADVANCE_INTERSTITIAL");
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // The first load is requested only after the listener is set, so no callback is missed.
        fbInterstitialAd.loadAd();
    }

    private void initInterstitialGg(){
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.getActivity());
        ggInterstitialAd.setAdUnitId("ADMOB_AD_UNIT_ID_ADVANCE_INTERSTITIAL");
        // AdMob counterpart: closing the ad calls requestNewInterstitial, which keeps one loaded
        // for the next tap.
        ggInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }


    /**
     * Builds a plain request and loads it into the shared AdMob interstitial; it is called once at
     * init and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        ggInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows at most one ad per call: the Facebook ad if loaded, else the AdMob ad if loaded, else
     * nothing. Callers start their activity right after, without waiting for the ad.
     */
    private void showInterstitial(){
        if (fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded()){
            fbInterstitialAd.show();
        }else {
            if (ggInterstitialAd!=null && ggInterstitialAd.isLoaded()) {
                ggInterstitialAd.show();
            }
        }
    }

    private void showNativeAd(final View view) {
        adViewContainer = (NativeExpressAdView)view.findViewById(com.zalletor.phonesecurity.applock.R.id.native_admob_Main);
        mAdView = new NativeExpressAdView(getActivity());

        // FULL_WIDTH makes the ad match its container's width; the height is fixed at 150 dp.
        mAdView.setAdSize(new com.google.android.gms.ads.AdSize(AdSize.FULL_WIDTH,150));

        mAdView.setAdUnitId("ADMOB_AD_UNIT_ID_ADVANCE_NATIVE");

        // Video creatives in this slot start with sound on.
        VideoOptions mVideoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        mAdView.setVideoOptions(mVideoOptions);
        adViewContainer.addView(mAdView);
        // mAdView is attached now, but the container stays hidden until the fallback load
        // succeeds.
        adViewContainer.setVisibility(View.GONE);

       // Declared final so the anonymous Facebook listener below can reuse this request.
       final AdRequest request = new AdRequest.Builder()
                .build();

        nativeAdFacebook = new NativeAd(getActivity(), "FB_PLACEMENT_ID_ADVANCE_NATIVE");
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob main");
                // Load is requested first and the listener attached right after; its onAdLoaded
                // reveals the container.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Facebook path: finds the Facebook container in the fragment view and inflates
                // the larger native layout, which includes a media view. It binds title, social
                // context, call to action, icon and media, adds an AdChoices view to its own
                // container, and registers four clickable views.
                Log.d("showadmob","native facebook main");
                        try {
                            nativeAdContainerFacebook = (LinearLayout) view.findViewById(com.zalletor.phonesecurity.applock.R.id.native_facebook_container_main);
                            LayoutInflater inflater = LayoutInflater.from(getActivity());

                            adView = (LinearLayout) inflater.inflate(com.zalletor.phonesecurity.applock.R.layout.native_fb_main, nativeAdContainerFacebook, false);
                            nativeAdContainerFacebook.addView(adView);

                            ImageView nativeAdIcon = (ImageView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_icon);
                            TextView nativeAdTitle = (TextView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_title);
                            MediaView nativeAdMedia = (MediaView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_media);
                            TextView nativeAdSocialContext = (TextView) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_social_context);
                            Button nativeAdCallToAction = (Button) adView.findViewById(com.zalletor.phonesecurity.applock.R.id.native_ad_call_to_action);

                            nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                            nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                            nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                            NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();

                            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                            // The media view takes the whole ad object to render its main image or
                            // video.
                            nativeAdMedia.setNativeAd(nativeAdFacebook);

                            LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                            AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                            adChoicesContainer.addView(adChoicesView);

                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdTitle);
                            clickableViews.add(nativeAdCallToAction);
                            clickableViews.add(nativeAdIcon);
                            clickableViews.add(nativeAdSocialContext);

                            // Unlike the login screen, the container itself is not in the
                            // clickable list, so only the four bound views respond as ad clicks.
                            nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);

                        } catch (Exception e) {
                            // Binding failures are only printed; the AdMob fallback is not tried
                            // from this path.
                            e.printStackTrace();
                        }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        }
        );

// Request an ad
        nativeAdFacebook.loadAd();
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.lnPhotoVaultAdvanceMain:
                // Without storage write access, a custom dialog explains the need. Its confirm
                // button dismisses it and calls the fragment's requestPermissions, so the answer
                // arrives in this fragment's onRequestPermissionsResult with code
                // PERMISSION_STORAGE.
                if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED )){
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    final View viewDialog = layoutInflater.inflate(R.layout.dialog_request_permission, null);
                    TextView tvTittle = (TextView) viewDialog.findViewById(R.id.tvTittleRequetPermission);
                    TextView tvFunction = (TextView) viewDialog.findViewById(R.id.tvFunctionquetPermission);
                    Button btConfirm = (Button) viewDialog.findViewById(R.id.btConfirmRequestPermission);
                    final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                    // Tapping outside closes the dialog without making the request.
                    builder.setCanceledOnTouchOutside(true);
                    builder.setView(viewDialog);
                    builder.show();
                    tvTittle.setText(getString(R.string.permission_request_storage));
                    tvFunction.setText(getString(R.string.main_advance_photo_cault));
                    btConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.PERMISSION_STORAGE);
                        }
                    });
                }else {
                    // With access already granted, an interstitial is attempted and the vault
                    // opens immediately.
                    showInterstitial();

                    Intent intentPhotoVault = new Intent(getActivity(), PhotoVaultActivity.class);
                    startActivity(intentPhotoVault);
                }

                break;
            // The cover screen needs no permission check.
            case R.id.lnCoverAdvanceMain:
                showInterstitial();
                Intent intentCover = new Intent(getActivity(), CoverActivity.class);
                startActivity(intentCover);
                break;
            default:break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled; other codes fall through to the empty default.
        switch (requestCode) {
            case Constant.PERMISSION_STORAGE:

                boolean isPermissionContact = false;

                // An empty result array, as from an interrupted request, counts as denied.
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionContact = true;
                }

                if (isPermissionContact){
                    // Granted here: the vault opens directly, with no interstitial on this path.
                    Intent intentPhotoVault = new Intent(getActivity(), PhotoVaultActivity.class);
                    startActivity(intentPhotoVault);
                }else {
                    // Denial handling runs only on API 23 and above and when a permission name
                    // came back; otherwise nothing more happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                        boolean shouldShowRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        // True means the user may still be asked again, so a short toast is
                        // enough. False after a denial means the system will not show the prompt
                        // again, so the dialog offers the app's settings page instead.
                        if (shouldShowRationale) {
                            Toast.makeText(getActivity(), R.string.permisstion, Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(R.string.request_permission);
                            alertDialog.setNegativeButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system details page for this package, where the
                                    // permission can be granted by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, Constant.PERMISSION_STORAGE);
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed through the helper on every resume, not once in onCreateView.
        Helper.getInforFunctionMain(getActivity(), 2, tvInfor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two Facebook ad objects; the null checks cover a destroy that happens
        // before onCreateView created them.
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
    }
}
