/*
 * Shows device images grouped by folder in a grid and opens PhotosActivity for the folder the user
 * taps. onCreate fixes portrait orientation, sets up the toolbar, scans MediaStore into the static
 * al_images list on the main thread, and then requests a Facebook native ad. If that request
 * fails, an AdMob NativeExpressAdView is loaded instead, and the ad container stays hidden until
 * one of the two ads loads. The tapped grid position is sent as an intent extra; it equals an
 * index in al_images because the grid adapter is built from that list.
 */
package com.zalletor.phonesecurity.applock.PhotoVault;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderPictureActivity extends AppCompatActivity {
    GridView gv_folder;
    /**
     * Intent extra key that carries the tapped folder's position to PhotosActivity.
     */
    public static final String VALUE_PICTURE = "value_picture";
    /**
     * Static, so it is shared by every instance of this activity; each scan clears it and rebuilds
     * it.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();
    Toolbar toolbar;
    /**
     * Set by the folder search in fn_imagespath for each row; true means int_position points at
     * the existing entry for that row's folder.
     */
    boolean boolean_folder;
    Adapter_PhotosFolder obj_adapter;
    LinearLayout lnNative;
    private LinearLayout adView;
    /**
     * Kept so onDestroy can release the Facebook ad.
     */
    private NativeAd nativeAdFacebook;
    /**
     * Non-null only after the Facebook request has failed and the AdMob fallback has been created.
     */
    private NativeExpressAdView adViewAdmob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarFolderPhoto);
        setSupportActionBar(toolbar);
        // This call must come after setSupportActionBar, so that it configures the toolbar
        // installed just above.
        getSupportActionBar().setTitle(R.string.photo_vault_folder_picture);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gv_folder = (GridView) findViewById(R.id.gv_folder);
        gv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PhotosActivity.class);
                intent.putExtra(VALUE_PICTURE, position);
                startActivity(intent);
            }

        });
        // The image scan runs before the ad request, so the grid is filled before any ad callback
        // can arrive.
        fn_imagespath();
        showNativeAd();
    }

    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeFolder);
        // The container is emptied and hidden so that it appears only once an ad has loaded into
        // it.
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob folder");
                NativeExpressAdView adView = new NativeExpressAdView(FolderPictureActivity.this);
                adViewAdmob = adView;
                final float scale = getResources().getDisplayMetrics().density;
                int adWidth = lnNative.getWidth();
                // The container is still GONE here, so the full screen width in pixels replaces
                // its width.
                adWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + adWidth);
                // AdSize takes dp, so pixels are divided by density: for example, 1080 px at
                // density 3.0 gives 360 dp wide by 80 dp high.
                AdSize adSize = new AdSize((int) (adWidth / scale), 80);
                adView.setAdSize(adSize);
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The container becomes visible only after the AdMob ad has loaded.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook photo folder");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(FolderPictureActivity.this);
                // The layout is inflated with attachToRoot false and then added explicitly on the
                // next line, so it is attached exactly once.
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
                // The whole container, not only the four child views, responds to taps on the ad.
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
        // Loading completes later; whichever of onAdLoaded or onError fires decides which ad is
        // shown.
        nativeAdFacebook.loadAd();
    }

    /**
     * Queries MediaStore for each image's file path and folder display name, newest first, and
     * groups the paths by folder name into al_images. A null cursor or a missing column throws an
     * exception that the catch below logs; the list is left as built so far, and the grid then
     * receives no new adapter.
     */
    public ArrayList<Model_images> fn_imagespath() {
        al_images.clear();
        int int_position = 0;
        Cursor cursor = null;
        try {
            Uri uri;
            int column_index_data, column_index_folder_name;
            String absolutePathOfImage = null;
            uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Sorting by DATE_TAKEN descending makes each folder's path list run from newest to
            // oldest, because paths are appended in cursor order.
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
            cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, orderBy + " DESC");
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);
                // Rows without a file path are skipped and never create a folder entry.
                if (absolutePathOfImage == null)
                    continue;
                Log.e("Column", absolutePathOfImage);
                Log.e("Folder", cursor.getString(column_index_folder_name));
                // Linear search by folder display name, so two directories that share a display
                // name are merged into one entry.
                for (int i = 0; i < al_images.size(); i++) {
                    if (al_images.get(i).getStr_folder().equals(cursor.getString(column_index_folder_name))) {
                        boolean_folder = true;
                        int_position = i;
                        break;
                    } else {
                        boolean_folder = false;
                    }
                }
                if (boolean_folder) {
                    ArrayList<String> al_path = new ArrayList<>();
                    // The existing paths are copied into a new list, the new path is appended if
                    // the file exists on disk, and the copy replaces the old list.
                    al_path.addAll(al_images.get(int_position).getAl_imagepath());
                    File f = new File(absolutePathOfImage);
                    if (f.exists()) {
                        al_path.add(absolutePathOfImage);
                    }
                    al_images.get(int_position).setAl_imagepath(al_path);
                } else {
                    // A new folder entry is created even when its first file is missing, so its
                    // path list may be empty.
                    ArrayList<String> al_path = new ArrayList<>();
                    File f = new File(absolutePathOfImage);
                    if (f.exists()) {
                        al_path.add(absolutePathOfImage);
                    }
                    Model_images obj_model = new Model_images();
                    obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                    obj_model.setAl_imagepath(al_path);
                    al_images.add(obj_model);
                }
            }
            // Folders whose path lists ended up empty are dropped. The loop runs backward so that
            // a removal never shifts an index still to be visited: with sizes [2, 0, 0], index 2
            // and then index 1 are removed, leaving [2].
            if (al_images.size() > 0) {
                for (int i = al_images.size() - 1; i >= 0; i--) {
                    if (al_images.get(i).getAl_imagepath().size() == 0) {
                        al_images.remove(i);
                    }
                }
            }
            // The adapter is rebuilt on every scan from the same static list that the click
            // handler's position indexes.
            obj_adapter = new Adapter_PhotosFolder(getApplicationContext(), al_images);
            gv_folder.setAdapter(obj_adapter);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the success path and the exception path.
            if (cursor != null)
                cursor.close();
        }
        return al_images;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Facebook ad is always created in showNativeAd, while the AdMob view exists only
        // after a Facebook failure, hence the null check on that one alone.
        nativeAdFacebook.destroy();
        if (adViewAdmob != null)
            adViewAdmob.destroy();
    }
}
