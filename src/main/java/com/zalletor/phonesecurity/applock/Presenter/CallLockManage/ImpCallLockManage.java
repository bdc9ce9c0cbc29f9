/*
 * Contract for reloading the call-lock list, either in full or for a search string.
 */
package com.zalletor.phonesecurity.applock.Presenter.CallLockManage;

public interface ImpCallLockManage {
    void showListCallLock();
    void showListCallLockSearch(String text);
}
