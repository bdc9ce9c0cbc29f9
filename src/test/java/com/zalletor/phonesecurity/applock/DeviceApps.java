package com.zalletor.phonesecurity.applock;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Utils.LockAppService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

// Shared by the app-lock tests: apps on the device, lock permissions, list rows.
public final class DeviceApps {
    private DeviceApps() {
    }

    /** A package with a launcher activity, user-installed or system; its label may be styled text. */
    public static void install(String packageName, CharSequence label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        device.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(main, launcher);
    }

    /** The user grants drawing over other apps and usage access. */
    public static void grantLockPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The list's rows that have the text view (by id), by its text, in order. */
    public static Map<String, View> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                rows.put(text.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    /** Clicks the lock of the app row with the label; fails when the list has no such row. */
    public static void toggle(RecyclerView list, String label) {
        View row = rows(list, R.id.tvAppNameAddProfileAppLock).get(label);
        if (row == null) {
            throw new AssertionError(label + " is not in the list");
        }
        row.findViewById(R.id.imgLockAddProfileAppLock).performClick();
        Screens.wait(100);
    }

    /** The profile the lock service was last started with, or null. */
    public static String lockServiceProfile() {
        String profile = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(LockAppService.class.getName())) {
                profile = intent.getStringExtra(LockAppService.PROFILE_NAME);
            }
        }
        return profile;
    }
}
