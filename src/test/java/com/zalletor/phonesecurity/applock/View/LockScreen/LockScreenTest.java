package com.zalletor.phonesecurity.applock.View.LockScreen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.CoolerService;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.ChargeScreen.ChargeScreenFragment;
import com.zalletor.phonesecurity.applock.View.Main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private static final int MINUTE = 60000;
    private final Application context = RuntimeEnvironment.getApplication();
    private ActivityController<LockScreenActivity> shown;

    /** A first run (its welcome screen notes the time), the pattern set, then the main screen and the service it starts. */
    @Before
    public void installSetUpAndOpen() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Screens.next(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        Activity main = Screens.mainScreen();
        Intent service = Shadows.shadowOf(main).getNextStartedService();
        assertEquals(CoolerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CoolerService.class, service).create();
    }

    @Test
    public void screenOffWhileChargingShowsTheChargeScreenAndSlidingItAwayCloses() {
        battery(BatteryManager.BATTERY_PLUGGED_AC, 80);
        passTime(31 * MINUTE);
        AppCompatActivity lock = screenOff();
        assertTrue(page(lock) instanceof ChargeScreenFragment);
        assertEquals("80%", ((TextView) lock.findViewById(R.id.tvPercentBatterUnlockScreen)).getText().toString());

        ViewPager pager = lock.findViewById(R.id.vpLockScreen);
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        for (int i = 0; i <= 10; i++) {
            float x = pager.getWidth() * (0.9f - 0.08f * i);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, x, y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());

        TextView clock = lock.findViewById(R.id.tvTimeUnlockScreen);
        shown.pause().stop().destroy();
        clock.setText("");
        Screens.wait(MINUTE);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void theLockScreenWaitsHalfAnHourAfterSetUpAndShowsTheClockOffCharge() {
        battery(0, 50);
        assertNull(screenOff());
        passTime(28 * MINUTE);
        assertNull(screenOff());
        passTime(3 * MINUTE);
        AppCompatActivity lock = screenOff();
        assertTrue(page(lock) instanceof LockScreeenFragment);
    }

    private void battery(int plugged, int level) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Turns the screen off; the lock screen it brings, or null. */
    private AppCompatActivity screenOff() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (Shadows.shadowOf(context).getNextStartedActivity() != null) {
            continue;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf(context).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        shown = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        return shown.get();
    }

    /** The first page of the lock screen's pager. */
    private static Fragment page(AppCompatActivity lock) {
        return lock.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpLockScreen + ":0");
    }

    /** Lets time pass: the time the app noted lies that much further back, and the main looper runs on. */
    private void passTime(int millis) {
        SharedPreferences prefs = context.getSharedPreferences(MySetting.SETTINGS, Context.MODE_PRIVATE);
        prefs.edit().putLong(MySetting.KEY_OPEN_LOCKSCREEN, prefs.getLong(MySetting.KEY_OPEN_LOCKSCREEN, 0) - millis).commit();
        Screens.wait(millis);
    }
}
