package com.zalletor.phonesecurity.applock.View.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
        MySetting.putMailSecurity(context, "owner@example.org");
    }

    @Test
    public void changePatternThenSecurityMailFromTheMainMenu() {
        Activity main = Screens.mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_setting_main);
        Activity setting = Screens.next(main);
        assertTrue(setting instanceof SettingActivity);

        setting.findViewById(R.id.lnChangePassSetting).performClick();
        Activity changePass = Screens.next(setting);
        assertTrue(changePass instanceof ChangePassActivity);
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "1236");
        assertEquals(context.getString(R.string.setting_change_pass_incorrect), ShadowToast.getTextOfLatestToast());
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "1235");
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "14789");
        assertEquals("1235", MySetting.getPassWord(context));
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "14789");
        assertEquals("14789", MySetting.getPassWord(context));
        assertTrue(changePass.isFinishing());

        setting.findViewById(R.id.lnChangeMailSetting).performClick();
        Activity changeMail = Screens.next(setting);
        assertTrue(changeMail instanceof ChangeEmailActivity);
        ((EditText) changeMail.findViewById(R.id.edtEnterEmailChangeEmail)).setText("new@example.org");
        Screens.drawPattern(changeMail.findViewById(R.id.l9vChangeEmail), "14789");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new@example.org", MySetting.getMailSecurity(context));
        assertEquals(context.getString(R.string.setting_change_email_success), ShadowToast.getTextOfLatestToast());
        assertTrue(changeMail.isFinishing());
    }

    @Test
    public void changesAreRefusedOnShortOrMismatchedPatternWrongPatternOrMailWithoutAt() {
        Activity changePass = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "123");
        assertEquals(context.getString(R.string.init_pass_notify_4_character), ShadowToast.getTextOfLatestToast());
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "1235");
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "14789");
        Screens.drawPattern(changePass.findViewById(R.id.l9vChangePass), "1478");
        assertEquals(context.getString(R.string.init_pass_notify_retype_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals("1235", MySetting.getPassWord(context));
        assertFalse(changePass.isFinishing());

        Activity changeMail = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        EditText edtMail = changeMail.findViewById(R.id.edtEnterEmailChangeEmail);
        edtMail.setText("new@example.org");
        Screens.drawPattern(changeMail.findViewById(R.id.l9vChangeEmail), "1236");
        assertEquals(context.getString(R.string.login_app_pass_incorrect), ShadowToast.getTextOfLatestToast());
        edtMail.setText("new.example.org");
        Screens.drawPattern(changeMail.findViewById(R.id.l9vChangeEmail), "1235");
        assertEquals(context.getString(R.string.init_pass_notity_email_security_incorrect),
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("owner@example.org", MySetting.getMailSecurity(context));
        edtMail.setText("new@example.org");
        Screens.drawPattern(changeMail.findViewById(R.id.l9vChangeEmail), "1235");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("owner@example.org", MySetting.getMailSecurity(context));
        assertFalse(changeMail.isFinishing());
    }
}
