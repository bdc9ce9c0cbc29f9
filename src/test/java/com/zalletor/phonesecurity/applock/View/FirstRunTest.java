package com.zalletor.phonesecurity.applock.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.InitPassword.InitPasswordActivity;
import com.zalletor.phonesecurity.applock.View.Main.MainActivity;
import com.zalletor.phonesecurity.applock.View.SflashScreen.SflashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Test
    public void consentPatternTwiceAndMailLeadToTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Activity splash = Screens.next(main);
        assertTrue(splash instanceof SflashScreenActivity);

        splash.findViewById(R.id.btGetStartedSflash).performClick();
        Activity init = Screens.next(splash);
        assertTrue(init instanceof InitPasswordActivity);

        Screens.drawPattern(init.findViewById(R.id.l9vInitPass), "123");
        assertEquals(context.getString(R.string.init_pass_notify_4_character), ShadowToast.getTextOfLatestToast());
        Screens.drawPattern(init.findViewById(R.id.l9vInitPass), "1235");
        Screens.drawPattern(init.findViewById(R.id.l9vInitPass), "1236");
        assertEquals(context.getString(R.string.init_pass_notify_retype_incorrect), ShadowToast.getTextOfLatestToast());
        Screens.drawPattern(init.findViewById(R.id.l9vInitPass), "1235");
        assertEquals("1235", MySetting.getPassWord(context));
        assertFalse(MySetting.isFirstOpen(context));

        ((EditText) init.findViewById(R.id.edtGmailInitPass)).setText("owner.example.org");
        init.findViewById(R.id.btSaveInitPass).performClick();
        assertEquals(context.getString(R.string.init_pass_notity_email_security_incorrect), ShadowToast.getTextOfLatestToast());
        ((EditText) init.findViewById(R.id.edtGmailInitPass)).setText("owner@example.org");
        init.findViewById(R.id.btSaveInitPass).performClick();
        assertEquals("owner@example.org", MySetting.getMailSecurity(context));

        Activity mainScreen = Screens.next(init);
        assertTrue(mainScreen instanceof MainActivity);
        assertFalse(mainScreen.isFinishing());
    }
}
