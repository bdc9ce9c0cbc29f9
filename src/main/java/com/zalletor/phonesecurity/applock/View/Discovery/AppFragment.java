/*
 * Builds a discovery screen with a grid of five fixed entries, which getListMoreGame supplies to
 * AdapterGridDiscovery. It also places one native ad. A native ad from Facebook Audience Network
 * is requested first. If it fails, an AdMob native express ad is loaded instead, and its container
 * stays hidden until that ad arrives. If it succeeds, a layout is inflated and filled from the
 * ad's metadata. onDestroyView destroys both ad objects, which exist only after showNativeAd has
 * run from onCreateView.
 */
package com.zalletor.phonesecurity.applock.View.Discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.phonesecurity.applock.R;

import java.util.ArrayList;
import java.util.List;

public class AppFragment extends Fragment {
    GridView grFeatured;
    ArrayList<MoreGame> listMoreGame;
    AdapterGridDiscovery adapterGridDiscovery;
    /**
     * adViewContainer is the view found in the layout; mAdView is built in code and added inside
     * it as the fallback ad.
     */
    NativeExpressAdView adViewContainer, mAdView;
    /**
     * Both views are filled in only when the Facebook ad loads; before then they are null.
     */
    LinearLayout nativeAdContainerFacebook, adView;
    NativeAd nativeAdFacebook;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        grFeatured = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        listMoreGame = getListMoreGame();
        adapterGridDiscovery = new AdapterGridDiscovery(getActivity(), listMoreGame);
        grFeatured.setAdapter(adapterGridDiscovery);
        showNativeAd(view);
        return view;
    }

    private void showNativeAd(final View view) {
        adViewContainer = (NativeExpressAdView) view.findViewById(R.id.nativeDiscovery);
        mAdView = new NativeExpressAdView(getActivity());
        // FULL_WIDTH takes the available width; the height is 150 dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());
        adViewContainer.addView(mAdView);
        // The fallback container starts hidden so no empty space shows unless the fallback ad
        // actually loads.
        adViewContainer.setVisibility(View.GONE);
        // The request is built once here and captured by the error callback, which may run later.
        final AdRequest request = new AdRequest.Builder().build();
        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        // Exactly one of onError or onAdLoaded decides which ad network fills the screen.
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob discovery");
                mAdView.loadAd(request);
                // The container becomes visible only when this listener's onAdLoaded fires.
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
                Log.d("showadmob", "native facebook discovery");
                // Any exception while binding is printed and swallowed, which can leave the
                // Facebook container partly filled.
                try {
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_fb_container_discovery);
                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Inflate the Ad view.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    // The inflated ad layout is attached here, so the lookups below search inside
                    // it.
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
                    // The icon is fetched and set asynchronously by the SDK.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Only these views, including the whole container, respond to taps as ad
                    // clicks once they are registered below.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdContainerFacebook);
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clicks and impressions need no extra handling here; the SDK records them itself.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; one of the listener callbacks above runs once the request
        // finishes.
        nativeAdFacebook.loadAd();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both ad objects exist only after showNativeAd, so this relies on onCreateView having
        // run.
        nativeAdFacebook.destroy();
        mAdView.destroy();
    }

    /**
     * Construction order does not matter; the add calls below set the grid order. For example,
     * position 0 is the entry added first. The Flash Light entry has an empty link, so tapping its
     * frame goes straight to the store when the app is not installed.
     */
    private ArrayList<MoreGame> getListMoreGame() {
        ArrayList<MoreGame> list = new ArrayList<>();

        MoreGame appFlashLight = new MoreGame("Flash Light", "com.damchot.flashlight.brightest.freetorch.ledlight", R.drawable.ic_app_flashlight, "");
        MoreGame appBattery = new MoreGame("Battery Saver", "com.zalletor.batterysaver.batterydoctor.phonecooler", R.drawable.ic_app_battery, "https://play.google.com/store/apps/details?id=com.zalletor.batterysaver.batterydoctor.phonecooler&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appPhoneCooler = new MoreGame("Phone Cooler", "com.zalletor.smartcooler.phonecooler.cpucooler.master", R.drawable.ic_app_phone_cooler, "https://play.google.com/store/apps/details?id=com.zalletor.smartcooler.phonecooler.cpucooler.master&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appRamBooter = new MoreGame("Smart Cleaner", "com.zalletor.ramoptimizer.booster", R.drawable.ic_app_ram, "https://play.google.com/store/apps/details?id=com.zalletor.ramoptimizer.booster&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appVirus = new MoreGame("Antivirus", "com.zalletor.antivirus.viruscleaner.phonesecurity.booster", R.drawable.ic_app_virus, "https://play.google.com/store/apps/details?id=com.zalletor.antivirus.viruscleaner.phonesecurity.booster&referrer=utm_source%3Dother_source%26utm_medium%3Dmore_games%26utm_campaign%3Dapplock");

        list.add(appBattery);
        list.add(appVirus);
        list.add(appFlashLight);
        list.add(appRamBooter);
        list.add(appPhoneCooler);
        return list;
    }
}
