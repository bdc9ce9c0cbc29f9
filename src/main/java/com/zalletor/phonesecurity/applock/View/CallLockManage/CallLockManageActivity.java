/*
 * Screen for choosing which phone numbers are call-locked, listing entries from contacts or from
 * the call log, filtered by a three-way mode and an optional search text. Each change of source,
 * mode or query calls LogicCallLockManage.showListCallLock or showListCallLockSearch. The
 * presenter then hands back an adapter through showListCallLock, which puts it into the
 * RecyclerView or shows the empty panel. The static flags isShowContact, isFirst and mode hold the
 * current choice; onCreate resets them before building the presenter and requesting the first
 * list. Switching to the call log needs WRITE_CALL_LOG, and can be reached from the menu, from a
 * broadcast or from the permission result.
 */
package com.zalletor.phonesecurity.applock.View.CallLockManage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.Adapter.CallLockManageAdapter;
import com.zalletor.phonesecurity.applock.Presenter.CallLockManage.LogicCallLockManage;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Constant;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class CallLockManageActivity extends AppCompatActivity implements ViewCallLockManage {
    /**
     * Broadcast action that, once received, retries switching the list to the call log behind the
     * permission check.
     */
    public static final String REQUEST_PERMISSON = "request_permission";

    /**
     * True while the list source is contacts, false for the call log; static, so it outlives the
     * instance, and reset to true in onCreate.
     */
    public static boolean isShowContact;
    public boolean isLockAll;
    /**
     * Set true in onCreate and cleared on the first search text change; nothing in this class
     * reads it.
     */
    public static boolean isFirst;
    /**
     * List filter code 1, 2 or 3, mapped from spinner positions 0, 1 and 2 (all, on only, off
     * only); reset to 1 in onCreate.
     */
    public static int mode;

    Toolbar toolbar;
    SwitchCompat swLockAll;
    AppCompatSpinner spMode;
    RecyclerView rvCallLock;
    LinearLayout lnNoContact;
    LinearLayout lnNative;
    LogicCallLockManage logicCallLockManage;
    IntentFilter filterRequestPermission;
    BroadcastReceiver receiverRequestPermission;

    /**
     * Spinner labels, filled by setDataSpinner in position order, so each index matches the mode
     * mapping in the selection listener.
     */
    private String[] arrMode = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_lock_manage);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        // Reset here because static values would otherwise carry over from an earlier instance of
        // this screen.
        isFirst = true;
        isShowContact = true;
        isLockAll = false;
        mode = 1;
        initView();

        // Built after initView and used by the switch, spinner, search and receiver callbacks; the
        // first list loads from contacts with mode 1.
        logicCallLockManage = new LogicCallLockManage(this, this);
        logicCallLockManage.showListCallLock();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbarCallLockManage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_contact);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swLockAll = findViewById(R.id.swLockAllCallLockManage);
        spMode = findViewById(R.id.spModeCallLockManage);
        lnNoContact = findViewById(R.id.lnNoneCallLockCallLockManage);
        setDataSpinner();
        rvCallLock = findViewById(R.id.rvCallLockManage);
        rvCallLock.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvCallLock.setLayoutManager(layoutManager);
        rvCallLock.setNestedScrollingEnabled(false);
        // Toggling the switch stores the state, forwards it to the presenter and shows a toast;
        // the list is not reloaded from here.
        swLockAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLockAll = isChecked;
                logicCallLockManage.lockAll(isChecked);
                if (isLockAll) {
                    Toast.makeText(CallLockManageActivity.this, R.string.calllock_manage_all_locked, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CallLockManageActivity.this, R.string.calllock_manage_all_unlocked, Toast.LENGTH_SHORT).show();
                }
            }
        });

        showNativeAd();

        // Same path as the call-log menu item: the source switches to the call log and the title
        // changes only when the permission check returns true.
        receiverRequestPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Helper.checkPermissionRuntime(CallLockManageActivity.this,
                        Manifest.permission.WRITE_CALL_LOG, Constant.PERMISSION_PHONE,
                        R.string.main_incoming_calllock_manage, R.string.permission_request_call_log)) {
                    isShowContact = false;
                    logicCallLockManage.showListCallLock();
                    getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_calllog);
                }
            }
        };
        filterRequestPermission = new IntentFilter();
        filterRequestPermission.addAction(REQUEST_PERMISSON);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiverRequestPermission, filterRequestPermission);
    }

    private LinearLayout adView;

    /**
     * Kept as a field so onAdLoaded can read the ad's assets and onDestroy can release it.
     */
    private NativeAd nativeAdFacebook;

    /**
     * Show native Ad
     */
    private void showNativeAd(){
        // The container starts empty and hidden, and becomes visible only when an ad source
        // reports a loaded ad.
        lnNative = (LinearLayout) findViewById(R.id.lnNativeAddCallLock);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        // A Facebook load error falls back to an AdMob NativeExpressAdView added to the same
        // container.
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob call lock");
                NativeExpressAdView adView = new NativeExpressAdView(CallLockManageActivity.this);
                float density = getResources().getDisplayMetrics().density;
                lnNative.getWidth();
                int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthScreen);
                // AdSize takes dp, so the screen width in pixels is divided by density: 1080 px at
                // density 3.0 gives 360 dp wide by 80 dp high.
                adView.setAdSize(new AdSize((int) (widthScreen / density), 80));

                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The AdMob view is added before it loads; the container is shown only
                        // once the ad has loaded.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                // Initiate a generic request to load it with an ad
                AdRequest.Builder request  = new AdRequest.Builder();
                adView.loadAd(request.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook Call lock");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(CallLockManageActivity.this);
                // Inflated with attachToRoot false so layout params come from lnNative, then added
                // explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);

                ImageView imgIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView tvAdTitle = (TextView)adView.findViewById(R.id.native_ad_title);
                TextView tvAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button btCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                tvAdTitle.setText(nativeAdFacebook.getAdTitle());
                tvAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                btCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, imgIcon);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(tvAdTitle);
                clickableViews.add(btCallToAction);
                clickableViews.add(imgIcon);
                clickableViews.add(tvAdSocialContext);
                clickableViews.add(lnNative);
                // Registering the container and each asset view lets a tap on any of them count as
                // an ad click.
                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // request to load ad
        nativeAdFacebook.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calllock_manage, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search_callloc_manage);
        // The search view's listener reloads the list on every text change rather than on submit.
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView default, since filtering already
                // runs on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Any text change, clearing included, marks that a search has happened; an empty
                // query restores the full list for the current source and mode.
                isFirst = false;
                if (s.equals("")) {
                    logicCallLockManage.showListCallLock();
                } else {
                    logicCallLockManage.showListCallLockSearch(s);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_choose_from_calllog_calllock_manage:
                // Constant.PERMISSION_PHONE is passed as the request code, matching the case
                // handled in onRequestPermissionsResult; if the check returns false, the source
                // and title stay unchanged.
                if (Helper.checkPermissionRuntime(CallLockManageActivity.this,
                        Manifest.permission.WRITE_CALL_LOG, Constant.PERMISSION_PHONE,
                        R.string.main_incoming_calllock_manage, R.string.permission_request_call_log)) {
                    isShowContact = false;
                    logicCallLockManage.showListCallLock();
                    getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_calllog);
                }
                break;
            case R.id.action_choose_from_contact_calllock_manage:
                // Contacts need no check here, so the switch happens at once.
                isShowContact = true;
                logicCallLockManage.showListCallLock();
                getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_contact);
                break;
        }
        // Every item is also passed to the superclass, whose return value is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionContact = false;
        switch (requestCode) {
            case Constant.PERMISSION_PHONE:
                // An empty grantResults, as from an interrupted request, counts as denied.
                isPermissionContact = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isPermissionContact) {
                    isShowContact = false;
                    logicCallLockManage.showListCallLock();
                    getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_calllog);
                } else {
                    // Rationale checks exist only from API 23; below that, a denial does nothing
                    // further.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                        boolean shouldShowRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        // True means the user can still be asked again, so a toast is enough;
                        // false after a denial means the system will not ask again, so the dialog
                        // points to the app's settings page.
                        if (shouldShowRationale) {
                            Toast.makeText(CallLockManageActivity.this, R.string.permisstion, Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CallLockManageActivity.this);
                            builder.setTitle(R.string.request_permission);
                            builder.setNegativeButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings, where the
                                    // permission can be granted by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 125);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                }
                break;
        }
    }

    private void setDataSpinner() {
        arrMode[0] = getString(R.string.calllock_manage_mode_list_all);
        arrMode[1] = getString(R.string.calllock_manage_mode_list_on_only);
        arrMode[2] = getString(R.string.calllock_manage_mode_list_off_only);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arrMode);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMode.setAdapter(adapter);
        // Position 0 maps to mode 1, 1 to 2 and 2 to 3; any other position leaves mode unchanged
        // but still reloads the list.
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mode = 1;
                } else if (position == 1) {
                    mode = 2;
                } else if (position == 2) {
                    mode = 3;
                }
                logicCallLockManage.showListCallLock();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showListCallLock(CallLockManageAdapter adapter) {
        rvCallLock.setAdapter(adapter);
        // An adapter with no items hides the list and shows the no-contact panel; otherwise the
        // reverse, so exactly one of the two is visible.
        if (adapter.getItemCount() == 0) {
            lnNoContact.setVisibility(LinearLayout.VISIBLE);
            rvCallLock.setVisibility(RecyclerView.GONE);
        } else {
            lnNoContact.setVisibility(LinearLayout.GONE);
            rvCallLock.setVisibility(RecyclerView.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set together in initView, so this guards only against a destroy that
        // comes before initView ran.
        if (receiverRequestPermission != null && filterRequestPermission != null) {
            unregisterReceiver(receiverRequestPermission);
        }
        // Releases the native ad created in showNativeAd.
        if (nativeAdFacebook != null)
            nativeAdFacebook.destroy();
    }
}
