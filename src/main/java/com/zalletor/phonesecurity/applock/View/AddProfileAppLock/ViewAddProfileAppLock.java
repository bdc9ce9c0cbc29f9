/*
 * Callback through which the add-profile presenter hands this screen its adapter and count text.
 */
package com.zalletor.phonesecurity.applock.View.AddProfileAppLock;

import com.zalletor.phonesecurity.applock.Adapter.AddProfileAppLockAdapter;

public interface ViewAddProfileAppLock {
    public void showListApp(AddProfileAppLockAdapter adapter, String nuberApp);
}
