/*
 * Binds a list of installed apps into rows showing icon, name, type and a lock toggle. The apps
 * chosen for locking are kept in a static list that outlives any one adapter. The constructor
 * either starts a fresh list or, on later builds, marks the apps already in it as locked. Each tap
 * on a row's lock icon flips that app's lock flag, adds or removes its entry in the static list,
 * and redraws every row.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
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
import com.zalletor.phonesecurity.applock.View.AddProfileAppLock.AddProfileAppLockActivity;

import java.util.ArrayList;

public class AddProfileAppLockAdapter extends RecyclerView.Adapter<AddProfileAppLockAdapter.RecyclerViewHolder> {
    /**
     * Apps picked for locking, shared by every instance. It is created only when
     * AddProfileAppLockActivity.isFirst is true, so a later construction expects it to exist
     * already.
     */
    public static ArrayList<AppLock> listDemoAppLock;
    private Context context;
    private ArrayList<App> listApp = null;
    private ModelAppLock modelAppLock;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgLock;
        private TextView tvAppName;
        private TextView tvTypeApp;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imgIcon = (ImageView) view.findViewById(R.id.imgIconAddProfileAppLock);
            this.imgLock = (ImageView) view.findViewById(R.id.imgLockAddProfileAppLock);
            this.tvAppName = (TextView) view.findViewById(R.id.tvAppNameAddProfileAppLock);
            this.tvTypeApp = (TextView) view.findViewById(R.id.tvTypeAppAddProfileAppLock);
        }
    }

    public AddProfileAppLockAdapter(ArrayList<App> listApp, Context context) {
        this.listApp = listApp;
        this.context = context;
        this.modelAppLock = new ModelAppLock(context);
        // A first build starts an empty selection. Otherwise the stored selection is replayed onto
        // the new app list by package name: if it holds an entry whose package appears in listApp,
        // that App gets setLock(true) before any row binds. Nothing is marked when either list is
        // empty.
        if (AddProfileAppLockActivity.isFirst) {
            listDemoAppLock = new ArrayList();
        } else if (listDemoAppLock.size() != 0 && listApp.size() != 0) {
            for (int i = 0; i < listDemoAppLock.size(); i++) {
                for (int j = 0; j < listApp.size(); j++) {
                    if (listDemoAppLock.get(i).getPackageName().equals(listApp.get(j).getPackageName())) {
                        listApp.get(j).setLock(true);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_profile_applock, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, final int position) {
        final App app = this.listApp.get(position);
        PackageManager packageManager = this.context.getPackageManager();
        try {
            // The icon is looked up in the package manager by package name. If the package isn't
            // found, the launcher icon is shown instead and the row still binds.
            Drawable applicationIcon = packageManager.getApplicationIcon(app.getPackageName());
            recyclerViewHolder.imgIcon.setImageDrawable(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            recyclerViewHolder.imgIcon.setImageResource(R.mipmap.ic_launcher);
            e.printStackTrace();
        }
        recyclerViewHolder.tvAppName.setText(app.getAppName());
        if (app.isLock()) {
            recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_locked);
            recyclerViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(this.context, R.color.red));
            try {
                // Locked rows play a one-second Tada animation, repeated once. Any exception from
                // it is printed and ignored, so binding still finishes.
                YoYo.with(Techniques.Tada).duration(1000).repeat(1).playOn(recyclerViewHolder.imgLock);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_unlock);
            recyclerViewHolder.tvAppName.setTextColor(ActivityCompat.getColor(this.context, R.color.black));
        }
        // Clear the type text when it is absent, so a recycled holder doesn't keep the previous
        // row's value.
        if (app.getTypeApp() != null) {
            recyclerViewHolder.tvTypeApp.setText(app.getTypeApp());
        } else {
            recyclerViewHolder.tvTypeApp.setText("");
        }
        // The click handler captures this row's App and its bound position. Each branch updates
        // the lock flag on both, then notifies the adapter so every row rebinds with the new icon
        // and colour.
        recyclerViewHolder.imgLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.isLock()) {
                    app.setLock(false);
                    AddProfileAppLockAdapter.this.listApp.get(position).setLock(false);
                    AddProfileAppLockAdapter.this.notifyDataSetChanged();
                    AppLock appLock = new AppLock(app.getPackageName(), app.getAppName());
                    if (AddProfileAppLockAdapter.listDemoAppLock.size() > 0) {
                        // Unlock removes every entry with this package name. It walks backwards so
                        // removals don't shift indexes still to be checked: for entries [A, B, A],
                        // index 2 and then index 0 are removed, leaving [B].
                        for (int i = AddProfileAppLockAdapter.listDemoAppLock.size() - 1; i >= 0; i--) {
                            if (AddProfileAppLockAdapter.listDemoAppLock.get(i).getPackageName().equals(appLock.getPackageName())) {
                                AddProfileAppLockAdapter.listDemoAppLock.remove(i);
                            }
                        }
                    }
                } else {
                    app.setLock(true);
                    AddProfileAppLockAdapter.this.listApp.get(position).setLock(true);
                    AddProfileAppLockAdapter.this.notifyDataSetChanged();
                    AppLock appLock = new AppLock(app.getPackageName(), app.getAppName());
                    // Lock appends without checking for an existing entry; the unlock loop above
                    // clears all copies.
                    AddProfileAppLockAdapter.listDemoAppLock.add(appLock);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listApp.size();
    }
}
