/*
 * Loads the saved profiles from ModelProfileManageAppLock and shows them. showListAppLocked runs
 * synchronously on the caller's thread, keeps the list and adapter in fields, and passes the view
 * both the adapter and a count label.
 */
package com.zalletor.phonesecurity.applock.Presenter.ProfileManageAppLock;

import android.app.Activity;

import com.zalletor.phonesecurity.applock.Adapter.ProfileManageAppLockAdapter;
import com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock.ModelProfileManageAppLock;
import com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock.ProfileManageAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.View.ProfileManageAppLock.ViewProfileManageAppLock;

import java.util.ArrayList;

public class LogicProfileManageAppLock implements ImpProfileManageAppLock{
    Activity context;
    ViewProfileManageAppLock viewProfileManageAppLock;
    ModelProfileManageAppLock modelProfileManageAppLock;
    ArrayList<ProfileManageAppLock> listAppLocked;
    ProfileManageAppLockAdapter adapter;
    public LogicProfileManageAppLock(Activity context, ViewProfileManageAppLock viewProfileManageAppLock) {
        this.context = context;
        this.viewProfileManageAppLock = viewProfileManageAppLock;
        modelProfileManageAppLock = new ModelProfileManageAppLock(context);
    }

    @Override
    public void showListAppLocked() {
        listAppLocked = modelProfileManageAppLock.getListProfile();
        adapter = new ProfileManageAppLockAdapter(listAppLocked, context);
        // The profile count fills the format argument of profile_manage_number_profile, so 3
        // profiles give that string with 3 inserted.
        viewProfileManageAppLock.showListAppLocked(adapter, context.getString(R.string.profile_manage_number_profile, listAppLocked.size()));
    }

}
