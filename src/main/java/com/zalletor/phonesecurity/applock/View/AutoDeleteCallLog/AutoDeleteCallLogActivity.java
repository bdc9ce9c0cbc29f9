package com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.zalletor.phonesecurity.applock.Adapter.AutoDeleteCallLogAdapter;
import com.zalletor.phonesecurity.applock.Presenter.AutoDeleteCallLog.LogicDeleteCallLog;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Constant;
import com.zalletor.phonesecurity.applock.Utils.Helper;

public class AutoDeleteCallLogActivity extends AppCompatActivity implements ViewAutoDeleteCallLog {
    // true: the contacts to tick are shown; false: the saved numbers are shown
    public static boolean isShowListContact;
    // true: the next contact list starts a new selection
    public static boolean isFirst;

    Toolbar toolbar;
    RecyclerView rvCallLog;
    LinearLayout lnNoCallLog;
    LogicDeleteCallLog logicDeleteCallLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_delete_call_log);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        isShowListContact = false;
        isFirst = true;
        initView();

        logicDeleteCallLog = new LogicDeleteCallLog(this, this);
        logicDeleteCallLog.showListAutoDeleteCallLog();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbarAutoDeleteCallLog);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screens_auto_delete_call_log_title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lnNoCallLog = findViewById(R.id.lnNoneCallLogAutoDeleteCallLog);
        rvCallLog = findViewById(R.id.rvAutoDeleteCallLog);
        rvCallLog.setHasFixedSize(true);
        rvCallLog.setLayoutManager(new LinearLayoutManager(this));
        rvCallLog.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_auto_delete_call_log, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search_auto_delete_call_log);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                isFirst = false;
                if (s.equals("")) {
                    logicDeleteCallLog.showListAutoDeleteCallLog();
                } else {
                    logicDeleteCallLog.showListAutoDeleteCallLogSearch(s);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add_auto_delete_call_log).setVisible(!isShowListContact);
        menu.findItem(R.id.action_done_auto_delete_call_log).setVisible(isShowListContact);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_auto_delete_call_log:
                if (Helper.checkPermissionRuntime(this, Manifest.permission.WRITE_CALL_LOG, Constant.PERMISSION_PHONE,
                        R.string.screens_auto_delete_call_log_title, R.string.permission_request_call_log)) {
                    showListContact();
                }
                return true;
            case R.id.action_done_auto_delete_call_log:
                isShowListContact = false;
                logicDeleteCallLog.confirmCallLogDelete();
                getSupportActionBar().setTitle(R.string.screens_auto_delete_call_log_title);
                invalidateOptionsMenu();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.PERMISSION_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showListContact();
        }
    }

    private void showListContact() {
        isShowListContact = true;
        isFirst = true;
        logicDeleteCallLog.showListAutoDeleteCallLog();
        getSupportActionBar().setTitle(R.string.calllock_manage_choose_from_contact);
        invalidateOptionsMenu();
    }

    @Override
    public void showListAutoDeleteCallLog(AutoDeleteCallLogAdapter adapter) {
        rvCallLog.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            lnNoCallLog.setVisibility(LinearLayout.VISIBLE);
            rvCallLog.setVisibility(RecyclerView.GONE);
        } else {
            lnNoCallLog.setVisibility(LinearLayout.GONE);
            rvCallLog.setVisibility(RecyclerView.VISIBLE);
        }
    }
}
