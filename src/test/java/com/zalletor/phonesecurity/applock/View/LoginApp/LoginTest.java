package com.zalletor.phonesecurity.applock.View.LoginApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.Constant;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.Main.MainActivity;
import com.zalletor.phonesecurity.applock.View.SflashScreen.SflashScreen2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GreenMail greenMail;

    @Before
    public void setUp() {
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        greenMail.setUser(Constant.ACCOUNT_EMAIL_SENDER, Constant.PASS_EMAIL_SENDER);
        greenMail.start();
        System.setProperty("applock.smtp.host", "127.0.0.1");
        System.setProperty("applock.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        System.setProperty("applock.smtp.starttls.required", "false");
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
    }

    @After
    public void tearDown() {
        System.clearProperty("applock.smtp.host");
        System.clearProperty("applock.smtp.port");
        System.clearProperty("applock.smtp.starttls.required");
        greenMail.stop();
    }

    @Test
    public void splashThenPatternLoginAndForgottenPatternIsMailed() throws Exception {
        MySetting.putMailSecurity(context, "owner@example.org");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(main.isFinishing());
        Activity splash = Screens.next(main);
        assertTrue(splash instanceof SflashScreen2Activity);
        Screens.wait(5000);
        Activity login = Screens.next(splash);
        assertTrue(login instanceof LoginAppActivity);

        Screens.drawPattern(login.findViewById(R.id.l9vLoginApp), "1236");
        assertEquals(context.getString(R.string.login_app_pass_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        forgotPassword(login);
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        assertToast(context.getString(R.string.restore_pass_sent, "owner@example.org"));
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("owner@example.org", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(mails[0].getContent().toString().contains("1235"));

        Screens.drawPattern(login.findViewById(R.id.l9vLoginApp), "1235");
        Activity mainScreen = Screens.next(login);
        assertTrue(mainScreen instanceof MainActivity);
        assertFalse(mainScreen.isFinishing());
        assertNotNull(mainScreen.findViewById(R.id.viewPagerMain));
    }

    @Test
    public void anotherAppSettingTheLoginExtraGetsTheSplashNotTheMainScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(context.getPackageName(), MainActivity.class.getName())
                .putExtra(LoginAppActivity.ID_LOGIN_APP, true);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(Screens.next(main) instanceof SflashScreen2Activity);
    }

    @Test
    public void forgotPasswordWithoutSecurityMailSendsNothing() {
        Activity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        forgotPassword(login);
        assertEquals(context.getString(R.string.login_app_not_provided_email), ShadowToast.getTextOfLatestToast());
        assertFalse(greenMail.waitForIncomingEmail(1500, 1));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    public void forgottenPatternIsNotMailedWhereTheServerOffersNoStartTls() throws Exception {
        System.clearProperty("applock.smtp.starttls.required");
        MySetting.putMailSecurity(context, "owner@example.org");
        forgotPassword(Robolectric.buildActivity(LoginAppActivity.class).setup().get());
        assertToast(context.getString(R.string.restore_pass_failed));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    // the mail is sent in the background; its toast comes on the main thread
    private static void assertToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void forgotPassword(Activity login) {
        shadowOf(login).clickMenuItem(R.id.action_forgot_your_pass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
