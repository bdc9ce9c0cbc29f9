/*
 * Three presenter calls behind the lock-app list: full load, label search, and load more.
 */
package com.zalletor.phonesecurity.applock.Presenter.LockAppFragment;

public interface ImpLockAppFragment {
    void showListApp();
    void showListAppSearch(String text);
    void loadMore();
}
