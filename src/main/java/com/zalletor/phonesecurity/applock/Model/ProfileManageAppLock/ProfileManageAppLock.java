/*
 * Pairs a profile name with the AppLock records assigned to it. The constructor keeps the list it
 * is given without copying it, so later changes to that list appear through getListAppLocked. The
 * no-argument constructor leaves both fields null.
 */
package com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;

import java.util.ArrayList;

public class ProfileManageAppLock {

    private String profileName;
    private ArrayList<AppLock> listAppLocked;

    public ProfileManageAppLock(String profileName, ArrayList<AppLock> listAppLocked) {
        this.profileName = profileName;
        this.listAppLocked = listAppLocked;
    }

    public ProfileManageAppLock() {
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public ArrayList<AppLock> getListAppLocked() {
        return listAppLocked;
    }

    public void setListAppLocked(ArrayList<AppLock> listAppLocked) {
        this.listAppLocked = listAppLocked;
    }
}
