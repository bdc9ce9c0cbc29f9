package com.zalletor.phonesecurity.applock.View.CallLockManage;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Model.CallLock.CallLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.ModelCallLock;
import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;
import com.zalletor.phonesecurity.applock.Model.CallLog.ModelCallLog;
import com.zalletor.phonesecurity.applock.PhoneRows;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.LockCallServiceView;
import com.zalletor.phonesecurity.applock.View.IncomingCallLock.IncomingCallLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLockManageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        PhoneRows.install();
        PhoneRows.contact("Alice", "5550101");
        PhoneRows.contact("Bob", "5550102");
        PhoneRows.contact("Carol", "5550103");
        PhoneRows.call("5550104", 1000);
        PhoneRows.call("5550102", 2000);
        PhoneRows.call("5550104", 3000);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void lockACallerFromTheCallLogAndItsCallRingsUnderThePattern() {
        Activity screen = PhoneRows.openFromMainMenu(R.id.action_call_lock_main);
        RecyclerView list = screen.findViewById(R.id.rvCallLockManage);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), names(list));

        shadowOf(screen).clickMenuItem(R.id.action_choose_from_calllog_calllock_manage);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), names(list));
        PhoneRows.answerPermission(screen, true);
        assertEquals(Arrays.asList("5550104", "5550102", "5550104"), names(list));
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(Arrays.asList("5550104", "5550102", "5550104"), names(list));

        PhoneRows.click(list, 0, R.id.imglockItemCallLockManage);
        assertEquals(Collections.singletonList("5550104"), locked());
        mode(screen, 1);
        assertEquals(Arrays.asList("5550104", "5550104"), names(list));

        mode(screen, 0);
        shadowOf(screen).clickMenuItem(R.id.action_choose_from_contact_calllock_manage);
        search(screen, "car");
        assertEquals(Collections.singletonList("Carol"), names(list));

        Service cover = ring("5550104");
        List<View> windows = windows();
        View view = windows.get(windows.size() - 1);
        assertEquals("5550104", ((TextView) view.findViewById(R.id.tvPhoneNumberIncomingCall)).getText().toString());
        Screens.drawPattern(view.findViewById(R.id.l9vIncomingCall), "1236");
        assertEquals(app.getString(R.string.login_app_pass_incorrect),
                ((TextView) view.findViewById(R.id.tvUnlockToAnserCallIncomingCall)).getText().toString());
        Screens.drawPattern(view.findViewById(R.id.l9vIncomingCall), "1235");
        assertTrue(shadowOf(cover).isStoppedBySelf());
    }

    @Test
    public void lockAllLocksEveryListedNumberAndOffUnlocksThem() {
        shadowOf(app).grantPermissions(PhoneRows.CALL_LOG_AND_CONTACTS);
        Activity screen = PhoneRows.openFromMainMenu(R.id.action_call_lock_main);
        SwitchCompat lockAll = screen.findViewById(R.id.swLockAllCallLockManage);
        lockAll.performClick();
        Screens.wait(0);
        assertEquals(Arrays.asList("5550101", "5550102", "5550103"), locked());
        lockAll.performClick();
        Screens.wait(0);
        assertTrue(locked().isEmpty());
    }

    @Test
    public void filtersKeepLocksAcrossContactsAndCallLogAndUnderSearch() {
        shadowOf(app).grantPermissions(PhoneRows.CALL_LOG_AND_CONTACTS);
        Activity screen = PhoneRows.openFromMainMenu(R.id.action_call_lock_main);
        RecyclerView list = screen.findViewById(R.id.rvCallLockManage);
        PhoneRows.click(list, 1, R.id.imglockItemCallLockManage);
        mode(screen, 2);
        assertEquals(Arrays.asList("Alice", "Carol"), names(list));

        shadowOf(screen).clickMenuItem(R.id.action_choose_from_calllog_calllock_manage);
        assertEquals(Arrays.asList("5550104", "5550104"), names(list));
        mode(screen, 1);
        assertEquals(Collections.singletonList("5550102"), names(list));
        search(screen, "0104");
        assertTrue(names(list).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnNoneCallLockCallLockManage).getVisibility());
        search(screen, "");
        assertEquals(Collections.singletonList("5550102"), names(list));
    }

    @Test
    public void onlyLockedCallersGetTheCoverAndAfterTheCallOnlySavedNumbersLeaveTheLog() {
        new ModelCallLock(app).addCallLock(new CallLock("Dan", "+1 650-555-0199"));
        new ModelCallLog(app).addCallLog(new CallLog("Dan", "+1 650-555-0199"));
        new ModelCallLog(app).addCallLog(new CallLog("Eve", "5550104"));
        PhoneRows.call("+16505550199", 4000);
        PhoneRows.call("650-555-0103", 5000);

        assertNull(ring("5550101"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550104");
        assertEquals(LockCallServiceView.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(5, PhoneRows.calls().size());
        Screens.wait(2000);
        assertEquals(Arrays.asList("5550102", "650-555-0103"), PhoneRows.calls());
    }

    @Test
    public void theCallLockScreenRestoresTheInterruptionFilterOrAsksForPolicyAccess() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        ActivityController<IncomingCallLockActivity> call = Robolectric.buildActivity(IncomingCallLockActivity.class).setup();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.getCurrentInterruptionFilter());
        call.get().findViewById(R.id.btCancelIncomingCall).performClick();
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());

        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        Activity asking = Robolectric.buildActivity(IncomingCallLockActivity.class).setup().get();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(asking).getNextStartedActivity().getAction());
    }

    private List<String> names(RecyclerView list) {
        return PhoneRows.rows(list, R.id.tvNameItemCallLockManage);
    }

    private List<String> locked() {
        List<String> numbers = new ArrayList<>();
        for (CallLock callLock : new ModelCallLock(app).getListCallLock()) {
            numbers.add(callLock.getPhoneNumber());
        }
        Collections.sort(numbers);
        return numbers;
    }

    private static void mode(Activity screen, int position) {
        ((AppCompatSpinner) screen.findViewById(R.id.spModeCallLockManage)).setSelection(position);
        Screens.wait(0);
    }

    private static void search(Activity screen, String text) {
        Toolbar toolbar = screen.findViewById(R.id.toolbarCallLockManage);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_callloc_manage).getActionView()).setQuery(text, false);
        Screens.wait(0);
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        Screens.wait(0);
    }

    /** Rings from the number; the call cover that the app starts then, or null. */
    private Service ring(String number) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(LockCallServiceView.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        if (started == null) {
            return null;
        }
        // started again while it shows (the ringing state comes once more), it stays one cover
        int shown = windows().size();
        Service cover = Robolectric.buildService(LockCallServiceView.class, started).create().startCommand(0, 1).startCommand(0, 2).get();
        assertEquals(shown + 1, windows().size());
        return cover;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
