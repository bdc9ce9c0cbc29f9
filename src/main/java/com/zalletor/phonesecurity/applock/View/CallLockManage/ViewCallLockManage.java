/*
 * View contract through which the presenter delivers the adapter to display.
 */
package com.zalletor.phonesecurity.applock.View.CallLockManage;

import com.zalletor.phonesecurity.applock.Adapter.CallLockManageAdapter;

public interface ViewCallLockManage {
    void showListCallLock(CallLockManageAdapter adapter);
}
