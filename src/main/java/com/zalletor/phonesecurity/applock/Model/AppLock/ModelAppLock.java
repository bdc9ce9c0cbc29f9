/*
 * Pass-through layer over DatabaseAppLock: each method makes exactly one database call and hands
 * back its result unchanged, with no checks or caching of its own. The constructor builds a
 * separate DatabaseAppLock from the given Context, so every ModelAppLock owns its own database
 * helper.
 */
package com.zalletor.phonesecurity.applock.Model.AppLock;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Database.DatabaseAppLock;

import java.util.ArrayList;

/**
 * Business Class for AppLock
 * Communicate directly with Database for reading data, deleting data, editing data
 */
public class ModelAppLock {
    private Context context;
    private DatabaseAppLock databaseAppLock;


    public ModelAppLock(Context context) {
        this.context = context;
        databaseAppLock = new DatabaseAppLock(this.context);

    }

    /**
     * Renames a profile from nameOld to nameNew; the returned flag is whatever editProfilName in
     * the database layer reports.
     */
    public boolean editProfileName(String nameOld, String nameNew) {

        return databaseAppLock.editProfilName(nameOld,nameNew);
    }

    public void deleteAppLockProfile(String nameProfile) {
        databaseAppLock.deleteAppLockProfile(nameProfile);
    }

    public void deleteOneAppLock(AppLock appLock) {
        databaseAppLock.deleteOneAppLock(appLock);
    }


    public void addAppLock(AppLock appLock) {
        databaseAppLock.addAppLock(appLock);
    }

    public ArrayList<AppLock> getListAppLock() {
        return databaseAppLock.getListAppLock();
    }

    /**
     * Returns only the records stored under the given profile name, as selected by the database
     * query.
     */
    public ArrayList<AppLock> getListAppLockProfileName(String nameProfile) {
        return databaseAppLock.getListAppLockProfile(nameProfile);
    }


}
