package com.zalletor.phonesecurity.applock.Utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    @Test
    public void theAccessFlagIsSetWhileTheSystemRunsTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        List<ResolveInfo> listeners = context.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(1, listeners.size());
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listeners.get(0).serviceInfo.permission);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertFalse(preferences.getBoolean(NotificationListener.KEY_ACCESS_NOTIFICATION, false));
        ServiceController<? extends Service> listener = Robolectric.buildService(
                Class.forName(listeners.get(0).serviceInfo.name).asSubclass(Service.class), bind).create();
        assertTrue(preferences.getBoolean(NotificationListener.KEY_ACCESS_NOTIFICATION, false));
        listener.destroy();
        assertFalse(preferences.getBoolean(NotificationListener.KEY_ACCESS_NOTIFICATION, true));
    }
}
