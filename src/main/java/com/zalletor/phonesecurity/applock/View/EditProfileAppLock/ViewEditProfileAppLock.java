/*
 * Callbacks the profile-editing logic uses to update its screen with the app list, profile name
 * and data.
 */
package com.zalletor.phonesecurity.applock.View.EditProfileAppLock;

import com.zalletor.phonesecurity.applock.Adapter.EditProfileAppLockAdapter;

public interface ViewEditProfileAppLock {

    void showlistApp(EditProfileAppLockAdapter adapter);

    void changeProfileName(String profileName);

    void changeProfileData();
}
