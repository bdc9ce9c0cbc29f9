/*
 * Reacts to a broadcast by opening PopupActivity, unless the app named by AppManager.RAM_PACKAGE
 * or VIRUS_PACKAGE is installed or ICESettings.isPopupCooler returns false. Before launching, it
 * records the popup through putPopupCooler and putPopupScreen30.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CoolerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppManager.isAppInstalled(context, AppManager.RAM_PACKAGE)
                || AppManager.isAppInstalled(context, AppManager.VIRUS_PACKAGE)) {
            return;
        }

        if (ICESettings.isPopupCooler(context)) {
            ICESettings.putPopupCooler(context);
            ICESettings.putPopupScreen30(context);
            Intent intentPopup = new Intent();
            intentPopup.setClassName(Constant.APP_PACKAGE_NAME, "com.zalletor.phonesecurity.applock.View.Popup.PopupActivity");
            intentPopup.putExtra("KEY_SCAN", 3);
            // Needed because a receiver's context is not an Activity, so starting an activity from
            // it requires a new task.
            intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentPopup);
        }
    }
}
