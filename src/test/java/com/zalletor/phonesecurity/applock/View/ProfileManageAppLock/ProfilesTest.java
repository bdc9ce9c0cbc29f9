package com.zalletor.phonesecurity.applock.View.ProfileManageAppLock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalletor.phonesecurity.applock.DeviceApps;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ModelAppLock model = new ModelAppLock(context);

    @Before
    public void appsOnTheDevice() {
        LockAppService.profileName = "";
        DeviceApps.install("com.example.notes", "Notes", false);
        DeviceApps.install("com.example.bank", "Bank", false);
        DeviceApps.install("com.android.chrome", "Chrome", true);
        DeviceApps.grantLockPermissions();
    }

    @Test
    public void addAProfileThenEnableItFromTheList() {
        Activity main = Screens.mainScreen();
        main.findViewById(R.id.lnAddProfileApplockMain).performClick();
        Activity add = Screens.next(main);

        add.findViewById(R.id.btSaveAddProfileAppLock).performClick();
        assertEquals(context.getString(R.string.add_profile_0_app_selected), ShadowToast.getTextOfLatestToast());
        RecyclerView apps = add.findViewById(R.id.rvAddProfileAppLock);
        DeviceApps.toggle(apps, "Notes");
        DeviceApps.toggle(apps, "Bank");
        add.findViewById(R.id.btSaveAddProfileAppLock).performClick();
        enterName("  ");
        assertEquals(context.getString(R.string.add_profile_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, model.getListAppLock().size());
        enterName("Work");
        assertEquals(2, model.getListAppLockProfileName("Work").size());

        Activity profiles = Screens.next(add);
        row(profiles, "(2) Work").findViewById(R.id.lnItemProfileManageAppLock).performClick();
        accept();
        assertEquals("Work", DeviceApps.lockServiceProfile());
    }

    @Test
    public void editRenamesAndRepicksAppsThenDeleteRemovesTheProfileInUse() {
        model.addAppLock(new AppLock("Work", "com.example.notes", "Notes"));
        model.addAppLock(new AppLock("Home", "com.example.bank", "Bank"));
        Helper.startServiceAppLocked(context, "Home");
        Activity profiles = profileList();

        menu(profiles, "(1) Work", R.string.menu_edit);
        Activity edit = Screens.next(profiles);
        rename(edit, "Home");
        assertEquals(context.getString(R.string.edit_profile_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, model.getListAppLockProfileName("Work").size());
        rename(edit, "Office");
        assertEquals(0, model.getListAppLockProfileName("Work").size());
        RecyclerView apps = edit.findViewById(R.id.rvEditProfileAppLock);
        DeviceApps.toggle(apps, "Notes");
        edit.findViewById(R.id.btSaveEditProfileAppLock).performClick();
        assertEquals(context.getString(R.string.add_profile_0_app_selected), ShadowToast.getTextOfLatestToast());
        DeviceApps.toggle(apps, "Chrome");
        edit.findViewById(R.id.btSaveEditProfileAppLock).performClick();
        assertEquals("com.android.chrome", only(model.getListAppLockProfileName("Office")).getPackageName());

        profiles = profileList();
        menu(profiles, "(1) Home", R.string.menu_delete);
        accept();
        assertEquals(0, model.getListAppLockProfileName("Home").size());
        assertEquals("", LockAppService.profileName);
        assertEquals(null, row(profiles, "(1) Home"));
    }

    @Test
    public void shortcutOpensThePatternScreenThatEnablesTheProfileAndUnlockAllStopsIt() {
        model.addAppLock(new AppLock("Work", "com.example.notes", "Notes"));
        Activity profiles = profileList();
        menu(profiles, "(1) Work", R.string.menu_shortcut);
        Intent install = only(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Work", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        Activity pattern = Robolectric.buildActivity(ActivedProfileActivity.class, shortcut).setup().get();
        Screens.drawPattern(pattern.findViewById(R.id.l9vActivedProfile), "1236");
        assertEquals(context.getString(R.string.login_app_pass_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(null, DeviceApps.lockServiceProfile());
        Screens.drawPattern(pattern.findViewById(R.id.l9vActivedProfile), "1235");
        assertEquals("Work", DeviceApps.lockServiceProfile());
        assertTrue(pattern.isFinishing());

        profiles = profileList();
        profiles.findViewById(R.id.lnUnlockAllProfileManageAppLock).performClick();
        accept();
        assertEquals("", LockAppService.profileName);
        assertEquals(context.getString(R.string.profile_manage_noti_unlock_all_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, model.getListAppLockProfileName("Work").size());
    }

    private Activity profileList() {
        Activity main = Screens.mainScreen();
        main.findViewById(R.id.lnProfileManageApplockMain).performClick();
        return Screens.next(main);
    }

    private static View row(Activity profiles, String text) {
        return DeviceApps.rows((RecyclerView) profiles.findViewById(R.id.rvProfileManageAppLock), R.id.tvNameProfileManageAppLock).get(text);
    }

    private void menu(Activity profiles, String profile, int item) {
        String title = context.getString(item);
        row(profiles, profile).findViewById(R.id.imgMoreProfileManageAppLock).performClick();
        Screens.wait(100);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(profiles.getWindowManager())).getViews();
        ListView items = listIn(views.get(views.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView listIn(View view) {
        ListView list = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; list == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            list = listIn(((ViewGroup) view).getChildAt(i));
        }
        return list;
    }

    private static void rename(Activity edit, String name) {
        ((Toolbar) edit.findViewById(R.id.toolbarEditProfileAppLock)).getMenu()
                .performIdentifierAction(R.id.action_edit_edit_profile_applock, 0);
        enterName(name);
    }

    private static void enterName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEnterProfileNameAddProfileAppLock)).setText(name);
        dialog.findViewById(R.id.btSaveDialogAddProfileAppLock).performClick();
        Screens.wait(100);
    }

    private static <T> T only(List<T> list) {
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.wait(100);
    }
}
