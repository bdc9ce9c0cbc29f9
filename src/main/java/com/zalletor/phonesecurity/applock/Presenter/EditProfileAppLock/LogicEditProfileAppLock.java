/*
 * Edits one app-lock profile whose name lives in the static
 * EditProfileAppLockActivity.profileName. LoadApp and LoadAppSearch run getListApp off the main
 * thread. It gathers installed apps through Helper, keeps non-system apps and the chosen system
 * ones, optionally filters them by name, and flags those already stored for the profile. Back on
 * the main thread, onPostExecute swaps listApp and gives the view a new EditProfileAppLockAdapter.
 * changeDataProfile replaces the profile's stored rows with the adapter's static listDemoAppLock
 * selection and closes the activity, while showDiaLogChangeProfileName renames the profile in
 * ModelAppLock through a dialog.
 */
package com.zalletor.phonesecurity.applock.Presenter.EditProfileAppLock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.Adapter.EditProfileAppLockAdapter;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.EditProfileAppLock.EditProfileAppLockActivity;
import com.zalletor.phonesecurity.applock.View.EditProfileAppLock.ViewEditProfileAppLock;

import java.util.ArrayList;
import java.util.List;

public class LogicEditProfileAppLock implements ImpEditProfileAppLock {
    Activity context;
    ModelAppLock modelAppLock;
    ViewEditProfileAppLock viewEditProfileAppLock;
    ArrayList<App> listApp;
    EditProfileAppLockAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Holds the rename dialog so both button listeners can dismiss it. Each call to
     * showDiaLogChangeProfileName replaces it.
     */
    AlertDialog buider;
    public LogicEditProfileAppLock(Activity context, ViewEditProfileAppLock viewEditProfileAppLock)
    {
        this.context = context;
        this.viewEditProfileAppLock = viewEditProfileAppLock;
        listApp = new ArrayList<>();
        modelAppLock = new ModelAppLock(context);

    }
    @Override
    public void showListApp() {
        new LoadApp().execute();
    }

    @Override
    public void showListAppSearch(String text) {
        new LoadAppSearch().execute(text);
    }

    @Override
    public void showDialogChangeProfileName(String profileName) {
        showDiaLogChangeProfileName(profileName);
    }

    @Override
    public void changeProfileData() {
        changeDataProfile(EditProfileAppLockActivity.profileName);
    }

    /**
     * Reads the selection from the static EditProfileAppLockAdapter.listDemoAppLock. It requires a
     * non-empty selection first and then a non-empty static profile name; otherwise it shows a
     * toast and the activity stays open. The stored rows are deleted before the selection is added
     * back, so apps that were deselected disappear. Each new row takes the profileName parameter.
     */
    private void changeDataProfile (String profileName)
    {
        if (EditProfileAppLockAdapter.listDemoAppLock.size() != 0) {
            if (EditProfileAppLockActivity.profileName != null && !EditProfileAppLockActivity.profileName.equals("")) {
                modelAppLock.deleteAppLockProfile(EditProfileAppLockActivity.profileName);
                // Logs, under the tag "acde", how many rows the profile has right after the
                // delete.
                Log.d("acde", modelAppLock.getListAppLockProfileName(EditProfileAppLockActivity.profileName).size()+"");
                for (int i = 0; i < EditProfileAppLockAdapter.listDemoAppLock.size(); i++)
                {
                    // Sets the profile name on the entries in the shared static list itself before
                    // copying name, package and label into a new AppLock.
                    EditProfileAppLockAdapter.listDemoAppLock.get(i).setNameProfile(profileName);
                    AppLock appLock = new AppLock(EditProfileAppLockAdapter.listDemoAppLock.get(i).getNameProfile(),
                            EditProfileAppLockAdapter.listDemoAppLock.get(i).getPackageName(),
                            EditProfileAppLockAdapter.listDemoAppLock.get(i).getAppName());
                    modelAppLock.addAppLock(appLock);
                }
                // The activity is closed only after every row is added. The log that follows
                // prints the profile's new row count.
                context.finish();
                Log.d("acde", modelAppLock.getListAppLockProfileName(EditProfileAppLockActivity.profileName).size()+"");


            } else {
                Toast.makeText(context, R.string.edit_profile_change_name_not_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.add_profile_0_app_selected, Toast.LENGTH_SHORT).show();
        }
    }
    class LoadApp extends AsyncTask<Void, Void, ArrayList<App>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog only on API level 25 or lower. On newer levels it is never
            // created here, which is why the dismiss in onPostExecute checks for null.
            if (Build.VERSION.SDK_INT <= 25) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.loading_data));
                progressDialog.show();
            }
        }

        @Override
        protected ArrayList<App> doInBackground(Void... voids) {
            ArrayList<App> data = new ArrayList<>();
            // Reads the static profile name at run time, on the background thread.
            return getListApp(false, "", EditProfileAppLockActivity.profileName);
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps) {
            super.onPostExecute(apps);
            // Clears the old list and then swaps in the new one on the main thread before the view
            // receives a fresh adapter.
            listApp.clear();
            listApp = apps;
            adapter = new EditProfileAppLockAdapter(listApp, context);
            viewEditProfileAppLock.showlistApp(adapter);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows no progress dialog. It takes the search text as its first parameter, so execute must
     * be given at least one string or strings[0] throws.
     */
    class LoadAppSearch extends AsyncTask<String, Void, ArrayList<App>> {
        @Override
        protected ArrayList<App> doInBackground(String... strings) {
            ArrayList<App> data = new ArrayList<>();
            return getListApp(true, strings[0], EditProfileAppLockActivity.profileName);
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps) {
            super.onPostExecute(apps);
            listApp.clear();
            listApp = apps;
            adapter = new EditProfileAppLockAdapter(listApp, context);
            viewEditProfileAppLock.showlistApp(adapter);
        }
    }
    /**
     * Builds the app list in three steps: collect the eligible installed apps, drop those whose
     * name does not match the search, then flag those stored for the profile. Every App is created
     * unlocked.
     */
    private ArrayList<App> getListApp(boolean isSearch, String s, String profileName)
    {
        ArrayList<App> listAppDemo = new ArrayList<>();

        // Reads the profile's stored rows up front. They are only used by the flagging step at the
        // end.
        ArrayList<AppLock> listAppLock = modelAppLock.getListAppLockProfileName(profileName);

        ArrayList<App> listApp = new ArrayList<>();

        List<ApplicationInfo> listApplicationInfo = Helper.getListAppDeviceApplock(context);
        PackageManager packageManager = context.getPackageManager();
        String[] arrApplicationSystem = Helper.getApplicationSystemSelected(context);
        String[] arrIgnoreApplicationSystem = Helper.getIgnoreApplicationSystemSelected(context);
        for (int i = 0; i < listApplicationInfo.size(); i++) {
            // Skips any app whose label contains a ".", whatever kind of app it is.
            if (!packageManager.getApplicationLabel(listApplicationInfo.get(i)).toString().contains(".")) {
                try {
                    // A system app is kept only if its package name contains one of the selected
                    // substrings. On the first match it is added; if the package also contains any
                    // ignore substring, that same entry is removed again. The outer break stops
                    // further matching, so each app is added at most once. For example, a package
                    // "com.x.camera" with "camera" selected and no ignore entries is added once as
                    // a system app.
                    if (Helper.isSystemPackage(packageManager.getPackageInfo(listApplicationInfo.get(i).packageName, 0))) {
                        for (int j = 0; j < arrApplicationSystem.length; j++) {
                            if (listApplicationInfo.get(i).packageName.contains(arrApplicationSystem[j])) {
                                App app = new App(listApplicationInfo.get(i).packageName,
                                        packageManager.getApplicationLabel(listApplicationInfo.get(i)).toString(), context.getString(R.string.add_profile_app_system), false);
                                listApp.add(app);

                                for (int k = 0; k < arrIgnoreApplicationSystem.length; k++) {
                                    if (listApplicationInfo.get(i).packageName.contains(arrIgnoreApplicationSystem[k])) {
                                        listApp.remove(app);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Every app that is not a system app is added, labelled with the
                        // third-party string.
                        listApp.add(new App(listApplicationInfo.get(i).packageName,
                                packageManager.getApplicationLabel(listApplicationInfo.get(i)).toString(), context.getString(R.string.add_profile_third_party_app), false));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If getPackageInfo cannot find the package, that app is skipped and only the
                    // stack trace is printed.
                    e.printStackTrace();
                }
            }
        }
        // The search matches the app name only, not the package, case-insensitively and with both
        // sides trimmed. It removes from the end so indices stay valid.
        if (isSearch) {
            for (int i = listApp.size() - 1; i >= 0; i--) {
                if (!listApp.get(i).getAppName().trim().toLowerCase().contains(s.trim().toLowerCase())) {
                    listApp.remove(i);
                }
            }
        }
        // Flags an app as locked when its package name equals that of any row stored for the
        // profile.
        if (listAppLock.size() != 0) {
            for (int i = 0; i < listApp.size(); i++) {

                for (int j = 0; j < listAppLock.size(); j++) {
                    if (listApp.get(i).getPackageName().equals(listAppLock.get(j).getPackageName())) {
                        listApp.get(i).setLock(true);
                    }
                }
            }
        }
        return listApp;
    }
    /**
     * Opens a dialog prefilled with the given name that cannot be dismissed except through its
     * buttons. Save always dismisses the dialog, whether the rename succeeded or a toast was
     * shown.
     */
    private void showDiaLogChangeProfileName(String profileName)
    {
        buider = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_enter_profile_name, null);
        TextView tvChangeProfile = (TextView) view.findViewById(R.id.tvEnterProfileNameAddProfileAppLock);
        Button btCancel = (Button) view.findViewById(R.id.btCancelDialogAddProfileAppLock);
        Button btSave = (Button) view.findViewById(R.id.btSaveDialogAddProfileAppLock);
        EditText edtProfileName = (EditText) view.findViewById(R.id.edtEnterProfileNameAddProfileAppLock);

        tvChangeProfile.setText(R.string.edit_profile_change_name_profile);
        edtProfileName.setText(profileName);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims the input, so blank text such as "   " becomes "" and is rejected with a
                // toast.
                String name = edtProfileName.getText().toString().trim();
                if (!name.equals("") && name != null) {

                    // Renames from the current static profile name to the new one. The view is
                    // told the new name only when editProfileName returns true; otherwise a toast
                    // is shown and nothing changes.
                    if (modelAppLock.editProfileName(EditProfileAppLockActivity.profileName, name)) {
                        viewEditProfileAppLock.changeProfileName(name);
                    } else {
                        Toast.makeText(context, R.string.edit_profile_exist, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, R.string.edit_profile_change_name_not_empty, Toast.LENGTH_SHORT).show();
                }

                buider.dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buider.dismiss();
            }
        });

        buider.setView(view);
        buider.show();
        // Turns off cancelling with the back key and with taps outside the dialog, so only Save or
        // Cancel close it.
        buider.setCancelable(false);
    }
}
