/*
 * Forwards adding, deleting and listing call-lock entries to a DatabaseCallLock that the
 * constructor creates from the supplied Context. Arguments and results pass through unchanged, and
 * no method adds checks of its own.
 */
package com.zalletor.phonesecurity.applock.Model.CallLock;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Database.DatabaseCallLock;

import java.util.ArrayList;

public class ModelCallLock {
    private Context context;
    private DatabaseCallLock databaseCallLock;


    public ModelCallLock(Context context) {
        this.context = context;
        databaseCallLock = new DatabaseCallLock(this.context);
    }


    public void deleteCallLock(CallLock callLock) {
        databaseCallLock.deleteCallLock(callLock);
    }


    public void addCallLock(CallLock callLock) {
        databaseCallLock.addCallLock(callLock);
    }

    public ArrayList<CallLock> getListCallLock() {
        return databaseCallLock.getListCallLock();
    }


}
