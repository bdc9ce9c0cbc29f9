/*
 * Shows installed apps in a list where tapping a row's lock icon adds the app to, or removes it
 * from, the selection in the static listDemoAppLock. The adapter does not write that selection to
 * storage through ModelAppLock. On construction the selection is either rebuilt from the apps
 * already flagged locked, when EditProfileAppLockActivity.isFirst is set, or copied back onto a
 * fresh app list by matching package names. Each tap flips the App's lock flag, adds or removes
 * the matching AppLock and redraws every row, so the flags in listApp and the contents of
 * listDemoAppLock change together.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.View.EditProfileAppLock.EditProfileAppLockActivity;

import java.util.ArrayList;

public class EditProfileAppLockAdapter extends RecyclerView.Adapter<EditProfileAppLockAdapter.RecyclerViewHolder> {
    private ArrayList<App> listApp;
    private Context context;
    private ModelAppLock modelAppLock;

    /**
     * Static, so the selection outlives this adapter. When isFirst is false it is read without
     * being created again, so that construction relies on an earlier one having built it.
     */
    public static ArrayList<AppLock> listDemoAppLock;


    public EditProfileAppLockAdapter(ArrayList<App> listApp, Context context) {
        this.listApp = listApp;
        this.context = context;
        modelAppLock = new ModelAppLock(context);
        // On the first entry the selection is seeded from whatever apps arrive already flagged
        // locked; for example, 10 apps with 3 locked gives a list of 3 AppLock entries.
        if (EditProfileAppLockActivity.isFirst) {
            listDemoAppLock = new ArrayList<>();
            for (int i = 0; i < listApp.size(); i++) {
                if (listApp.get(i).isLock()) {
                    listDemoAppLock.add(new AppLock(listApp.get(i).getPackageName(), listApp.get(i).getAppName()));
                }
            }
        } else {
            // On later entries, each package in the kept selection is looked up in the new list by
            // package name and its row is flagged locked. Apps not in the selection keep whatever
            // flag they arrived with. An empty list on either side skips the nested scan.
            if (listDemoAppLock.size() != 0 && listApp.size() != 0) {
                for (int i = 0; i < listDemoAppLock.size(); i++) {
                    for (int j = 0; j < listApp.size(); j++) {
                        if (listDemoAppLock.get(i).getPackageName().equals(listApp.get(j).getPackageName())) {
                            listApp.get(j).setLock(true);
                        }
                    }
                }
            }
        }
        Log.d("abcde", "" + listDemoAppLock.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_profile_applock, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final App app = this.listApp.get(position);
        PackageManager pm = context.getPackageManager();
        try {
            // An unknown or uninstalled package falls back to the launcher icon instead of failing
            // the bind.
            Drawable icon = pm.getApplicationIcon(app.getPackageName());
            holder.imgIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            holder.imgIcon.setImageResource(R.mipmap.ic_launcher);
            e.printStackTrace();
        }

        holder.tvAppName.setText(app.getAppName());
        if (app.isLock()) {
            holder.imgLock.setImageResource(R.drawable.ic_locked);
            holder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.red));
            try {
                // The shake animation plays on every bind of a locked row, including the full
                // rebind that follows each toggle.
                YoYo.with(Techniques.Tada)
                        .duration(1000)
                        .repeat(1)
                        .playOn(holder.imgLock);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imgLock.setImageResource(R.drawable.ic_unlock);
            holder.tvAppName.setTextColor(ActivityCompat.getColor(context, R.color.black));
        }
        if (app.getTypeApp() != null) {
            holder.tvTypeApp.setText(app.getTypeApp());
        } else {
            holder.tvTypeApp.setText("");
        }

        // The listener captures this row's App and position at bind time. notifyDataSetChanged
        // rebinds all rows, so each listener is replaced with fresh values after every toggle.
        holder.imgLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isLock()) {
                    app.setLock(false);
                    listApp.get(position).setLock(false);
                    notifyDataSetChanged();
                    AppLock appLock = new AppLock(app.getPackageName(), app.getAppName());
                    if (listDemoAppLock.size() > 0) {
                        // Walks backwards so that removing index i does not shift entries that are
                        // still to be checked. Every entry with the same package is dropped, so
                        // duplicates are cleared as well.
                        for (int i = listDemoAppLock.size() - 1; i >= 0; i--) {
                            if (listDemoAppLock.get(i).getPackageName().equals(appLock.getPackageName())) {
                                listDemoAppLock.remove(i);
                            }
                        }
                    }
                } else {
                    app.setLock(true);
                    listApp.get(position).setLock(true);
                    notifyDataSetChanged();
                    AppLock appLock = new AppLock(app.getPackageName(), app.getAppName());
                    // Appends a new entry for the app; the unlock branch above removes every entry
                    // with that package.
                    listDemoAppLock.add(appLock);
                }
                Log.d("abcde", "" + listDemoAppLock.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listApp.size();
    }

    /**
     * Looks up the four row views once, so that each bind reuses them.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgLock;
        private TextView tvAppName;
        private TextView tvTypeApp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            imgIcon = (ImageView) itemView.findViewById(R.id.imgIconAddProfileAppLock);
            imgLock = (ImageView) itemView.findViewById(R.id.imgLockAddProfileAppLock);
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppNameAddProfileAppLock);
            tvTypeApp = (TextView) itemView.findViewById(R.id.tvTypeAppAddProfileAppLock);
        }
    }

}
