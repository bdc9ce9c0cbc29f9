package com.zalletor.phonesecurity.applock.Presenter.ProfileManageAppLock;

/**
 * Presenter contract for the profile screen: show the saved profiles.
 */
public interface ImpProfileManageAppLock {
    void showListAppLocked();
}
