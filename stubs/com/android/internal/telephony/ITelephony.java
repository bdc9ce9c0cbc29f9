// Stand-in for the platform's hidden ITelephony, declared as apps did themselves: the two calls the app makes on the object it gets reflectively from TelephonyManager.getITelephony().
package com.android.internal.telephony;

public interface ITelephony {
    void answerRingingCall();

    boolean endCall();
}
