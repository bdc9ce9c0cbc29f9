/*
 * Presenter callback handing the activity a ready list adapter and the locked-app count.
 */
package com.zalletor.phonesecurity.applock.View.ProfileManageAppLock;

import com.zalletor.phonesecurity.applock.Adapter.ProfileManageAppLockAdapter;

public interface ViewProfileManageAppLock {
    void showListAppLocked(ProfileManageAppLockAdapter profileManageAppLockAdapter, String numberAppLocked);
}
