package com.zalletor.phonesecurity.applock.View.Main;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.DeviceApps;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Presenter.LockAppFragment.LogicLockAppFragment;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.LoginApp.LoginAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ModelAppLock model = new ModelAppLock(context);

    @Before
    public void appsOnTheDevice() {
        LockAppService.profileName = "";
        DeviceApps.install("com.android.settings", "Settings", true);
        DeviceApps.install("com.android.settings.intelligence", "Settings Services", true);
        DeviceApps.install("com.android.chrome", "Chrome", true);
        DeviceApps.install("com.android.calculator2", "Calculator", true);
        DeviceApps.install("com.example.notes", "Notes", false);
        DeviceApps.install("com.example.bank", "Bank", false);
        DeviceApps.install("com.example.tool", "tool.debug", false);
    }

    @Test
    public void listShowsSecurityAppsFirstThenLocksUnlocksAndSearches() {
        Activity main = Screens.mainScreen();
        RecyclerView list = main.findViewById(R.id.rvAppApplockMain);
        TextView info = main.findViewById(R.id.tvInforFunctionAppLockMain);
        assertEquals(Arrays.asList("Settings", "Bank", "Chrome", "Notes"), apps(list));

        DeviceApps.toggle(list, "Notes");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(0, model.getListAppLock().size());

        DeviceApps.grantLockPermissions();
        DeviceApps.toggle(list, "Notes");
        assertEquals(1, model.getListAppLock().size());
        assertEquals("com.example.notes", model.getListAppLockProfileName("Guest").get(0).getPackageName());
        assertEquals("Guest", DeviceApps.lockServiceProfile());
        assertEquals(context.getString(R.string.main_infor_applock, "Guest", 1), info.getText().toString());

        DeviceApps.toggle(list, "Notes");
        assertEquals(0, model.getListAppLock().size());
        assertEquals("", LockAppService.profileName);
        assertEquals(context.getString(R.string.main_infor_applock_none), info.getText().toString());

        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbarMain)).getMenu().findItem(R.id.action_search_main).getActionView()).setQuery("BA", false);
        Screens.wait(100);
        assertEquals(Arrays.asList("Bank"), apps(list));

        // the list's presenter finds the same
        list.setAdapter(null);
        new LogicLockAppFragment(main, list::setAdapter).showListAppSearch("BA");
        Screens.wait(100);
        assertEquals(Arrays.asList("Bank"), apps(list));
    }

    @Test
    public void withAProfileInUseTheToggleEditsThatProfileAndItsLastAppStopsTheLock() {
        model.addAppLock(new AppLock("Work", "com.example.notes", "Notes"));
        model.addAppLock(new AppLock("Home", "com.example.notes", "Notes"));
        DeviceApps.grantLockPermissions();
        Helper.startServiceAppLocked(context, "Work");
        RecyclerView list = Screens.mainScreen().findViewById(R.id.rvAppApplockMain);

        DeviceApps.toggle(list, "Chrome");
        assertEquals(2, model.getListAppLockProfileName("Work").size());
        DeviceApps.toggle(list, "Chrome");
        assertEquals(1, model.getListAppLockProfileName("Work").size());
        assertEquals("Work", LockAppService.profileName);

        DeviceApps.toggle(list, "Notes");
        assertEquals("", LockAppService.profileName);
        assertEquals(0, model.getListAppLockProfileName("Work").size());
        assertEquals(1, model.getListAppLockProfileName("Home").size());
    }

    @Test
    public void leavingTheMainScreenWhileItsAppsStillLoadIsNoCrash() {
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
        Activity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        Screens.drawPattern(login.findViewById(R.id.l9vLoginApp), "1235");
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main.pause().stop().destroy();
        assertFalse(loads.isEmpty());
        loads.forEach(Runnable::run);
        Screens.wait(100);
    }

    private static List<String> apps(RecyclerView list) {
        return new ArrayList<>(DeviceApps.rows(list, R.id.tvAppNameAddProfileAppLock).keySet());
    }
}
