/*
 * Opens PopupActivity with KEY_SCAN set to 2 when three other packages are all absent and
 * ICESettings allows the RAM popup. ICESettings.putPopupRam records the showing first.
 */
package com.zalletor.phonesecurity.applock.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalletor.phonesecurity.applock.View.Popup.PopupActivity;

public class RamReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppManager.isAppInstalled(context, "com.zalletor.smartcooler.phonecooler.cpucooler.master") &&
                !AppManager.isAppInstalled(context, "com.zalletor.smartcooler.phonecooler.cpucooler.master.pro.noads") &&
                !AppManager.isAppInstalled(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster") &&
                ICESettings.isPopupRam(context)  ) {
            ICESettings.putPopupRam(context);
            Intent i = new Intent(context, PopupActivity.class);
            i.putExtra("KEY_SCAN", 2);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
