package com.zalletor.phonesecurity.applock.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannedString;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.DeviceApps;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.View.Popup.PopupActivity;
import com.zalletor.phonesecurity.applock.View.ScanAppInstall.ScanAppInstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewAppAndPopupsTest {
    private static final int HOUR = 3600 * 1000;
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Intent> intents = new ArrayList<>();

    @Test
    public void aNewAppIsOfferedAndLockItLocksItUnderTheGuestProfile() {
        Helper.stopServiceUnLockAllApps(context);
        DeviceApps.grantLockPermissions();

        assertEquals("[popup 0, offer com.example.notes]", install("com.example.notes", new SpannedString("Notes")));
        assertEquals(context.getString(R.string.other_virus), text(popup(intents.get(0)), R.id.tvScanVirus));

        Activity offer = Robolectric.buildActivity(ScanAppInstallActivity.class, intents.get(1)).setup().get();
        assertEquals("Notes", text(offer, R.id.tvAppNameAppInstall));
        offer.findViewById(R.id.btLockItAppInstall).performClick();
        assertEquals(context.getString(R.string.app_install_locked), text(offer, R.id.tvLockedAppInstall));

        List<AppLock> locked = new ModelAppLock(context).getListAppLock();
        assertEquals(1, locked.size());
        assertEquals("Guest", locked.get(0).getNameProfile());
        assertEquals("com.example.notes", locked.get(0).getPackageName());
        Intent service = Shadows.shadowOf(context).getNextStartedService();
        assertEquals(LockAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("Guest", service.getStringExtra(LockAppService.PROFILE_NAME));
    }

    @Test
    public void popupsComeOncePerFiveHoursAndNotBesideTheAdvertisedApps() {
        assertEquals("[popup 2]", userPresent());
        assertEquals(context.getString(R.string.other_ram), text(popup(intents.get(0)), R.id.tvScanVirus));
        assertEquals("[]", userPresent());
        passTime(5 * HOUR + 60000);
        assertEquals("[popup 2]", userPresent());

        assertEquals("[popup 0, offer com.example.a]", install("com.example.a", "A"));
        assertEquals("[offer com.example.b]", install("com.example.b", "B"));

        install(AppManager.VIRUS_PACKAGE, "Antivirus");
        passTime(5 * HOUR + 60000);
        assertEquals("[]", userPresent());
        assertEquals("[offer com.example.c]", install("com.example.c", "C"));
    }

    @Test
    public void theCoolerPopupComesFromTheServiceAfterFiveHoursWithoutScreenOn() {
        Robolectric.buildService(CoolerService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        passTime(2 * 60000);
        assertEquals("[]", started());

        passTime(5 * HOUR);
        assertEquals("[popup 3]", started());
        Activity popup = popup(intents.get(0));
        assertEquals(context.getString(R.string.other_cooler), text(popup, R.id.tvScanVirus));
        popup.findViewById(R.id.btnScanVirus).performClick();
        assertEquals(Uri.parse("market://details?id=" + AppManager.PHONE_COOLER),
                Shadows.shadowOf(popup).getNextStartedActivity().getData());

        passTime(2 * 60000);
        assertEquals("[]", started());
    }

    /** Lets wall-clock time pass: the times the app keeps in its preferences lie that much further back. */
    private void passTime(int millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (String file : new File(context.getDataDir(), "shared_prefs").list()) {
            SharedPreferences prefs = context.getSharedPreferences(file.replace(".xml", ""), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) entry.getValue() - millis);
                }
            }
            editor.commit();
        }
        Screens.wait(millis);
    }

    /** Installs a package and hands PACKAGE_ADDED to the receiver the manifest names for it, as the system does. */
    private String install(String packageName, CharSequence label) {
        DeviceApps.install(packageName, label, false);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, added);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return started();
    }

    private String userPresent() {
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        return started();
    }

    /** The screens started since the last call, oldest first: popups by kind, offers by package. */
    private String started() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        intents.clear();
        List<String> names = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(context).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
            names.add(0, i.getComponent().getClassName().equals(PopupActivity.class.getName())
                    ? "popup " + i.getIntExtra(PopupActivity.KEY_SCAN, -1)
                    : "offer " + i.getStringExtra(ScanAppInstallReceiver.ID_INSTALL_APP));
        }
        return names.toString();
    }

    private static Activity popup(Intent intent) {
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
