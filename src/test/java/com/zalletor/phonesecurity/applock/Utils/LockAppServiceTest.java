package com.zalletor.phonesecurity.applock.Utils;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.DeviceApps;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockAppServiceTest {
    private static final String CHAT = "org.example.chat";
    private static final String NEWS = "org.example.news";

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // no lock left running by an earlier test: the app's own "unlock all"
        Helper.stopServiceUnLockAllApps(context);
        DeviceApps.install(CHAT, "Chat", false);
        DeviceApps.install(NEWS, "News", false);
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
        DeviceApps.grantLockPermissions();
    }

    @Test
    public void appLockedFromTheMainListIsCoveredUntilTheRightPattern() {
        DeviceApps.toggle(Screens.mainScreen().findViewById(R.id.rvAppApplockMain), "Chat");

        // started again while running (as a profile switch does), it still checks once
        ServiceController<LockAppService> lock = Robolectric.buildService(LockAppService.class,
                nextStarted(LockAppService.class)).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, lockReceivers());
        onTop(CHAT);
        Screens.wait(1600);
        Intent cover = nextStarted(LockAppServiceView.class);
        assertEquals(CHAT, cover.getStringExtra(""));

        // the cover started again while shown stays one window
        int windows = windows().size();
        Service coverService = Robolectric.buildService(LockAppServiceView.class, cover).create().startCommand(0, 1).startCommand(0, 2).get();
        assertEquals(windows + 1, windows().size());
        View window = lastWindow(coverService);
        assertEquals("Chat", ((TextView) window.findViewById(R.id.tvAppNameAppLocked)).getText().toString());
        Screens.drawPattern(window.findViewById(R.id.l9vAppLocked), "1236");
        assertEquals(context.getString(R.string.login_app_pass_incorrect),
                ((TextView) window.findViewById(R.id.tvInputPassAppLocked)).getText().toString());
        assertFalse(shadowOf(coverService).isStoppedBySelf());
        Screens.drawPattern(window.findViewById(R.id.l9vAppLocked), "1235");
        assertTrue(shadowOf(coverService).isStoppedBySelf());

        // once destroyed, the lock service checks no more
        lock.destroy();
        shadowOf(context).clearBroadcastIntents();
        Screens.wait(1600);
        assertEquals(0, lockReceivers());
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void detectsOnlyTheActiveProfilesAppsOnceUntilTheyLeaveTheTop() {
        ModelAppLock model = new ModelAppLock(context);
        model.addAppLock(new AppLock("Work", NEWS, "News"));
        model.addAppLock(new AppLock("Home", CHAT, "Chat"));
        Helper.startServiceAppLocked(context, "Work");
        Robolectric.buildService(LockAppService.class, nextStarted(LockAppService.class)).create().startCommand(0, 1);
        onTop(CHAT);
        Screens.wait(1600);
        assertNull(nextStarted(LockAppServiceView.class));

        onTop(NEWS);
        Screens.wait(800);
        ServiceController<LockAppServiceView> cover = showCover(NEWS);
        Screens.wait(1600);
        assertNull(nextStarted(LockAppServiceView.class));

        // leaving with the cover up stops the covers (the system then destroys the running one)
        stoppedCovers();
        onTop(CHAT);
        Screens.wait(800);
        assertEquals(3, stoppedCovers());
        cover.destroy();
        Screens.wait(800);
        onTop(NEWS);
        Screens.wait(800);
        cover = showCover(NEWS);

        // the right pattern closes the cover; the app stays on top and is not covered again
        Screens.drawPattern(lastWindow(cover.get()).findViewById(R.id.l9vAppLocked), "1235");
        cover.destroy();
        Screens.wait(1600);
        assertNull(nextStarted(LockAppServiceView.class));
    }

    private ServiceController<LockAppServiceView> showCover(String packageName) {
        Intent intent = nextStarted(LockAppServiceView.class);
        assertNotNull(packageName + " on top is not covered", intent);
        assertEquals(packageName, intent.getStringExtra(""));
        return Robolectric.buildService(LockAppServiceView.class, intent).create().startCommand(0, 1);
    }

    // the app asks for the events up to now, the end excluded: the event is a moment ago
    private void onTop(String packageName) {
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private Intent nextStarted(Class<? extends Service> service) {
        for (Intent intent = shadowOf(context).getNextStartedService(); intent != null; intent = shadowOf(context).getNextStartedService()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private int stoppedCovers() {
        int covers = 0;
        for (Intent intent = shadowOf(context).getNextStoppedService(); intent != null; intent = shadowOf(context).getNextStoppedService()) {
            String name = intent.getComponent().getClassName();
            if (name.equals(LockAppServiceView.class.getName()) || name.equals(ForceCloseLockAppServiceView.class.getName())
                    || name.equals(FingerLockAppServiceView.class.getName())) {
                covers++;
            }
        }
        return covers;
    }

    private int lockReceivers() {
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            receivers += wrapper.getIntentFilter().hasAction(LockAppService.LOCK_APP) ? 1 : 0;
        }
        return receivers;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static View lastWindow(Service service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }
}
