package com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog;

import com.zalletor.phonesecurity.applock.Adapter.AutoDeleteCallLogAdapter;

public interface ViewAutoDeleteCallLog {
    void showListAutoDeleteCallLog(AutoDeleteCallLogAdapter adapter);
}
