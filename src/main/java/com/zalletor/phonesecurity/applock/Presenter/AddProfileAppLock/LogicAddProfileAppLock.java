/*
 * Builds the list of lockable apps for a new lock profile and saves the chosen apps under a
 * profile name. showListApp and showListAppSearch each start an AsyncTask that runs getListApp off
 * the main thread. On the main thread the task then replaces listApp, wraps it in a new
 * AddProfileAppLockAdapter and hands that to the view with a count string. Selections are not held
 * here: showDialog and the save button read the adapter's static listDemoAppLock, so the adapter
 * must have filled it before showDialog is called. Saving writes one AppLock per selected app
 * through ModelAppLock, then opens ProfileManageAppLockActivity and finishes the current activity.
 */
package com.zalletor.phonesecurity.applock.Presenter.AddProfileAppLock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.Adapter.AddProfileAppLockAdapter;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.AddProfileAppLock.ViewAddProfileAppLock;
import com.zalletor.phonesecurity.applock.View.ProfileManageAppLock.ProfileManageAppLockActivity;

import java.util.ArrayList;
import java.util.List;

public class LogicAddProfileAppLock implements ImpAddProfileAppLock {
    Activity context;
    AddProfileAppLockAdapter adapter;
    ArrayList<App> listApp;
    ViewAddProfileAppLock viewAddProfileAppLock;
    ModelAppLock modelAppLock;
    /**
     * Created only on SDK 25 and below in LoadApp.onPreExecute, so it can stay null on newer
     * devices.
     */
    ProgressDialog progressDialog;
    /**
     * Profile-name dialog, kept as a field so the button listeners can dismiss it.
     */
    AlertDialog buider;

    public LogicAddProfileAppLock(Activity context, ViewAddProfileAppLock viewAddProfileAppLock) {
        this.context = context;
        this.viewAddProfileAppLock = viewAddProfileAppLock;
        this.listApp = new ArrayList<>();
        modelAppLock = new ModelAppLock(context);
    }

    @Override
    public void showListApp() {
        // Loads the full list with no filter; a progress dialog is shown while it runs on SDK 25
        // and below.
        new LoadApp().execute();
    }

    @Override
    public void showListAppSearch(String textSearch) {
        // The search task shows no progress dialog and filters the same list by app label.
        new LoadAppSearch().execute(textSearch);
    }

    @Override
    public void showDialog() {
        try {
            // The selection lives in the adapter's static list, so an empty selection shows a
            // toast instead of the name dialog.
            if (AddProfileAppLockAdapter.listDemoAppLock.size() > 0) {
                showDiaLogEnterProfileName();
            } else {
                Toast.makeText(context, R.string.add_profile_0_app_selected, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.add_profile_0_app_selected, Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


    }

    /**
     * Runs on a background thread. Third-party apps are always kept. System apps are kept only if
     * their package name contains an allowed substring and no ignored substring.
     */
    private ArrayList<App> getListApp(boolean isSearch, String textSearch) {
        ArrayList<App> listApps = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        List<ApplicationInfo> list = Helper.getListAppDeviceApplock(context);
        PackageManager pm = context.getPackageManager();
        String[] arrNameApplicationSystem = Helper.getApplicationSystemSelected(context);
        String[] arrIgnoreApplicationSystem = Helper.getIgnoreApplicationSystemSelected(context);

        for (int i = 0; i < list.size(); i++) {
            // Apps whose label contains a dot are skipped entirely.
            if (!pm.getApplicationLabel(list.get(i)).toString().contains(".")) {
                try {
                    if (Helper.isSystemPackage(pm.getPackageInfo(list.get(i).packageName, 0))) {
                        // Stops at the first allowed substring that matches, so each system app is
                        // added at most once.
                        for (int j = 0; j < arrNameApplicationSystem.length; j++) {
                            if (list.get(i).packageName.contains(arrNameApplicationSystem[j])) {
                                App app = new App(list.get(i).packageName, pm.getApplicationLabel(list.get(i)).toString(),
                                        context.getString(R.string.add_profile_app_system), false);
                                listApps.add(app);

                                // The app is added first and then removed again if any ignore
                                // substring also matches its package name.
                                for (int k = 0; k < arrIgnoreApplicationSystem.length; k++) {
                                    if (list.get(i).packageName.contains(arrIgnoreApplicationSystem[k])) {
                                        listApps.remove(app);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Non-system packages are added with the third-party label and no further
                        // checks.
                        App app = new App(list.get(i).packageName, pm.getApplicationLabel(list.get(i)).toString(),
                                context.getString(R.string.add_profile_third_party_app), false);
                        listApps.add(app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isSearch) {
            // Walks backwards so that removing an element does not shift the indexes still to be
            // checked.
            for (int i = listApps.size() - 1; i >= 0; i--) {
                // Case-insensitive, trimmed substring match: a search of " cam" keeps "Camera". An
                // empty search keeps every app, since every string contains "".
                if (!listApps.get(i).getAppName().trim().toLowerCase().contains(textSearch.trim().toLowerCase())) {
                    listApps.remove(i);
                }
            }
        }

        return listApps;
    }

    /**
     * Builds a non-cancelable dialog with Save and Cancel; Save writes every selected app under
     * the typed profile name.
     */
    private void showDiaLogEnterProfileName() {
        buider = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_enter_profile_name, null);
        Button btCancel = (Button) view.findViewById(R.id.btCancelDialogAddProfileAppLock);
        Button btSave = (Button) view.findViewById(R.id.btSaveDialogAddProfileAppLock);
        final EditText edtProfileName = (EditText) view.findViewById(R.id.edtEnterProfileNameAddProfileAppLock);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Trimming makes a name of only spaces count as empty, which falls through to
                    // the toast below.
                    String pname = edtProfileName.getText().toString().trim();
                    if (pname != null && !pname.equals("")) {
                        // Sets the name on each selected entry, then copies it into an AppLock
                        // record and stores it through the model.
                        for (int i = 0; i < AddProfileAppLockAdapter.listDemoAppLock.size(); i++) {
                            AddProfileAppLockAdapter.listDemoAppLock.get(i).setNameProfile(pname);
                            AppLock appLock = new AppLock(AddProfileAppLockAdapter.listDemoAppLock.get(i).getNameProfile(),
                                    AddProfileAppLockAdapter.listDemoAppLock.get(i).getPackageName(),
                                    AddProfileAppLockAdapter.listDemoAppLock.get(i).getAppName());
                            modelAppLock.addAppLock(appLock);
                        }
                        // After saving, the manage screen is opened and this activity is closed so
                        // Back does not return to the picker.
                        buider.dismiss();
                        context.startActivity(new Intent(context, ProfileManageAppLockActivity.class));
                        context.finish();
                    } else {
                        Toast.makeText(context, R.string.add_profile_name, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // If saving fails, the activity is closed without opening the manage screen.
                    context.finish();
                    e.printStackTrace();
                }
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
        // Back presses do not close the dialog, so only the Cancel and Save buttons close it.
        buider.setCancelable(false);
    }

    class LoadApp extends AsyncTask<Void, Void, ArrayList<App>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is only used up to SDK 25; the null check in onPostExecute
            // covers newer devices.
            if (Build.VERSION.SDK_INT <= 25) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.loading_data));
                progressDialog.show();
            }
        }

        @Override
        protected ArrayList<App> doInBackground(Void... voids) {
            // This local shadows the presenter field; only onPostExecute updates the field.
            ArrayList<App> listApp = new ArrayList<>();
            listApp = getListApp(false, "");

            return listApp;
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps) {
            super.onPostExecute(apps);
            // Clears the previous list, which the old adapter still references, before the field
            // is pointed at the new result.
            listApp.clear();
            listApp = apps;
            adapter = new AddProfileAppLockAdapter(listApp, context);
            viewAddProfileAppLock.showListApp(adapter, context.getString(R.string.add_profile_number_app, listApp.size()));
            // Null on SDK above 25, where no dialog was created.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
    }

    class LoadAppSearch extends AsyncTask<String, Void, ArrayList<App>> {
        @Override
        protected ArrayList<App> doInBackground(String... strings) {
            ArrayList<App> listApp = new ArrayList<>();
            // Only the first argument is used as the search text.
            listApp = getListApp(true, strings[0]);
            return listApp;
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps) {
            super.onPostExecute(apps);
            // Same main-thread replacement as LoadApp, without a progress dialog to dismiss.
            listApp.clear();
            listApp = apps;
            adapter = new AddProfileAppLockAdapter(listApp, context);
            viewAddProfileAppLock.showListApp(adapter, context.getString(R.string.add_profile_number_app, listApp.size()));
        }
    }


}
