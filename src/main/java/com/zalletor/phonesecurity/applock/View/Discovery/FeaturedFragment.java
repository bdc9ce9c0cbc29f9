/*
 * Shows the featured discovery screen with the same layout logic as the other discovery tab, but
 * with a longer list. A grid of fourteen entries from getListMoreGame is bound through
 * AdapterGridDiscovery. One native ad is placed below it. A Facebook Audience Network native ad is
 * requested first. If it errors, an AdMob native express ad is loaded into a container that stays
 * hidden until that ad loads. If it succeeds, an inflated layout is filled from its title, social
 * context, call to action, icon and media. The ad fields are assigned in showNativeAd, which
 * onCreateView calls, and onDestroyView destroys both.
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

public class FeaturedFragment extends Fragment {
    GridView grFeatured;
    ArrayList<MoreGame> listMoreGame;
    AdapterGridDiscovery adapterGridDiscovery;
    /**
     * adViewContainer comes from the layout; mAdView is created in code and nested inside it as
     * the fallback.
     */
    NativeExpressAdView adViewContainer, mAdView;
    /**
     * These fields stay null unless the Facebook ad loads, because they are assigned only in its
     * onAdLoaded callback.
     */
    LinearLayout nativeAdContainerFacebook, adView;
    /**
     * This ad object is created on every onCreateView and destroyed in onDestroyView.
     */
    NativeAd nativeAdFacebook;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        grFeatured = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        listMoreGame = getListMoreGame();
        // The activity serves as the adapter's context for inflating cells and starting intents.
        adapterGridDiscovery = new AdapterGridDiscovery(getActivity(), listMoreGame);
        grFeatured.setAdapter(adapterGridDiscovery);
        showNativeAd(view);
        return view;
    }

    /**
     * Sets up both ad views, then starts the Facebook load; display is decided later in the
     * listener.
     */
    private void showNativeAd(final View view) {
        adViewContainer = (NativeExpressAdView) view.findViewById(R.id.nativeDiscovery);
        mAdView = new NativeExpressAdView(getActivity());
        // The ad fills the available width and is 150 dp tall.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());
        adViewContainer.addView(mAdView);
        // The fallback container is hidden until an AdMob ad arrives, so a failed fallback leaves
        // no blank space.
        adViewContainer.setVisibility(View.GONE);
        // The request is created up front so the error callback, which runs after this method
        // returns, can reuse it.
        final AdRequest request = new AdRequest.Builder().build();
        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            // This callback runs only when the Facebook request fails, and it switches to the
            // AdMob fallback.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob discovery");
                mAdView.loadAd(request);
                // Visibility is changed only inside this listener's onAdLoaded, so the container
                // stays GONE if the fallback never loads.
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            // This runs when the Facebook ad succeeds; the AdMob view is then never loaded and
            // stays hidden.
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook discovery");
                // The container is looked up in the fragment's root view, which is captured as the
                // final parameter.
                nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_fb_container_discovery);
                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                // The ad layout is attached before its children are looked up, and those lookups
                // search only inside it.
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
                // The SDK downloads the icon and sets it on the ImageView asynchronously.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAdFacebook);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                // The AdChoices view is built from the loaded ad and placed in its own container.
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);

                // These five views, including the outer container, become the tap targets that
                // count as ad clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdContainerFacebook);
                // Registering the container links the ad to these views for click and impression
                // tracking.
                nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
            }

            // No extra work is done on click or impression; the SDK handles reporting.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The request is asynchronous; exactly one of onError or onAdLoaded follows.
        nativeAdFacebook.loadAd();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both ad objects are destroyed with the view, so showNativeAd must have run first or
        // these fields would be null.
        nativeAdFacebook.destroy();
        mAdView.destroy();
    }

    /**
     * Entries are constructed first and then added in the order the grid shows them, so only added
     * entries appear and construction order is irrelevant. An entry with an empty link, such as
     * the first one built, is opened through the store lookup when it is not installed. An entry
     * with a link opens that URL instead.
     */
    private ArrayList<MoreGame> getListMoreGame() {
        ArrayList<MoreGame> list = new ArrayList<>();

        MoreGame appFlashLight = new MoreGame("Flash Light", "com.damchot.flashlight.brightest.freetorch.ledlight", R.drawable.ic_app_flashlight, "");
        MoreGame appBattery = new MoreGame("Battery Saver", "com.zalletor.batterysaver.batterydoctor.phonecooler", R.drawable.ic_app_battery, "https://play.google.com/store/apps/details?id=com.zalletor.batterysaver.batterydoctor.phonecooler&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appPhoneCooler = new MoreGame("Phone Cooler", "com.zalletor.smartcooler.phonecooler.cpucooler.master", R.drawable.ic_app_phone_cooler, "https://play.google.com/store/apps/details?id=com.zalletor.smartcooler.phonecooler.cpucooler.master&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appRamBooter = new MoreGame("Smart Cleaner", "com.zalletor.ramoptimizer.booster", R.drawable.ic_app_ram, "https://play.google.com/store/apps/details?id=com.zalletor.ramoptimizer.booster&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame appVirus = new MoreGame("Antivirus", "com.zalletor.antivirus.viruscleaner.phonesecurity.booster", R.drawable.ic_app_virus, "https://play.google.com/store/apps/details?id=com.zalletor.antivirus.viruscleaner.phonesecurity.booster&referrer=utm_source%3Dother_source%26utm_medium%3Dmore_games%26utm_campaign%3Dapplock");

        MoreGame gameHoiNgu1 = new MoreGame("Hỏi Ngu 1", "com.zikysoft.hoingu.daptroll", R.drawable.ic_game_hoingu_1, "");
        MoreGame gameHoiNgu2 = new MoreGame("Hỏi Ngu 2", "com.zikysoft.hoingu.hoiti.dovui.daptroll.caudo.dangian.hoitroll", R.drawable.ic_game_hoingu_2, "");
        MoreGame gameGodOfEra = new MoreGame("God Of Era", "com.Zonmob.GodofEra", R.drawable.ic_game_god_of_era, "https://play.google.com/store/apps/details?id=com.Zonmob.GodofEra&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame gameAiLaTrieuPhu = new MoreGame("Ai La Trieu Phu", "com.zikysoft.altp.ailatrieuphu.trieuphu", R.drawable.ic_game_ailatrieuphu, "");
        MoreGame gameChemHoaQua = new MoreGame("Chém hoa quả", "vn.ziky.taigame.chemhoaqua", R.drawable.ic_game_chemhoaqua, "");
        MoreGame gameNoiHoaQua = new MoreGame("nối hoa quả", "com.ziky.fruitsplash.match3", R.drawable.ic_game_chemhoaqua, "");
        MoreGame gameSpinner = new MoreGame("Spinner", "com.fidgetspinner.figet.spinnyfidget.figetspinner.fingerspinner.spinnerhandfinger", R.drawable.ic_game_spinner, "");
        MoreGame gameStickMan = new MoreGame("Stick Man", "com.zikysoft.stickmanrevenge", R.drawable.ic_game_stickman, "");
        MoreGame gameDoVuihaiNao = new MoreGame("Đố Vui", "com.zikysoft.dovuihainao.daptroll", R.drawable.ic_game_dovuihainao, "");
        MoreGame gameJump = new MoreGame("Dash Jump", "com.Zikysoft.Geometry.Dash.SquareJump", R.drawable.ic_game_jump, "");
        MoreGame gameXepHinh = new MoreGame("Block Puzzle", "com.ziky.blockpuzzle.jewel.blockblack.blockgame", R.drawable.ic_game_xephinh, "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockblack.blockgame&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame gameHero = new MoreGame("Hero Tower", "com.zikysoft.ZombieDefense.HeroTower", R.drawable.ic_game_hero, "");
        MoreGame gameBlockClassic = new MoreGame("Block Classic", "com.ziky.blockpuzzle.jewel.blockgame.classic", R.drawable.ic_game_block_classic, "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockgame.classic&referrer=utm_source%3Dother_source%26utm_medium%3Dmore_games%26utm_campaign%3Dantivirus");

        // Fourteen entries are added, so positions run from 0 to 13. Position 0 is the battery
        // entry and position 13 is the entry added last. Reordering these calls reorders the grid
        // and changes which position the adapter's listeners act on.
        list.add(appBattery);
        list.add(gameGodOfEra);
        list.add(gameBlockClassic);
        list.add(appPhoneCooler);
        list.add(gameChemHoaQua);
        list.add(appVirus);
        list.add(appFlashLight);
        list.add(gameSpinner);
        list.add(appRamBooter);
        list.add(gameXepHinh);
        list.add(gameAiLaTrieuPhu);
        list.add(gameDoVuihaiNao);
        list.add(gameHoiNgu2);
        list.add(gameHoiNgu1);

        return list;
    }
}
