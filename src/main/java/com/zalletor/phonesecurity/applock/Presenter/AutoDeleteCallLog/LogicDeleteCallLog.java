/*
 * Loads phone entries for the auto-delete call-log screen and saves the chosen ones. Each load
 * runs LoadContact, an AsyncTask whose background step calls getListCallLog. It then builds a new
 * AutoDeleteCallLogAdapter on the main thread and passes it to the view. The static
 * AutoDeleteCallLogActivity.isShowListContact flag chooses the source: device contacts from
 * Helper, or entries already stored in ModelCallLog. Selections live in the adapter's static
 * listCallLogDemo. confirmCallLogDelete stores those selections, runs Helper's delete step and
 * reloads the list.
 */
package com.zalletor.phonesecurity.applock.Presenter.AutoDeleteCallLog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.zalletor.phonesecurity.applock.Adapter.AutoDeleteCallLogAdapter;
import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;
import com.zalletor.phonesecurity.applock.Model.CallLog.ModelCallLog;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog.AutoDeleteCallLogActivity;
import com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog.ViewAutoDeleteCallLog;

import java.util.ArrayList;

public class LogicDeleteCallLog implements ImpDeleteCallLog {
    Activity context;
    AutoDeleteCallLogAdapter adapter;
    /**
     * Replaced, not filled, after each load; the adapter built from it is recreated every time.
     */
    ArrayList<CallLog> listCallLog;
    ViewAutoDeleteCallLog viewAutoDeleteCallLog;
    ModelCallLog modelCallLog;

    public LogicDeleteCallLog(Activity context, ViewAutoDeleteCallLog viewAutoDeleteCallLog) {
        this.context = context;
        this.viewAutoDeleteCallLog = viewAutoDeleteCallLog;
        this.listCallLog = new ArrayList<>();
        modelCallLog = new ModelCallLog(context);
    }

    @Override
    public void showListAutoDeleteCallLog() {
        // A full reload with no filter. The other methods also reuse it after the user confirms or
        // declines.
        new LoadContact(false, "").execute();
    }

    @Override
    public void showListAutoDeleteCallLogSearch(String textSearch) {
        // The search text is kept in the task and applied in getListCallLog.
        new LoadContact(true, textSearch).execute();
    }

    @Override
    public void confirmCallLogDelete() {
        // Asks for confirmation only when something is selected. With nothing selected the list is
        // just reloaded.
        if (AutoDeleteCallLogAdapter.listCallLogDemo.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.delete_calllog_add_calllog);
            builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores each selected entry through the model, then reloads the list and asks
                    // Helper to delete call logs.
                    for (int i = 0; i < AutoDeleteCallLogAdapter.listCallLogDemo.size(); i++) {
                        modelCallLog.addCallLog(AutoDeleteCallLogAdapter.listCallLogDemo.get(i));
                    }
                    showListAutoDeleteCallLog();
                    Helper.deleteCallLogFromPhoneNumber(context);
                    dialog.dismiss();
                }
            });
            // Declining saves nothing and only reloads the list.
            builder.setNeutralButton(R.string.app_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showListAutoDeleteCallLog();
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            showListAutoDeleteCallLog();
        }
    }

    /**
     * Runs on a background thread. Picks the source list, then applies the optional search filter
     * and, in contact mode, re-marks the selected entries.
     */
    private ArrayList<CallLog> getListCallLog(boolean isSearch, String textSearch) {
        ArrayList<CallLog> listCalllog;
        ArrayList<CallLog> list = new ArrayList<>();

        // The activity's static flag picks between device contacts and the stored auto-delete
        // entries.
        if (AutoDeleteCallLogActivity.isShowListContact) {
            listCalllog = Helper.getListContactDeleteCallLog(context);
        } else {
            listCalllog = modelCallLog.getListCallLog();
        }
        if (isSearch) {
            if (listCalllog.size() > 0) {
                // Iterates backwards so removals do not skip elements. An entry is kept if its
                // name or its phone number contains the trimmed, lower-cased search text.
                for (int i = listCalllog.size() - 1; i >= 0; i--) {
                    if (!listCalllog.get(i).getName().trim().toLowerCase().contains(textSearch.trim().toLowerCase()) &&
                            !listCalllog.get(i).getPhoneNumber().trim().toLowerCase().contains(textSearch.trim().toLowerCase())) {
                        listCalllog.remove(i);
                    }
                }
            }
            // Marking happens only on the search path and only in contact mode, because a filtered
            // reload builds fresh entries that lost their selected state.
            if (AutoDeleteCallLogActivity.isShowListContact) {
                // add các đối tượng đang select
                if (AutoDeleteCallLogAdapter.listCallLogDemo != null && AutoDeleteCallLogAdapter.listCallLogDemo.size() > 0 && listCalllog.size() != 0) {
                    for (int i = 0; i < listCalllog.size(); i++) {
                        for (int j = 0; j < AutoDeleteCallLogAdapter.listCallLogDemo.size(); j++) {
                            // Entries are matched by exact phone-number equality, so formatting
                            // differences such as spaces prevent a match.
                            if (listCalllog.get(i).getPhoneNumber().equals(AutoDeleteCallLogAdapter.listCallLogDemo.get(j).getPhoneNumber())) {
                                listCalllog.get(i).setDelete(true);
                            }
                        }
                    }
                }
            }
        }
        return listCalllog;
    }

    class LoadContact extends AsyncTask<Void, Void, ArrayList<CallLog>> {
        boolean isSearch;
        /**
         * Defaults to "", but the constructor always overwrites it with the given text.
         */
        String text = "";

        public LoadContact(boolean isSearch, String text) {
            this.isSearch = isSearch;
            this.text = text;
        }

        @Override
        protected ArrayList<CallLog> doInBackground(Void... voids) {
            ArrayList<CallLog> list = new ArrayList<>();
            // The local initial list is discarded in favour of getListCallLog's result.
            list = getListCallLog(isSearch, text);
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);
            // Clears the old list, which the previous adapter still holds, before switching the
            // field to the new result.
            listCallLog.clear();
            listCallLog = callLogs;
            adapter = new AutoDeleteCallLogAdapter(listCallLog, context);
            viewAutoDeleteCallLog.showListAutoDeleteCallLog(adapter);
        }
    }
}
