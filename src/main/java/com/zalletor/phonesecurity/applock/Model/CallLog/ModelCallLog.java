/*
 * Moves call-log entries to and from a DatabaseAutoDeleteCallLog that the constructor creates from
 * the supplied Context. Add, delete and list each make exactly one database call, and the list
 * method returns what that call returns.
 */
package com.zalletor.phonesecurity.applock.Model.CallLog;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Database.DatabaseAutoDeleteCallLog;

import java.util.ArrayList;

public class ModelCallLog {
    private Context context;
    private DatabaseAutoDeleteCallLog databaseAutoDeleteCallLog;


    public ModelCallLog(Context context) {
        this.context = context;
        databaseAutoDeleteCallLog = new DatabaseAutoDeleteCallLog(this.context);
    }


     public void deleteCallLog(CallLog callLog) {
         databaseAutoDeleteCallLog.deleteCallLog(callLog);
    }


    public void addCallLog(CallLog callLog) {
         databaseAutoDeleteCallLog.addCallLog(callLog);
    }

    public ArrayList<CallLog> getListCallLog() {
         return databaseAutoDeleteCallLog.getListCallLog();
    }
}
