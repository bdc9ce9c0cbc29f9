package com.zalletor.phonesecurity.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.LoginApp.LoginAppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

// What the tests share: drawing a pattern by touch, the main screen as a logged-in user opens it, and opening
// the screen an activity starts.
public final class Screens {
    private Screens() {
    }

    /** Drags a finger over the nodes (1..9, top row 1,2,3) of a pattern view, then lifts it. */
    public static void drawPattern(View patternView, String nodes) {
        if (patternView.getWidth() == 0) {
            patternView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            patternView.layout(0, 0, 300, 300);
        }
        long time = SystemClock.uptimeMillis();
        float[] point = new float[2];
        for (int i = 0; i < nodes.length(); i++) {
            int node = nodes.charAt(i) - '1';
            point[0] = (node % 3 + 0.5f) * patternView.getWidth() / 3;
            point[1] = (node / 3 + 0.5f) * patternView.getHeight() / 3;
            touch(patternView, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point);
        }
        touch(patternView, time, MotionEvent.ACTION_UP, point);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long downTime, int action, float[] point) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The main screen after logging in with pattern 1235; background loads run at once. */
    public static Activity mainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        drawPattern(login.findViewById(R.id.l9vLoginApp), "1235");
        Activity main = next(login);
        wait(100);
        return main;
    }

    /** The activity that the given one started last, created and resumed; null when it started none. */
    public static Activity next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, as time passes on the device. */
    public static void wait(int millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
