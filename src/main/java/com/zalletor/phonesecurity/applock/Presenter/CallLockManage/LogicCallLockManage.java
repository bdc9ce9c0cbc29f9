/*
 * Builds the contact or call-log entries shown on the call-lock screen, flags each whose phone
 * number is stored in ModelCallLock as locked, and narrows the list by search text and by the
 * static CallLockManageActivity.mode. Each reload runs getListCallLock on a background AsyncTask.
 * On the main thread the task then replaces listCallLock and hands the view a new
 * CallLockManageAdapter. lockAll writes every entry of the last loaded list into the store, or
 * removes it, and then reloads so the lock flags match. The source list is chosen by the static
 * CallLockManageActivity.isShowContact at the moment each load runs.
 */
package com.zalletor.phonesecurity.applock.Presenter.CallLockManage;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalletor.phonesecurity.applock.Adapter.CallLockManageAdapter;
import com.zalletor.phonesecurity.applock.Model.CallLock.CallLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.ModelCallLock;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.CallLockManage.CallLockManageActivity;
import com.zalletor.phonesecurity.applock.View.CallLockManage.ViewCallLockManage;

import java.util.ArrayList;

public class LogicCallLockManage implements ImpCallLockManage {
    Activity context;
    ViewCallLockManage viewCallLockManage;
    /**
     * Holds the list from the most recent finished load. onPostExecute replaces it rather than
     * merging into it, so lockAll only touches entries that passed the search and mode filters of
     * that load.
     */
    ArrayList<CallLock> listCallLock;
    CallLockManageAdapter adapter;
    ModelCallLock modelCallLock;
    boolean isLockAll;

    public LogicCallLockManage(Activity context, ViewCallLockManage viewCallLockManage)
    {
        this.context = context;
        this.viewCallLockManage = viewCallLockManage;
        listCallLock = new ArrayList<>();
        modelCallLock = new ModelCallLock(context);
    }
    @Override
    public void showListCallLock() {
        new LoadContact(false, "").execute();
    }

    @Override
    public void showListCallLockSearch(String text) {
       new LoadContact(true, text).execute();
    }
    /**
     * Copies only the name and number of each listed entry into a new CallLock for the store.
     * Until the first load finishes the list is empty and nothing is written. The reload that
     * follows is unfiltered, so any search text in effect before is not reapplied.
     */
    public void lockAll(boolean isLock) {
        for (CallLock callLock : listCallLock) {
            CallLock callLockDatabase = new CallLock(callLock.getName(), callLock.getPhoneNumber());
            if (isLock) {
                modelCallLock.addCallLock(callLockDatabase);
            } else {
                modelCallLock.deleteCallLock(callLockDatabase);
            }
        }
        showListCallLock();
    }

    private ArrayList<CallLock> getListCallLock (boolean isSearch, String text)
    {
        ArrayList<CallLock> listData = new ArrayList<>();
        // Picks the source for this load from the activity's static flag: contacts when set, call
        // log otherwise.
        if(CallLockManageActivity.isShowContact)
        {
            listData = Helper.getListContact(context);
        }
        else
        {
            listData = Helper.getListCallLog(context);
        }
        // The search is a case-insensitive substring match on the name or the number, with both
        // sides trimmed. For example, " Ann " matches "Joanne" because "ann" occurs in "joanne".
        // Empty text matches everything, so nothing is removed. The loop walks backwards so a
        // removal never shifts an index not yet visited.
        if(isSearch)
        {
            if(listData.size() > 0)
            {
                for (int i = listData.size() - 1; i >= 0; i--) {
                    if (!(listData.get(i).getName().trim().toLowerCase().contains(text.trim().toLowerCase())
                            || listData.get(i).getPhoneNumber().trim().toLowerCase().contains(text.trim().toLowerCase()))) {
                        listData.remove(i);
                    }
                }
            }
        }
        // Sets the locked flag by exact string equality of phone numbers, so differently formatted
        // numbers such as "+1 555" and "1555" do not match. The nested loops compare every stored
        // row with every listed entry, and duplicate entries are each flagged.
        ArrayList<CallLock> listCheck = modelCallLock.getListCallLock();
        if(listCheck.size() > 0)
        {
            for (int i = 0; i < listCheck.size(); i++)
            {
                for (int j = 0; j < listData.size() ; j++)
                {
                    if(listCheck.get(i).getPhoneNumber().equals(listData.get(j).getPhoneNumber()))
                    {
                        listData.get(j).setLock(true);
                    }
                }
            }
        }
        if(listData.size() > 0)
        {
            // mode 1 shows everything, 2 keeps only locked entries, 3 keeps only unlocked ones
            if(CallLockManageActivity.mode != 1)
            {
                if(CallLockManageActivity.mode == 2)
                {
                    for (int i = listData.size() - 1; i >= 0; i--) {
                        if (!listData.get(i).isLock()) {
                            listData.remove(i);
                        }
                    }
                }
                else if(CallLockManageActivity.mode == 3)
                {
                    for (int i = listData.size() - 1; i >= 0; i--)
                    {
                        if (listData.get(i).isLock())
                        {
                            listData.remove(i);
                        }
                    }
                }
            }
        }
        return listData;
    }
    /**
     * A new task is started for each request and none is cancelled, so overlapping loads can
     * finish in any order, and the last to finish sets the list.
     */
    class LoadContact extends AsyncTask<Void, Void, ArrayList<CallLock>>{

        boolean isSearch;
        String text = "";
        public LoadContact(boolean isSearch, String text)
        {
            this.isSearch = isSearch;
            this.text = text;
        }
        @Override
        protected ArrayList<CallLock> doInBackground(Void... voids) {
            ArrayList<CallLock> data = new ArrayList<>();
            // Runs off the main thread, so the contact or call-log query and the database read
            // happen here.
            return getListCallLock(isSearch, text);
        }

        @Override
        protected void onPostExecute(ArrayList<CallLock> callLocks) {
            super.onPostExecute(callLocks);

            // Runs on the main thread, so swapping the list and updating the view happen on the UI
            // thread, and later lockAll calls see the new list.
            listCallLock.clear();
            listCallLock = callLocks;
            adapter = new CallLockManageAdapter(listCallLock, context);
            viewCallLockManage.showListCallLock(adapter);
        }
    }
}
