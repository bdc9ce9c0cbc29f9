package com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;
import com.zalletor.phonesecurity.applock.Model.CallLog.ModelCallLog;
import com.zalletor.phonesecurity.applock.PhoneRows;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoDeleteCallLogTest {
    @Test
    public void pickContactsThenListRemoveOneAndSearch() {
        PhoneRows.install();
        PhoneRows.contact("Alice", "5550101");
        PhoneRows.contact("Bob", "5550102");
        PhoneRows.contact("Carol", "5550103");
        PhoneRows.contact("Dave", "5550104");
        PhoneRows.call("5550101", 1000);
        PhoneRows.call("5550102", 2000);
        PhoneRows.call("5550104", 3000);
        Activity screen = PhoneRows.openFromMainMenu(R.id.action_auto_delete_call_log_main);
        RecyclerView list = screen.findViewById(R.id.rvAutoDeleteCallLog);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnNoneCallLogAutoDeleteCallLog).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_add_auto_delete_call_log);
        PhoneRows.answerPermission(screen, false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnNoneCallLogAutoDeleteCallLog).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_add_auto_delete_call_log);
        PhoneRows.answerPermission(screen, true);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol", "Dave"), names(list));
        PhoneRows.click(list, 1, R.id.imglockItemDeleteCallLog);
        PhoneRows.click(list, 2, R.id.imglockItemDeleteCallLog);
        PhoneRows.click(list, 3, R.id.imglockItemDeleteCallLog);
        shadowOf(screen).clickMenuItem(R.id.action_done_auto_delete_call_log);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.wait(0);
        assertEquals(Arrays.asList("5550102", "5550103", "5550104"), saved());
        assertEquals(Arrays.asList("Bob", "Carol", "Dave"), names(list));
        assertEquals(Collections.singletonList("5550101"), PhoneRows.calls());

        PhoneRows.click(list, 0, R.id.imglockItemDeleteCallLog);
        assertEquals(Arrays.asList("5550103", "5550104"), saved());
        assertEquals(Arrays.asList("Carol", "Dave"), names(list));
        Toolbar toolbar = screen.findViewById(R.id.toolbarAutoDeleteCallLog);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_auto_delete_call_log).getActionView())
                .setQuery("dav", false);
        assertEquals(Collections.singletonList("Dave"), names(list));
    }

    private static List<String> names(RecyclerView list) {
        return PhoneRows.rows(list, R.id.tvNameItemDeleteCallLog);
    }

    private static List<String> saved() {
        List<String> numbers = new ArrayList<>();
        for (CallLog callLog : new ModelCallLog(RuntimeEnvironment.getApplication()).getListCallLog()) {
            numbers.add(callLog.getPhoneNumber());
        }
        Collections.sort(numbers);
        return numbers;
    }
}
