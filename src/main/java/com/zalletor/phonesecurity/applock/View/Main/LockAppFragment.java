/*
 * Lists the installed apps for the active lock profile in a RecyclerView, marking which are
 * locked, and mixes ads into the list and around the screen. onCreateView wires the views and
 * starts LoadApp, whose background step runs getListApp capped at 10 apps. Each load's
 * onPostExecute swaps in a new listApp and adapter, inserts an ad view every ITEMS_PER_AD
 * positions, then sizes and requests those ads. Scrolling near the end starts LoadMoreApp for the
 * uncapped list, and a search broadcast starts LoadAppSearch with a name filter. The static
 * isLoading flag holds off load-more until onResume clears it.
 */
package com.zalletor.phonesecurity.applock.View.Main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.phonesecurity.applock.Adapter.LockAppFragmentAdapter;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.Model.Application.AppComparator;
import com.zalletor.phonesecurity.applock.Presenter.LockAppFragment.LogicLockAppFragment;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.View.AddProfileAppLock.AddProfileAppLockActivity;
import com.zalletor.phonesecurity.applock.View.ProfileManageAppLock.ProfileManageAppLockActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ViewLockAppFragment so a presenter can hand over a ready adapter through showlistApp.
 * onClick handles taps on the add-profile and manage-profile rows.
 */
public class LockAppFragment extends Fragment implements View.OnClickListener, ViewLockAppFragment {

    /**
     * Stride for inserting ads into listApp. With 10 apps, addNativeExpressAds puts ads at index 0
     * and index 8, so the list grows to 12 and seven apps sit between the two ads.
     */
    public static final int ITEMS_PER_AD = 8;
    /**
     * Height in dp passed to AdSize for each in-list ad, next to a width computed at run time from
     * the ad card view.
     */
    public static final int NATIVE_EXPRESS_AD_HEIGHT = 80;

    LinearLayout lnFunctionAppLock, lnProfileManageAppLock, lnAddPrifileAppLock, lnSetScheduleAppLock;
    RecyclerView rvAppProfile;
    TextView tvInfor;

    ProgressDialog progressDialog;

    LockAppFragmentAdapter adapter;
    ArrayList<Object> listApp = new ArrayList<>();
    LogicLockAppFragment logicLockAppFragment;
    // the activity the loads run for, kept for their background work as the user may leave before it ends
    Context context;
    BroadcastReceiver receiverChangeProfile, receiverSearchApp;
    IntentFilter filterChangeProfile, filterSearchApp;

    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;

    /**
     * How many rows from the end a scroll must reach to start a load-more. With 12 items and last
     * visible position 7, 12 <= 7 + 5 holds, so LoadMoreApp starts.
     */
    private final int THREAT_SHOT = 5;
    /**
     * Static, so it is shared by every instance of this fragment. It is set when a load-more
     * starts and set again when that load finishes, so after one load-more no further one starts
     * until onResume resets it.
     */
    public static boolean isLoading = false;

    //native admob
    NativeExpressAdView mAdView;
    NativeExpressAdView adViewContainer;

    //support facebook
    NativeAd nativeAdFacebook;
    LinearLayout adView;
    LinearLayout nativeAdContainerFacebook;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lock_app, container, false);

        lnFunctionAppLock = (LinearLayout) view.findViewById(R.id.lnFunctionAppLockMain);
        lnProfileManageAppLock = (LinearLayout) view.findViewById(R.id.lnProfileManageApplockMain);
        lnAddPrifileAppLock = (LinearLayout) view.findViewById(R.id.lnAddProfileApplockMain);
        lnSetScheduleAppLock = (LinearLayout) view.findViewById(R.id.lnSetScheduleApplockMain);
        tvInfor = (TextView) view.findViewById(R.id.tvInforFunctionAppLockMain);
        rvAppProfile = (RecyclerView) view.findViewById(R.id.rvAppApplockMain);
        rvAppProfile.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAppProfile.setLayoutManager(layoutManager);
        rvAppProfile.setNestedScrollingEnabled(false);

        // Kept final so the scroll listener below can read item counts and visible positions on
        // every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvAppProfile.getLayoutManager();
        rvAppProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Log.d("hhhh", "total : " + totalItemCount + " - last : " + lastVisibleItem);
                // Without this guard every scroll event near the end would start another
                // LoadMoreApp while one is still running.
                if (isLoading == false) {
                    if (totalItemCount <= (lastVisibleItem + THREAT_SHOT)) {
                        isLoading = true;
                        new LoadMoreApp().execute();
                    }
                }
            }
        });

        // Must be set before LoadApp starts, because getListApp reads context on the background
        // thread.
        context = getActivity();
        new LoadApp().execute();

        // Fills tvInfor. The same call is repeated after each load and on each profile-change
        // broadcast, so the text follows the current profile.
        Helper.getInforFunctionMain(getActivity(), 1, tvInfor);

        lnProfileManageAppLock.setOnClickListener(this);
        lnAddPrifileAppLock.setOnClickListener(this);
        lnSetScheduleAppLock.setOnClickListener(this);

        // Both receivers are registered on the host activity and must be unregistered from it in
        // onDestroy.
        changeProfileName();
        searchApp();
        showNativeAd(view);

        initInterstitialAd();
        return view;

    }

    //add Ads into the item list.
    private void addNativeExpressAds() {

        // The bound is read again on each pass, so each insertion makes room for the next stride.
        // On an empty list nothing is inserted.
        for (int i = 0; i < listApp.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            listApp.add(i, adView);
        }
    }


    // Sets up and loads for Native Express ads.
    private void setUpLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad, so the width can be taken from the ad card view.
        rvAppProfile.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                if (Helper.isConnectedInternet(context)) {
                    // Density converts pixels to dp. For example, a card 1080 px wide with no
                    // padding at density 3 gives 360 dp, and minus 30 the ad is 330 dp wide.
                    float scale = context.getResources().getDisplayMetrics().density;

                    for (int i = 0; i < listApp.size(); i += ITEMS_PER_AD) {
                        // A failure on one position, such as a non-ad item there or a missing card
                        // view, is printed and skips only that ad.
                        try {
                            final NativeExpressAdView adView =
                                    (NativeExpressAdView) listApp.get(i);
                            // The first ad_card_view found in the activity gives the width for
                            // every ad in the list.
                            final CardView cardView = (CardView) getActivity().findViewById(R.id.ad_card_view);
                            final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                    - cardView.getPaddingRight();
                            AdSize adSize = new AdSize((int) (adWidth / scale) - 30, NATIVE_EXPRESS_AD_HEIGHT);
                            adView.setAdSize(adSize);
                            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
                            AdRequest.Builder builder = new AdRequest.Builder();
                            adView.loadAd(builder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Runs right away, before the posted runnable has set sizes and started loads, so
        // listeners are attached first.
        loadNativeExpressAd(0);
    }


    // Sets listeners on the Native Express ads in the items list.
    private void loadNativeExpressAd(final int index) {
        // An index past the end stops the chain. On an empty list the method does nothing.
        if (index < listApp.size()) {
            Object item = listApp.get(index);
            // After addNativeExpressAds, index 0 and every ITEMS_PER_AD-th index of a non-empty
            // list hold an ad view. Anything else at these positions ends here with an exception.
            if (!(item instanceof NativeExpressAdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native"
                        + " Express Ad");
            }
            final NativeExpressAdView adView = (NativeExpressAdView) item;

            // Set an AdListener on the NativeExpressAdView to wait for the previous Native
            // Express ad to finish loading before handling the next ad in the items list.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The previous Native Express ad loaded successfully, call this method again to
                    // handle the next ad in the items list.
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                    Log.d("hieptb", "loaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("hieptb", "loaded failed");
                }
            });
        }
    }

    /**
     * Builds the app rows for profileName. It gathers device apps, filters them by name when
     * isSearch is set, flags locked and security apps, sorts them, and caps a first page at 10
     * when isDataFirst is set without isSearch.
     */
    private ArrayList<Object> getListApp(boolean isSearch, String text, String profileName, boolean isDataFirst) {

        ArrayList<Object> list = new ArrayList<>();
        ModelAppLock modelAppLock = new ModelAppLock(context);
        ArrayList<AppLock> listAppLock = modelAppLock.getListAppLockProfileName(profileName);
        List<ApplicationInfo> listApplicationInfor = Helper.getListAppDeviceApplock(context);
        PackageManager manager = context.getPackageManager();
        String[] arrApplicationSystem = Helper.getApplicationSystemSelected(context);
        String[] arrIgnoreApplicationSystem = Helper.getIgnoreApplicationSystemSelected(context);
        String[] arrAppSecurity = Helper.getAppSecurity(context);

        for (int i = 0; i < listApplicationInfor.size(); i++) {

            String labelCheck = manager.getApplicationLabel(listApplicationInfor.get(i)).toString();
            // Labels containing a dot are skipped
            if (!labelCheck.contains(".")) {
                PackageInfo systemInfo = null;
                try {
                    systemInfo = manager.getPackageInfo(listApplicationInfor.get(i).packageName, 0);
                    // Stops scanning once 11 rows exist, before the sort. So a first page is the
                    // sorted top 10 of only the first 11 apps found, not of every app.
                    if (isDataFirst && !isSearch && list.size() > 10) {
                        break;
                    }
                    // A system app is kept only if its package name contains an entry of
                    // arrApplicationSystem, and is dropped again if it also contains an ignore
                    // entry. The outer break means an app is added at most once.
                    if (Helper.isSystemPackage(systemInfo)) {
                        //app system
                        for (int j = 0; j < arrApplicationSystem.length; j++) {
                            if (listApplicationInfor.get(i).packageName.contains(arrApplicationSystem[j])) {
                                App app1 = new App(listApplicationInfor.get(i).packageName, manager.getApplicationLabel(listApplicationInfor.get(i)).toString(), context.getString(R.string.add_profile_app_system), false);
                                list.add(app1);
                                for (int k = 0; k < arrIgnoreApplicationSystem.length; k++) {
                                    if (listApplicationInfor.get(i).packageName.contains(arrIgnoreApplicationSystem[k])) {
                                        // Drops the row just added, because the package matched an
                                        // ignore entry.
                                        list.remove(app1);
                                        break;
                                    }
                                }
                                break;
                            }
                        }

                    } else {
                        //app user
                        list.add(new App(listApplicationInfor.get(i).packageName, manager.getApplicationLabel(listApplicationInfor.get(i)).toString(), context.getString(R.string.add_profile_third_party_app), false));
                    }


                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can no longer be looked up is skipped, and the scan goes on
                    // to the next app.
                    e.printStackTrace();
                }
            }
        }

        // Case-insensitive substring match on the trimmed app name. The loop runs backward so
        // removals don't shift unvisited indices, and a blank search text matches every row.
        if (isSearch) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!((App) list.get(i)).getAppName().trim().toLowerCase().contains(text.trim().toLowerCase())) {
                    list.remove(i);
                }
            }
        }
        // Marks a row locked when its package matches any lock record of the profile. Each row
        // stops at its first match.
        if (listAppLock.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < listAppLock.size(); j++) {
                    App app = (App) list.get(i);
                    if (app.getPackageName().equals(listAppLock.get(j).getPackageName())) {
                        app.setLock(true);
                        list.set(i, app);
                        break;
                    }
                }
            }
        }

        // Sets type 1 on the first row whose package equals a security-app entry. This step runs
        // after the lock flags are set.
        for (int i = 0; i < arrAppSecurity.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                App app = (App) list.get(j);
                if (arrAppSecurity[i].equals(app.getPackageName())) {
                    app.setType(1);
                    list.set(j, app);
                    break;
                }
            }
        }

        // Sorting runs only after every lock and type flag is set.
        Collections.sort(list, new AppComparator());

        // The first page is cut to 10 only after sorting, which trims the 11 rows left by the
        // early break.
        if (isDataFirst && !isSearch && list.size() > 10) {
            for (int i = list.size() - 1; i >= 10; i--) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Both interstitials are loaded up front, so one may be ready by the time the user taps a row.
     */
    private void initInterstitialAd() {

        initInterstitialFb();
        initInterstitialGg();
    }

    private void initInterstitialFb() {
        //Facebook interstitial ad
        fbInterstitialAd = new InterstitialAd(getActivity(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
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

        fbInterstitialAd.loadAd();
    }

    private void initInterstitialGg() {
        //Google interstitial ad
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        ggInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        ggInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Same as the Facebook path: each closed Google interstitial is replaced by a
                // fresh request.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ggInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {

        // Facebook is tried first and Google only if Facebook has nothing loaded. If neither is
        // ready nothing shows, and onClick still starts the next screen right away.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
            ggInterstitialAd.show();
        }
    }

    /**
     * Requests a Facebook native ad for the screen header. Only if it reports an error does the
     * AdMob view load, and that view stays hidden until it loads.
     */
    private void showNativeAd(final View view) {

        final AdRequest request;

        adViewContainer = (NativeExpressAdView) view.findViewById(R.id.native_admob_Main);
        mAdView = new NativeExpressAdView(getActivity());
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());

        adViewContainer.addView(mAdView);
        // Hidden so the AdMob slot takes no space unless the fallback ad actually loads.
        adViewContainer.setVisibility(View.GONE);
        request = new AdRequest.Builder()
                .build();


        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to the AdMob native ad
                Log.d("showadmob", "native admob main");
                mAdView.loadAd(request);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d("showadmob", "native facebook main");
                // Any failure while inflating or filling the Facebook ad layout is printed instead
                // of crashing the fragment.
                try {
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_facebook_container_main);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    // Add the Facebook Ad View to the  Linear Layout.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_main, nativeAdContainerFacebook, false);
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

                    // Set the Media View.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the ad views to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdContainerFacebook);
                    // The container itself is in the clickable list, so a tap anywhere on the ad
                    // counts, along with taps on its title, button, icon and social text.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);

                } catch (Exception e) {
                    e.printStackTrace();
                }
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

        // Request an ad
        nativeAdFacebook.loadAd();

    }

    private void searchApp() {

        // Each broadcast carrying a non-null ID_SEARCH extra starts its own LoadAppSearch. Results
        // are applied in the order the tasks finish.
        receiverSearchApp = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String textSearch = intent.getStringExtra(MainActivity.ID_SEARCH);
                if (textSearch != null) {
                    new LoadAppSearch().execute(textSearch);
                }
            }
        };
        filterSearchApp = new IntentFilter();
        filterSearchApp.addAction(MainActivity.SEARCH_APP_FRAGMENT);
        getActivity().registerReceiver(receiverSearchApp, filterSearchApp);
    }

    private void changeProfileName() {
        // Only refreshes tvInfor. The list and its lock flags are not reloaded here.
        receiverChangeProfile = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Helper.getInforFunctionMain(getActivity(), 1, tvInfor);
            }
        };

        filterChangeProfile = new IntentFilter();
        filterChangeProfile.addAction(LockAppFragmentAdapter.BROADCAST_CHANGE_PROFILE);
        getActivity().registerReceiver(receiverChangeProfile, filterChangeProfile);
    }


    @Override
    public void onClick(View v) {
        int idView = v.getId();
        switch (idView) {
            case R.id.lnAddProfileApplockMain:
                // The interstitial is shown before the new activity starts, in both branches.
                showInterstitial();
                startAddProfileActivity();
                break;
            case R.id.lnProfileManageApplockMain:
                showInterstitial();
                startActivity(new Intent(getActivity(), ProfileManageAppLockActivity.class));
                break;
            default:
                break;
        }
    }


    private void startAddProfileActivity() {
        Intent intent = new Intent(getActivity(), AddProfileAppLockActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables load-more each time the fragment returns to the foreground.
        isLoading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverChangeProfile != null) {
            // Uses the same activity that registered the receivers in onCreateView.
            getActivity().unregisterReceiver(receiverChangeProfile);
        }
        if (receiverSearchApp != null) {
            getActivity().unregisterReceiver(receiverSearchApp);
        }
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
    }


    @Override
    public void showlistApp(LockAppFragmentAdapter adapter) {
        // Presenter-driven path. It only swaps the adapter and refreshes tvInfor, and it adds no
        // ads.
        rvAppProfile.setAdapter(adapter);
        Helper.getInforFunctionMain(getActivity(), 1, tvInfor);
    }


    /**
     * First-page load, with the cap of 10 applied in getListApp.
     */
    class LoadApp extends AsyncTask<Void, Void, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> list;
            // The profile comes from the static LockAppService.profileName. A null or empty value
            // falls back to the "" profile.
            if (LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                list = getListApp(false, "", LockAppService.profileName, true);
            } else {
                list = getListApp(false, "", "", true);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> objects) {
            super.onPostExecute(objects);
            // The fragment may have been detached while the background work ran, so no views are
            // touched then.
            if (!isAdded()) {
                return;
            }
            // Empties the list object the previous adapter was built on, then points listApp at
            // the new result.
            listApp.clear();
            listApp = objects;
            adapter = new LockAppFragmentAdapter(listApp, getActivity());
            rvAppProfile.setAdapter(adapter);
            // Ads are inserted into listApp after the adapter has been built around it.
            addNativeExpressAds();
            setUpLoadNativeExpressAds();
            Helper.getInforFunctionMain(getActivity(), 1, tvInfor);
        }
    }


    /**
     * Loads the full, uncapped list and replaces the whole list and adapter rather than appending
     * rows.
     */
    class LoadMoreApp extends AsyncTask<Void, Void, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> list;
            if (LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                list = getListApp(false, "", LockAppService.profileName, false);
            } else {
                list = getListApp(false, "", "", false);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> objects) {
            super.onPostExecute(objects);
            if (!isAdded()) {
                return;
            }
            listApp = objects;
            // Keeps load-more off once the full list is shown, until onResume clears the flag.
            isLoading = true;
            adapter = new LockAppFragmentAdapter(listApp, getActivity());
            rvAppProfile.setAdapter(adapter);
            addNativeExpressAds();
            setUpLoadNativeExpressAds();
            Helper.getInforFunctionMain(getActivity(), 1, tvInfor);
        }
    }


    /**
     * Search load. isDataFirst is passed as true, but getListApp applies the cap only when
     * isSearch is false, so all matches are shown.
     */
    class LoadAppSearch extends AsyncTask<String, Void, ArrayList<Object>> {

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            ArrayList<Object> list;
            if (LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                list = getListApp(true, params[0], LockAppService.profileName, true);
            } else {
                list = getListApp(true, params[0], "", true);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> objects) {
            super.onPostExecute(objects);
            if (!isAdded()) {
                return;
            }

            listApp.clear();
            listApp = objects;
            adapter = new LockAppFragmentAdapter(listApp, getActivity());
            rvAppProfile.setAdapter(adapter);
            addNativeExpressAds();
            setUpLoadNativeExpressAds();
            Helper.getInforFunctionMain(getActivity(), 1, tvInfor);
        }
    }

}
