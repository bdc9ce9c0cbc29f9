/*
 * Contract for listing, searching, renaming and saving the apps of one lock profile.
 */
package com.zalletor.phonesecurity.applock.Presenter.EditProfileAppLock;

public interface ImpEditProfileAppLock {
    void showListApp();
    void showListAppSearch(String text);
    void showDialogChangeProfileName(String profileName);
    void changeProfileData();
}
