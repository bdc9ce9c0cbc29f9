/*
 * Builds the list of apps a user can lock and hands it to the lock-app view. Each public call
 * starts an AsyncTask. Its doInBackground calls getListApp with different flags, and its
 * onPostExecute swaps listApp, wraps it in a fresh LockAppFragmentAdapter and passes that to
 * viewLockAppFragment.showlistApp on the UI thread. showListApp returns at most LOAD_NUMBER_APP
 * entries, loadMore returns the uncapped list and sets LockAppFragment.isLoading, and
 * showListAppSearch returns every label match. The tasks share listApp, adapter and
 * progressDialog, and read the static LockAppService.profileName in the background.
 */
package com.zalletor.phonesecurity.applock.Presenter.LockAppFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.zalletor.phonesecurity.applock.Adapter.LockAppFragmentAdapter;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.Application.App;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.View.Main.LockAppFragment;
import com.zalletor.phonesecurity.applock.View.Main.ViewLockAppFragment;

import java.util.ArrayList;
import java.util.List;

public class LogicLockAppFragment implements ImpLockAppFragment{
    Activity context;
    ViewLockAppFragment viewLockAppFragment;
    LockAppFragmentAdapter adapter;
    ArrayList<Object> listApp;
    ProgressDialog progressDialog;
    ModelAppLock modelAppLock;
    /**
     * Size of the first page: getListApp stops once this many apps are collected, but only when
     * isDataFirst is true and isSearch is false.
     */
    public static final int LOAD_NUMBER_APP = 10;

    public LogicLockAppFragment(Activity context, ViewLockAppFragment viewLockAppFragment) {
        this.context = context;
        this.viewLockAppFragment = viewLockAppFragment;
        listApp = new ArrayList<>();
        this.modelAppLock = new ModelAppLock(context);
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
    public void loadMore() {
        new LoadMoreApp().execute();
    }

    /**
     * Walks the installed apps from Helper.getListAppDeviceApplock in the order returned and
     * returns App entries tagged with either the system or the third-party label. A label
     * containing a dot is always skipped. With isSearch, a label must also contain text, both
     * trimmed and lower-cased, so a search for " Cam " keeps "Camera". Packages whose PackageInfo
     * can't be found are logged and left out.
     */
    private ArrayList<Object> getListApp(boolean isSearch, String text, String profileName, boolean isDataFirst){
        ArrayList<Object> listAppSearch = new ArrayList<>();
        this.modelAppLock.getListAppLockProfileName(profileName);
        List<ApplicationInfo> packages = Helper.getListAppDeviceApplock(context);
        PackageManager pm = context.getPackageManager();
        String[] arrApplicationSystem = Helper.getApplicationSystemSelected(context);
        String[] arrIgnoreApplicationSystem = Helper.getIgnoreApplicationSystemSelected(context);
        Helper.getAppSecurity(context);
        for (int i = 0; i < packages.size(); i++) {
            String nameApp = pm.getApplicationLabel(packages.get(i)).toString();
            if (nameApp.contains(".") || isSearch && !nameApp.trim().toLowerCase().contains(text.trim().toLowerCase())) {
                continue;
            }
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packages.get(i).packageName, 0);
                // The cap is tested only for an app that passed the label filter, so with 10
                // entries already kept the next passing app ends the walk and the result holds
                // exactly 10.
                if(isDataFirst && !isSearch && listAppSearch.size() >= LOAD_NUMBER_APP){
                    break;
                }
                // A system package is kept only if its name contains one of arrApplicationSystem's
                // entries and none of arrIgnoreApplicationSystem's; the break after the first
                // matching entry means one package is never added twice.
                if (Helper.isSystemPackage(packageInfo)) {
                    for(int j = 0; j < arrApplicationSystem.length; j++){
                        //ỨNG DỤNG HOT
                        if(packages.get(i).packageName.contains(arrApplicationSystem[j])){
                            App app = new App(packages.get(i).packageName,
                                    pm.getApplicationLabel(packages.get(i)).toString(),
                                    context.getString(R.string.add_profile_app_system), false);
                            listAppSearch.add(app);
                            for(int k = 0; k < arrIgnoreApplicationSystem.length; k++){
                                //KHÔNG PHẢI ỨNG DỤNG HỆ THỐNG
                                if(packages.get(i).packageName.contains(arrIgnoreApplicationSystem[k])){
                                    // Removing right after adding keeps an ignored package out
                                    // even though it also matched the selected list.
                                    listAppSearch.remove(app);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    //ỨNG DỤNG HỆ THỐNG KHÁC
                    continue;
                }
                // Anything reaching here is not a system package and is always kept with the
                // third-party label; unmatched system packages were dropped by the continue above.
                App app = new App(packages.get(i).packageName,
                        pm.getApplicationLabel(packages.get(i)).toString(),
                        context.getString(R.string.add_profile_third_party_app), false);
                //ỨNG DỤNG BÊN THỨ 3 KHÁC
                listAppSearch.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return listAppSearch;
    }

    /**
     * Search task: the search string arrives as strings[0]. isDataFirst is passed as true, but
     * getListApp ignores the cap while isSearch is true, so all matches come back.
     */
    class LoadAppSearch extends AsyncTask<String, Void, ArrayList<Object>>{
        @Override
        protected ArrayList<Object> doInBackground(String... strings) {
            ArrayList<Object> appSearch = new ArrayList<>();
            // A null or empty profile name is normalised to "" before the lookup, so getListApp
            // never receives null.
            if(LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                appSearch = getListApp(true, strings[0], LockAppService.profileName, true);
            }else {
                appSearch = getListApp(true, strings[0], "", true);
            }
            return appSearch;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> apps) {
            super.onPostExecute(apps);
            // Clearing empties the list the previous adapter still holds before listApp is pointed
            // at the new result.
            listApp.clear();
            listApp = apps;
            adapter = new LockAppFragmentAdapter(listApp, context);
            viewLockAppFragment.showlistApp(adapter);
        }
    }

    /**
     * Initial load: shows a progress dialog only on API level 25 and below, fetches the first
     * page, then dismisses the dialog if one was created.
     */
    class LoadApp extends AsyncTask<Void, Void, ArrayList<Object>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(Build.VERSION.SDK_INT <= 25) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.loading_data));
                progressDialog.show();
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... voids) {
            ArrayList<Object> listappProfileName = new ArrayList<>();
            if(LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                listappProfileName = getListApp(false,"", LockAppService.profileName, true);
            }else {
                listappProfileName = getListApp(false, "", "", true);
            }
            return listappProfileName;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> apps) {
            super.onPostExecute(apps);
            listApp.clear();
            listApp = apps;
            adapter = new LockAppFragmentAdapter(listApp, context);
            viewLockAppFragment.showlistApp(adapter);
            // The null check covers API levels above 25, where onPreExecute never creates a
            // dialog.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches the full list with no cap; the view gets a new adapter over all apps rather than an
     * appended page.
     */
    class LoadMoreApp extends AsyncTask<Void, Void, ArrayList<Object>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... voids) {
            ArrayList<Object> listappProfileName = new ArrayList<>();
            if(LockAppService.profileName != null && !LockAppService.profileName.equals("")) {
                listappProfileName = getListApp(false,"", LockAppService.profileName, false);
            }else {
                listappProfileName = getListApp(false, "", "", false);
            }
            return listappProfileName;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> apps) {
            super.onPostExecute(apps);
            listApp.clear();
            listApp = apps;
            LockAppFragment.isLoading = true;
            adapter = new LockAppFragmentAdapter(listApp, context);
            viewLockAppFragment.showlistApp(adapter);
        }
    }

}
