/*
 * Shows the settings screen, whose two rows open the password-change and email-change screens, and
 * fills a card below them with a native ad. Setup runs from onCreate through initView into
 * showNativeAd. showNativeAd hides the card, requests a Facebook native ad, and shows the card
 * only after an ad has loaded. If the Facebook request reports an error, an AdMob native express
 * ad close to screen width is built and loaded into the same card instead. onDestroy releases
 * whichever ad objects were created.
 */
package com.zalletor.phonesecurity.applock.View.Setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    LinearLayout lnChangePass;
    LinearLayout lnChangeMail;
    /**
     * Card that holds the native ad; it stays hidden until one of the two ad sources reports a
     * loaded ad.
     */
    CardView lnNative;
    private NativeAd nativeAdFacebook;
    /**
     * Set only when the Facebook request fails and the AdMob fallback is built, so it stays null
     * otherwise and onDestroy checks for that.
     */
    private NativeExpressAdView nativeExpressAdView;
    /**
     * Inflated Facebook ad layout, created only after a successful Facebook load.
     */
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbarSetting);
        // The toolbar must be installed as the action bar before the getSupportActionBar() calls
        // below can set the title and up button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_setting);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lnChangePass = findViewById(R.id.lnChangePassSetting);
        lnChangeMail = findViewById(R.id.lnChangeMailSetting);
        // Both rows share the activity as click listener, and onClick tells them apart by view id.
        lnChangePass.setOnClickListener(this);
        lnChangeMail.setOnClickListener(this);

        showNativeAd();
    }

    private void showNativeAd() {
        lnNative = findViewById(R.id.lnNativeSetting);
        // Clears and hides the card first, so no earlier ad view remains and the empty card is not
        // shown while the request is pending.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_SETTING_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob native express ad
                Log.d("showadmob", "native admob setting");
                NativeExpressAdView mAdView = new NativeExpressAdView(SettingActivity.this);
                nativeExpressAdView = mAdView;
                // Density converts between pixels and dp, the unit AdSize is given in.
                final float scale = getResources().getDisplayMetrics().density;
                lnNative.getWidth();
                int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn",widthPixels+"");
                // The width in dp is the full system screen width minus 30, and the height is 90;
                // a 1080 px screen at density 3.0 gives 360 - 30 = 330 dp by 90 dp. The width
                // comes from the whole display, not from the card.
                mAdView.setAdSize(new AdSize((int) (widthPixels / scale)-30, 90));
                mAdView.setAdUnitId("YOUR_ADMOB_NATIVE_SETTING_AD_UNIT_ID");
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The card becomes visible only when the fallback ad actually loads; if
                        // that fails too, it stays hidden.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                mAdView.loadAd(builder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centers the ad inside the card, since it is narrower than the screen.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                mAdView.setLayoutParams(params);
                lnNative.addView(mAdView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook Setting");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
                    // Inflated with the card as parent for layout params but not attached, so the
                    // next line adds it explicitly.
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
                    // Fetches the icon image and puts it into the icon view.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Register the ad views to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    // The whole card is also in the clickable list, so taps anywhere on it are
                    // handled by the ad, not only taps on the child views.
                    clickableViews.add(lnNative);
                    nativeAdFacebook.registerViewForInteraction(lnNative,clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the asynchronous request; its outcome arrives in the listener above.
        nativeAdFacebook.loadAd();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through with no action.
        int idView = v.getId();
        switch (idView) {
            case R.id.lnChangePassSetting:
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
            case R.id.lnChangeMailSetting:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Not null-checked because onCreate always creates it through initView and showNativeAd.
        nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }
}
