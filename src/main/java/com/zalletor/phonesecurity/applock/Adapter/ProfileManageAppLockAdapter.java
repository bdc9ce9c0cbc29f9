/*
 * Lists app lock profiles in a RecyclerView. Each row shows the profile's app count and name, a
 * strip of icons for its locked apps, and a checked icon when its name matches the static
 * LockAppService.profileName. Tapping a row passes permission checks, then asks whether to run
 * that profile through Helper; on acceptance the hosting Activity closes. The more button opens a
 * menu to delete the profile from ModelAppLock and the list, edit it in
 * EditProfileAppLockActivity, or create a shortcut for it.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock.ProfileManageAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.View.EditProfileAppLock.EditProfileAppLockActivity;

import java.util.ArrayList;

public class ProfileManageAppLockAdapter extends RecyclerView.Adapter<ProfileManageAppLockAdapter.RecyclerViewHolder> {
    private ArrayList<ProfileManageAppLock> listProfile;
    private ModelAppLock modelAppLock;
    /**
     * This is an Activity rather than a plain Context so that dialogRunProfile can finish it after
     * starting a profile.
     */
    private Activity context;

    /**
     * Intent extra key under which editProfile passes the profile name to
     * EditProfileAppLockActivity.
     */
    public static final String ID_EDIT_PROFILE = "edit_profile";
    /**
     * onBindViewHolder multiplies this by the screen density to get each icon's width and height
     * in pixels.
     */
    public static final int SIZE_ICON = 20; // dp unit

    public ProfileManageAppLockAdapter(ArrayList<ProfileManageAppLock> listProfile, Activity context) {
        this.listProfile = listProfile;
        this.context = context;
        this.modelAppLock = new ModelAppLock(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_manage_applock, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ProfileManageAppLock profile = listProfile.get(position);
        PackageManager packageManager = context.getPackageManager();
        // Only the profile whose name equals LockAppService.profileName gets the checked icon.
        // When that name is null, every row gets the plain profile icon.
        if (LockAppService.profileName != null) {
            if (LockAppService.profileName.equals(profile.getProfileName())) {
                holder.imgIcon.setImageResource(R.drawable.ic_checked);
            } else {
                holder.imgIcon.setImageResource(R.drawable.ic_profile);
            }
        } else {
            holder.imgIcon.setImageResource(R.drawable.ic_profile);
        }
        // The count comes before the name, so a profile Work with three locked apps shows "(3)
        // Work".
        holder.tvAppName.setText("(" + profile.getListAppLocked().size() + ") " + profile.getProfileName());
        // bind data
        ArrayList<AppLock> listAppLock = new ArrayList<>();
        listAppLock = listProfile.get(position).getListAppLocked();
        // Holders are recycled and icons are appended below, so icons from the row this holder
        // showed before must be cleared first.
        holder.lnIconAppLocked.removeAllViews();
        for (int i = 0; i < listAppLock.size(); i++) {
            ImageView imgIconAppLocked = new ImageView(context);
            // Converts dp to pixels. At density 2.0 each icon is 20 × 2 = 40 px square with a 10
            // px end margin. At density 1.5 the icon is 30 px and the 7.5 px margin truncates to
            // 7.
            float scale = context.getResources().getDisplayMetrics().density;
            int wdith = (int) (SIZE_ICON * scale);
            int height = (int) (SIZE_ICON * scale);
            int marginEnd = (int) (5f * scale);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wdith, height);
            layoutParams.setMargins(0, 0, marginEnd, 0);
            imgIconAppLocked.setLayoutParams(layoutParams);
            // getApplicationIcon throws NameNotFoundException for a package that is not installed.
            // That app's icon is then skipped, so the row can show fewer icons than the count in
            // its label.
            try {
                imgIconAppLocked.setImageDrawable(packageManager.getApplicationIcon(listAppLock.get(i).getPackageName()));
                holder.lnIconAppLocked.addView(imgIconAppLocked);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        return listProfile.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgIcon;
        private ImageView imgMore;
        private TextView tvAppName;
        private LinearLayout lnIconAppLocked;
        private LinearLayout lnProfile;
        private LinearLayout lnHsvProfile;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIconProfileManageAppLock);
            imgMore = itemView.findViewById(R.id.imgMoreProfileManageAppLock);
            tvAppName = itemView.findViewById(R.id.tvNameProfileManageAppLock);
            lnIconAppLocked = itemView.findViewById(R.id.lnIconAppLockedProfileManageAppLock);
            lnProfile = itemView.findViewById(R.id.lnItemProfileManageAppLock);
            lnHsvProfile = itemView.findViewById(R.id.lnHsvProfileManageAppLock);
            // Both the row layout and lnHsvProfile start the profile, so a tap anywhere on the row
            // has the same effect; the more button opens the menu instead.
            lnProfile.setOnClickListener(this);
            imgMore.setOnClickListener(this);
            lnHsvProfile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgMoreProfileManageAppLock:
                    // getAdapterPosition gives the holder's current position, so the menu and
                    // dialogs act on the profile this row shows now.
                    showPopupMenuFunction(getAdapterPosition(), imgMore);
                    break;
                case R.id.lnItemProfileManageAppLock:
                    startServiceAppLocked(getAdapterPosition());
                    break;
                case R.id.lnHsvProfileManageAppLock:
                    startServiceAppLocked(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * The chosen item acts on the profile found at position, read from the list when the item is
     * picked, not when the menu opens.
     */
    public void showPopupMenuFunction(final int position, ImageView imgMore) {
        PopupMenu popupMenu = new PopupMenu(context, imgMore);
        popupMenu.getMenuInflater().inflate(R.menu.menu_profile_manage_lockapp, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int idView = item.getItemId();
                switch (idView) {
                    case R.id.action_delete:
                        deletePrifile(position, listProfile.get(position).getProfileName());
                        break;
                    case R.id.action_edit:
                        editProfile(position, listProfile.get(position).getProfileName());
                        break;
                    case R.id.action_shortcut:
                        Helper.createShortcutProfile(context,listProfile.get(position).getProfileName());
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The profile name under ID_EDIT_PROFILE is the only data the edit screen receives.
     */
    private void editProfile(int position, String profileName) {
        Intent intent = new Intent(context, EditProfileAppLockActivity.class);
        intent.putExtra(ID_EDIT_PROFILE, profileName);
        context.startActivity(intent);
    }

    /**
     * The dialog can't be dismissed by back or an outside tap. OK sits in the negative button slot
     * and Cancel in the neutral slot.
     */
    private void deletePrifile(final int position, final String profileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(profileName);
        builder.setMessage(R.string.profile_manage_delete_profile);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This check must run before the list removal because it reads the profile at
                // position. If that profile is the one running, the service is stopped through
                // Helper before its data is deleted.
                if (LockAppService.profileName != null
                        && LockAppService.profileName.equals(listProfile.get(position).getProfileName())) {
                    Helper.stopServiceUnLockAllApps(context);
                }
                // The stored profile is deleted first, then the row is removed and the whole list
                // is refreshed, so later rows shift up one position.
                modelAppLock.deleteAppLockProfile(listProfile.get(position).getProfileName());
                listProfile.remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Nothing happens here unless Helper's draw-over-other-apps check passes. On SDK 20 and above,
     * usage access is also checked; without it, a dialog offers to open the usage access settings
     * screen instead of running the profile. Below SDK 20 the confirm dialog shows straight away.
     */
    private void startServiceAppLocked(final int position) {
        if (Helper.checkPermissionDrawOtherApp(context)) {
            if (Build.VERSION.SDK_INT > 19) {
                if (Helper.isAccessGranted(context)) {
                    dialogRunProfile(position);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.applock_grant_permission);
                    builder.setMessage(R.string.applock_grant_permission_detail);
                    LayoutInflater factory = LayoutInflater.from(context);
                    // The view is inflated with a null parent because it is handed to a dialog
                    // that has no parent yet; the lint warning for that is suppressed.
                    @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.dialog_tutorial_applock, null);
                    builder.setView(view);
                    builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(
                                    Settings.ACTION_USAGE_ACCESS_SETTINGS));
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
                dialogRunProfile(position);
            }
        }

    }



    /**
     * Accepting starts the profile by name through Helper, then finishes the hosting Activity.
     * Declining only closes the dialog.
     */
    private void dialogRunProfile(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.profile_manage_enable_profile, listProfile.get(position).getProfileName()));
        builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Helper.startServiceAppLocked(context, listProfile.get(position).getProfileName());
                dialog.dismiss();
                context.finish();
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

}
