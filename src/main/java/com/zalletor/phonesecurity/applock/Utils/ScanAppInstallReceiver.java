/*
 * Reacts to a broadcast by possibly showing a one-time scan popup and then opening a scan screen
 * for the package named in the intent data. The popup is considered only when none of three
 * specific packages is installed and the popup setting check passes. Both screens are started from
 * the receiver's context, so each launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from outside an activity.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalletor.phonesecurity.applock.View.Popup.PopupActivity;
import com.zalletor.phonesecurity.applock.View.ScanAppInstall.ScanAppInstallActivity;

public class ScanAppInstallReceiver extends BroadcastReceiver {
    public static final String ID_INSTALL_APP = "package_name_app_installed";
    /**
     * Instance field that is overwritten on every onReceive call and then passed to notification.
     */
    String packageName = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The checks are nested, so the popup is considered only when all three packages are
        // absent.
        if (!AppManager.isAppInstalled(context, "com.zalletor.smartcooler.phonecooler.cpucooler.master")) {
            if (!AppManager.isAppInstalled(context, "com.zalletor.ramoptimizer.booster")) {
                if (!AppManager.isAppInstalled(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")){
                    if(ICESettings.isPopupScanVirus(context)){
                        // The setting is written before the popup launches, so the write happens
                        // even if startActivity fails.
                        ICESettings.putPopupScanVirus(context);
                        Intent intentpopup = new Intent(context, PopupActivity.class);
                        intentpopup.putExtra("KEY_SCAN",  0);
                        intentpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentpopup);
                    }

                }
            }

        }

        try {
            // The data string is expected in the form "package:<name>"; if the intent has no data
            // it is null, and the contains call below throws, which the catch block logs.
            packageName = intent.getDataString();
            if (packageName.contains("package:")) {
                // For example "package:com.example.app" becomes "com.example.app"; data without
                // the prefix opens no scan screen.
                packageName = packageName.replace("package:", "");
                notification(context, packageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void notification(Context context, String packageName) {
        Intent intent = new Intent(context, ScanAppInstallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ID_INSTALL_APP, packageName);
        context.startActivity(intent);
    }

}
