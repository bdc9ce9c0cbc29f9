/*
 * Lists apps for locking, with general apps, security apps and native ad views mixed in one list
 * of plain Objects; each row type gets its own layout and holder. getItemViewType picks the type
 * from the object itself, and onBindViewHolder either fills an app row with icon, name, category
 * and lock state or moves an ad view into its container. A tap on a lock icon first passes the
 * permission checks in startServiceAppLocked. changeAppLock then flips the App's flag and writes
 * or deletes the matching AppLock through ModelAppLock under LockAppService.profileName, or under
 * a Guest profile when no profile is active. When the lock service is started for Guest, or
 * stopped after a profile loses its last lock, BROADCAST_CHANGE_PROFILE is sent.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;

import java.util.ArrayList;

public class LockAppFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Object> listApp;
    private Activity context;
    private ModelAppLock modelAppLock;
    /**
     * View type codes. The first two are compared with App.getType(); the third marks ad objects
     * in the list.
     */
    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_SECURITY = 1;
    public static final int TYPE_ADS = 2;

    /**
     * Action of the broadcast sent after the lock service is started for Guest or stopped because
     * a profile lost its last locked app.
     */
    public static final String BROADCAST_CHANGE_PROFILE = "com.zalletor.phonesecurity.applock.change_profile";
    /**
     * Number of entries whose App type is TYPE_SECURITY, counted once at construction.
     */
    int posGeneral;

    public LockAppFragmentAdapter(ArrayList<Object> listApp, Activity context) {
        this.listApp = listApp;
        this.context = context;
        modelAppLock = new ModelAppLock(context);
        posGeneral = 0;
        for (int i = 0; i < listApp.size(); i++) {
            // Ad entries are not App, so the cast throws and the catch skips them without
            // counting.
            try {
                App app = (App) listApp.get(i);
                if (app.getType() == TYPE_SECURITY) {
                    posGeneral++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type inflates its own layout. Both app holders look up the same view ids, so
        // both app layouts have to contain them.
        switch (viewType) {
            case TYPE_GENERAL:
                View view = inflater.inflate(R.layout.item_lock_app_fragment, parent, false);
                viewHolder = new RecyclerViewHolder(view);
                break;
            case TYPE_SECURITY:
                View viewSecurity = inflater.inflate(R.layout.item_lock_security_app_fragment, parent, false);
                viewHolder = new SecurityViewHolder(viewSecurity);
                break;
            case TYPE_ADS:
                View viewAds = inflater.inflate(R.layout.native_express_ad_container, parent, false);
                viewHolder = new NativeExpressAdViewHolder(viewAds);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The case is chosen by the same object-based rule as getItemViewType, so the holder cast
        // in each case matches the holder created for that type.
        switch (getItemViewType(position)) {
            case TYPE_GENERAL:
                final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
                final App app = (App) this.listApp.get(position);
                PackageManager pm = context.getPackageManager();
                try {
                    Drawable icon = pm.getApplicationIcon(app.getPackageName());
                    recyclerViewHolder.imgIcon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    recyclerViewHolder.imgIcon.setImageResource(R.mipmap.ic_launcher);
                    e.printStackTrace();
                }

                recyclerViewHolder.tvAppName.setText(app.getAppName());
                if (app.isLock()) {
                    recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_locked);
                    recyclerViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.red));
                    try {
                        YoYo.with(Techniques.Tada)
                                .duration(1000)
                                .repeat(1)
                                .playOn(recyclerViewHolder.imgLock);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_unlock);
                    recyclerViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.black));
                }
                if (app.getTypeApp() != null) {
                    recyclerViewHolder.tvTypeApp.setText(app.getTypeApp());
                } else {
                    recyclerViewHolder.tvTypeApp.setText("");
                }

                // The type label is hidden on both kinds of app row.
                recyclerViewHolder.tvType.setVisibility(View.GONE);

                recyclerViewHolder.imgLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lock changes go through the permission checks first and use the position
                        // captured at this bind.
                        startServiceAppLocked(app,position);
                    }
                });
                break;
            // Security rows are bound exactly like general rows, only with their own holder and
            // layout.
            case TYPE_SECURITY:
                final SecurityViewHolder securityViewHolder = (SecurityViewHolder) holder;
                final App securityApp = (App) this.listApp.get(position);
                PackageManager pm1 = context.getPackageManager();
                try {
                    Drawable icon = pm1.getApplicationIcon(securityApp.getPackageName());
                    securityViewHolder.imgIcon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    securityViewHolder.imgIcon.setImageResource(R.mipmap.ic_launcher);
                    e.printStackTrace();
                }

                securityViewHolder.tvAppName.setText(securityApp.getAppName());
                if (securityApp.isLock()) {
                    securityViewHolder.imgLock.setImageResource(R.drawable.ic_locked);
                    securityViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.red));
                    try {
                        YoYo.with(Techniques.Tada)
                                .duration(1000)
                                .repeat(1)
                                .playOn(securityViewHolder.imgLock);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    securityViewHolder.imgLock.setImageResource(R.drawable.ic_unlock);
                    securityViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.black));
                }
                if (securityApp.getTypeApp() != null) {
                    securityViewHolder.tvTypeApp.setText(securityApp.getTypeApp());
                } else {
                    securityViewHolder.tvTypeApp.setText("");
                }

                securityViewHolder.tvType.setVisibility(View.GONE);

                securityViewHolder.imgLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startServiceAppLocked(securityApp,position);
                    }
                });
                break;
            case TYPE_ADS:
                NativeExpressAdViewHolder adsViewHolder = (NativeExpressAdViewHolder) holder;
                // For ad rows the list entry is the ad view itself, and the row's container hosts
                // it.
                NativeExpressAdView adView = (NativeExpressAdView) listApp.get(position);
                ViewGroup adCardView = (ViewGroup) adsViewHolder.itemView;
                // A recycled container may still hold an earlier ad, and this ad view may still
                // sit in another container. A View can have only one parent, so without both
                // removals addView would throw IllegalStateException.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }
    }

    /**
     * Gate in front of changeAppLock. Nothing changes unless Helper.checkPermissionDrawOtherApp
     * reports true, and on API levels above 19 Helper.isAccessGranted must also report true.
     * Otherwise a dialog explains the missing access and the lock state stays as it was.
     */
    private void startServiceAppLocked(final App app, final int position) {
        if (!Helper.checkPermissionDrawOtherApp(context)) {
            return;
        }
        if (Build.VERSION.SDK_INT > 19) {
            if (Helper.isAccessGranted(context)) {
                changeAppLock(app,position);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.applock_grant_permission);
                builder.setMessage(R.string.applock_grant_permission_detail);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_tutorial_applock, null);
                builder.setView(view);
                builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the usage access settings screen. If starting it throws, for
                            // example because no activity handles that action, the general
                            // settings screen opens instead.
                            context.startActivity(new Intent(
                                    Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        } catch (Exception e) {
                            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton(R.string.app_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            // On API 19 and below no usage access check is made.
            changeAppLock(app,position);
        }
    }
    /**
     * Flips the lock flag on both the passed App and the list entry at position, redraws all rows,
     * then records the change through ModelAppLock.
     */
    private void changeAppLock(App app,int position){
        if (app.isLock()) {
            app.setLock(false);
            App listedApp = (App) listApp.get(position);
            listedApp.setLock(false);
            listApp.set(position, listedApp);
            notifyDataSetChanged();
            // Unlocking touches storage only when a profile name is set; with no profile name
            // nothing is deleted.
            if (LockAppService.profileName != null &&
                    !LockAppService.profileName.equals("")) {
                ArrayList<AppLock> listAppLocked = new ArrayList<>();
                listAppLocked = modelAppLock.getListAppLockProfileName(LockAppService.profileName);
                AppLock appLock = new AppLock(LockAppService.profileName, app.getPackageName(), app.getAppName());
                // The profile's stored count decides what else happens. With 3 stored locks,
                // removing one leaves 2 and the service keeps running. With exactly 1, that last
                // lock is deleted, the lock service is stopped and the profile change is
                // broadcast. A count of 0 deletes nothing.
                if (listAppLocked.size() > 1) {
                    modelAppLock.deleteOneAppLock(appLock);
                } else if (listAppLocked.size() == 1) {
                    modelAppLock.deleteOneAppLock(appLock);
                    Helper.stopServiceUnLockAllApps(context);
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_CHANGE_PROFILE);
                    context.sendBroadcast(intent);
                }
            }


        } else {
            app.setLock(true);
            App listedApp = (App) listApp.get(position);
            listedApp.setLock(true);
            listApp.set(position, listedApp);
            notifyDataSetChanged();
            if (LockAppService.profileName != null &&
                    !LockAppService.profileName.equals("")) {
                // With an active profile the lock is added to that profile, and no service call or
                // broadcast is made.
                AppLock appLock = new AppLock(LockAppService.profileName, app.getPackageName(), app.getAppName());
                modelAppLock.addAppLock(appLock);
            } else {
                // Without an active profile the lock is stored under a Guest profile, the lock
                // service is started for Guest and the profile change is broadcast.
                AppLock appLock = new AppLock("Guest", app.getPackageName(), app.getAppName());
                modelAppLock.addAppLock(appLock);
                Helper.startServiceAppLocked(context, "Guest");
                Intent intent = new Intent();
                intent.setAction(BROADCAST_CHANGE_PROFILE);
                context.sendBroadcast(intent);
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Ad views return TYPE_ADS, and App entries return their own type when it is 0 or 1. Any
        // other App type, or an object that is neither an ad view nor an App, leaves the result at
        // -1.
        int viewType = -1;
        Object recyclerViewItem = listApp.get(position);
        if (recyclerViewItem instanceof NativeExpressAdView) {
            return TYPE_ADS;
        }
        try {
            App app = (App) this.listApp.get(position);
            if (app.getType() == TYPE_GENERAL) {
                Log.d("yyyy","TYPE_GENERAL");
                viewType = TYPE_GENERAL;
            }else if (app.getType() == TYPE_SECURITY){
                Log.d("yyyy","TYPE_SECURITY");
                viewType = TYPE_SECURITY;
            }else{
                Log.d("yyyy","-1");
            }
        }catch (Exception e){
            Log.d("yyyy","-1");
            e.printStackTrace();
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return listApp.size();
    }

    /**
     * Holder for general app rows; it caches the row's five views.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgLock;
        private TextView tvAppName;
        private TextView tvTypeApp;
        private TextView tvType;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            imgIcon = (ImageView) itemView.findViewById(R.id.imgIconAddProfileAppLock);
            imgLock = (ImageView) itemView.findViewById(R.id.imgLockAddProfileAppLock);
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppNameAddProfileAppLock);
            tvTypeApp = (TextView) itemView.findViewById(R.id.tvTypeAppAddProfileAppLock);
            tvType = (TextView) itemView.findViewById(R.id.tvTypeAddProfileAppLock);
        }
    }

    public class SecurityViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgLock;
        private TextView tvAppName;
        private TextView tvTypeApp;
        private TextView tvType;

        public SecurityViewHolder(View itemView) {
            super(itemView);

            imgIcon = (ImageView) itemView.findViewById(R.id.imgIconAddProfileAppLock);
            imgLock = (ImageView) itemView.findViewById(R.id.imgLockAddProfileAppLock);
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppNameAddProfileAppLock);
            tvTypeApp = (TextView) itemView.findViewById(R.id.tvTypeAppAddProfileAppLock);
            tvType = (TextView) itemView.findViewById(R.id.tvTypeAddProfileAppLock);

        }
    }

    /**
     * Holder for ad rows. The ad view is added to its itemView at bind time, not here.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
