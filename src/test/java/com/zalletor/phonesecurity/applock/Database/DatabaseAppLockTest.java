package com.zalletor.phonesecurity.applock.Database;

import android.content.Context;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock.ModelProfileManageAppLock;
import com.zalletor.phonesecurity.applock.Model.ProfileManageAppLock.ProfileManageAppLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAppLockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anAppIsStoredOncePerProfileAndARenameMovesAllTheProfilesApps() {
        ModelAppLock model = new ModelAppLock(context);
        model.addAppLock(new AppLock("Work", "com.example.notes", "Notes"));
        model.addAppLock(new AppLock("Work", "com.example.bank", "Bank"));
        model.addAppLock(new AppLock("Home", "com.example.notes", "Notes"));
        model.addAppLock(new AppLock("Work", "com.example.notes", "Notes"));
        assertEquals("{Home=1, Work=2}", profiles().toString());

        assertTrue(model.editProfileName("Work", "Office"));
        assertEquals("{Home=1, Office=2}", profiles().toString());
    }

    private Map<String, Integer> profiles() {
        Map<String, Integer> sizes = new TreeMap<>();
        for (ProfileManageAppLock profile : new ModelProfileManageAppLock(context).getListProfile()) {
            sizes.put(profile.getProfileName(), profile.getListAppLocked().size());
        }
        return sizes;
    }
}
