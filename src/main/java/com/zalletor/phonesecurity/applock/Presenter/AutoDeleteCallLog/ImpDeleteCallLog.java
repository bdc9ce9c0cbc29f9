package com.zalletor.phonesecurity.applock.Presenter.AutoDeleteCallLog;

/**
 * Presenter contract for showing, searching and confirming auto-delete call-log entries.
 */
public interface ImpDeleteCallLog {
    void showListAutoDeleteCallLog();

    void showListAutoDeleteCallLogSearch(String textSearch);

    void confirmCallLogDelete();
}
