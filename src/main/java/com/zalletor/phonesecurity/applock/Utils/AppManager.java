/*
 * Opens another app by package name, or sends the user to its Play Store page when it is missing
 * or can't be launched. onClickApp chains isAppInstalled, openApp and callPlayStore in that order.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppManager {
    /**
     * APP_LOCK_PACKAGE and APP_PACKAGE_NAME hold the same string; the other constants name
     * companion packages, and CoolerReceiver checks RAM_PACKAGE and VIRUS_PACKAGE.
     */
    public static final String APP_LOCK_PACKAGE = "com.zalletor.phonesecurity.applock";

    public static final String PHONE_COOLER = "com.zalletor.smartcooler.phonecooler.cpucooler.master";
    public static final String PHONE_COOLER_PRO = "com.zalletor.smartcooler.phonecooler.cpucooler.master.pro.noads";
    public static final String BATTERY_PACKAGE = "com.zalletor.batterysaver.batterydoctor.phonecooler";
    public static final String PHONE_COOLER_FREE_ADS_PACKAGE = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.noads.pro";

    public static final String RAM_PACKAGE = "com.zalletor.ramoptimizer.booster";
    public static final String VIRUS_PACKAGE = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster";
    public static final String APP_PACKAGE_NAME = "com.zalletor.phonesecurity.applock";

    public static void onClickApp(Context context, String packagename) {
        // Short-circuit: a missing app goes straight to the store without a launch attempt, and an
        // installed app whose launch returns false also ends up there.
        if (!isAppInstalled(context, packagename) || !openApp(context, packagename)) {
            callPlayStore(context, packagename);
        }
    }

    /**
     * Installed means getPackageInfo didn't throw NameNotFoundException; the returned info itself
     * is discarded.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // Null when the package has no launcher activity, which counts as a failed open.
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void callPlayStore(Context context, String packName) {
        if (packName.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(packName)));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packName)));
            }
        }

    }
}
