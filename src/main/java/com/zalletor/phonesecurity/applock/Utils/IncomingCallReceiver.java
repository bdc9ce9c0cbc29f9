package com.zalletor.phonesecurity.applock.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalletor.phonesecurity.applock.Model.CallLock.CallLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.ModelCallLock;

import java.util.ArrayList;

public class IncomingCallReceiver extends BroadcastReceiver {

    private ModelCallLock modelCallLock;
    private ArrayList<CallLock> listCallLock = new ArrayList<>();
    public static final String PHONE_NUMBER = "phone_number_incoming_call";
    public static final String NAME = "name_incoming_call";

    @Override
    public void onReceive(final Context context, Intent intent) {
        modelCallLock = new ModelCallLock(context);
        listCallLock = modelCallLock.getListCallLock();

        String action = intent.getAction();
        Log.d("action_incoming", action);

        if (listCallLock.size() > 0) {
            if (action.equals("android.intent.action.PHONE_STATE")) {
                String phoneNumberIncoming = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.d("action_incoming", phoneNumberIncoming + "-" + action);

                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.d("action_incoming", "EXTRA_STATE_RINGING");
                    // Get phone number and name
                    for (int i = 0; i < listCallLock.size(); i++) {
                        String phoneNumberDatabase = listCallLock.get(i).getPhoneNumber().trim().replaceAll(" ", "");
                        if (phoneNumberIncoming != null && !phoneNumberIncoming.trim().equals("") && phoneNumberDatabase.contains(phoneNumberIncoming.trim())) {
                            // Show view cover
                            Intent intentService = new Intent(context, LockCallServiceView.class);
                            intentService.putExtra(NAME, listCallLock.get(i).getName());
                            intentService.putExtra(PHONE_NUMBER, phoneNumberIncoming);
                            context.startService(intentService);
                            break;
                        }
                    }
                } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) { // On phone call end.
                    Log.d("action_incoming", "EXTRA_STATE_IDLE");
                    // Destroy view cover
                    Intent intentService = new Intent(context, LockCallServiceView.class);
                    context.stopService(intentService);
                    // Delete call log
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            Helper.deleteCallLogFromPhoneNumber(context);
                        }
                    }.start();
                }
            }
        }

    }
}
