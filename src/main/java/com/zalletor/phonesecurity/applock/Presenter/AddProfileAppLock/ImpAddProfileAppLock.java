/*
 * Presenter contract for listing, searching and selecting apps for a new lock profile.
 */
package com.zalletor.phonesecurity.applock.Presenter.AddProfileAppLock;

public interface ImpAddProfileAppLock {
         void showListApp();
    void showListAppSearch(String textSearch);
    void showDialog();
}
