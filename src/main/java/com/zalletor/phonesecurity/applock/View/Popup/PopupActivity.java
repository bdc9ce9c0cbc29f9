/*
 * Shows a one-screen prompt whose icon, text and button depend on an integer mode taken from the
 * launching intent, with a native ad slot below. onCreate reads the mode, then initView fills the
 * views for modes 0 to 3. initView also wires the button, which opens a companion app when it is
 * installed and otherwise opens its store page, and it ends by calling showNativeAd. The ad slot
 * starts empty and hidden. A Facebook native ad is requested first, and only when that request
 * fails is an AdMob native express view built in its place. Both ad objects live in fields so
 * onDestroy can release them.
 */
package com.zalletor.phonesecurity.applock.View.Popup;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class PopupActivity extends AppCompatActivity {

    /**
     * Values 0 to 3 pick the virus, battery, RAM and cooler resources and the matching target app;
     * it stays 0 when the intent supplies nothing.
     */
    private int mode = 0;
    /**
     * KEY_SCAN is the extra that carries the mode; KEY_BATTERY carries the battery percentage,
     * which only mode 1 reads.
     */
    public static final String KEY_SCAN = "KEY_SCAN";
    public static final String KEY_BATTERY = "KEY_BATTERY";
    private ImageView imgScan;
    private TextView tvScan;
    private Button btScan;

    /**
     * Holds the inflated Facebook ad layout; inside onError a local NativeExpressAdView with the
     * same name hides this field.
     */
    private LinearLayout adView;
    private NativeAd nativeAdFacebook;
    /**
     * Set only when the AdMob fallback is built, so it stays null after a successful Facebook
     * load; onDestroy checks for that.
     */
    private NativeExpressAdView nativeExpressAdView;
    LinearLayout lnNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //get mode
        try {
            // getExtras() returns null when the intent has no extras; the exception that follows
            // is caught and mode keeps 0, so the virus prompt is shown.
            mode = getIntent().getExtras().getInt(KEY_SCAN, 0);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Must run after mode is read, because the texts chosen here depend on it.
        initView();
    }

    private void initView(){
        imgScan = (ImageView) findViewById(R.id.ivScanVirus);
        tvScan = (TextView) findViewById(R.id.tvScanVirus);
        btScan = (Button) findViewById(R.id.btnScanVirus);

        // A mode outside 0 to 3 keeps the layout's own image and texts, and the click handler
        // below then does nothing.
        if(mode == 0){
            imgScan.setImageResource(R.drawable.ic_app_virus);
            tvScan.setText(getString(R.string.other_virus));
            btScan.setText(getString(R.string.other_virus_button));
        }else if(mode == 1){
            try {
                // Defaults to 30 when the extra is missing; the number is inserted into the
                // other_battery format string, so 15 yields that text with 15 in place.
                int percentBattery = getIntent().getExtras().getInt(KEY_BATTERY, 30);
                imgScan.setImageResource(R.drawable.ic_app_battery);
                tvScan.setText(getString(R.string.other_battery, percentBattery));
                btScan.setText(getString(R.string.other_battery_button));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(mode == 2){
            imgScan.setImageResource(R.drawable.ic_app_ram);
            tvScan.setText(getString(R.string.other_ram));
            btScan.setText(getString(R.string.other_ram_button));
        }else if(mode == 3){
            imgScan.setImageResource(R.drawable.ic_app_phone_cooler);
            tvScan.setText(getString(R.string.other_cooler));
            btScan.setText(getString(R.string.other_cooler_button));
        }

        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode is read again at click time; each branch asks AppManager whether the
                // package is installed and either opens it or sends the user to its store listing.
                if(mode == 0){
                    if(AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")){
                        AppManager.openApp(PopupActivity.this, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster");
                    }else{
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster");
                    }
                }else if(mode == 1){
                    if(AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler")){
                        AppManager.openApp(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler");
                    }else{
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler");
                    }
                }else if(mode == 2){
                    if(AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.ramoptimizer.booster")){
                        AppManager.openApp(PopupActivity.this, "com.zalletor.ramoptimizer.booster");
                    }else{
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.ramoptimizer.booster");
                    }
                }else if(mode == 3){
                    if(AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master")){
                        AppManager.openApp(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master");
                    }else{
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master");
                    }
                }
            }
        });

        showNativeAd();
    }

    private void showNativeAd() {

        // Clears earlier ad views and hides the slot, so nothing empty shows until one of the two
        // networks delivers an ad.
        lnNative = (LinearLayout) findViewById(R.id.lnNativeScanLock);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);

        // Facebook is tried first; its listener decides whether the AdMob view is needed.
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Runs when the Facebook request fails. The AdMob view is added to the slot at
                // once, but the slot only becomes visible in that view's onAdLoaded, so an AdMob
                // failure leaves it hidden.
                Log.d("showadmob", "native admob setting");
                //show admob
                final NativeExpressAdView adView = new NativeExpressAdView(PopupActivity.this);
                nativeExpressAdView = adView;
                float scale = getResources().getDisplayMetrics().density;
                int wid = lnNative.getWidth();
                int widthLn = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthLn);
                // FULL_WIDTH lets the ad span the available width at a fixed height of 90 dp.
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 90));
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

                // Wrap-content params with centre gravity keep the ad in the middle of the slot.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //show facebook
                Log.d("showadmob", "native facebook Setting");
                // Inflating with attachToRoot false uses lnNative only for layout params, so the
                // explicit addView attaches the layout exactly once.
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(PopupActivity.this);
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

                    // Downloading and setting the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // These four views, registered against lnNative, are the ones whose taps count
                    // as ad clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);

                    // Register the ad views to listen for clicks.
                    nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
                } catch (Exception e) {
                    // A failure while building the ad views is only printed; the activity carries
                    // on.
                    e.printStackTrace();
                }
            }

            // Clicks and impressions need no handling here.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Asynchronous; onError or onAdLoaded runs later.
        nativeAdFacebook.loadAd();
    }

    @Override
    protected void onDestroy() {
        // nativeAdFacebook is always created during onCreate through initView, so it is destroyed
        // without a check; the AdMob view exists only after a Facebook error, hence the null test.
        nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }
}
