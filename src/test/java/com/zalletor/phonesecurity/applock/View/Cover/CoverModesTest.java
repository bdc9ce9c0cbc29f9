package com.zalletor.phonesecurity.applock.View.Cover;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.DeviceApps;
import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.AppLock.ModelAppLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.FingerLockAppServiceView;
import com.zalletor.phonesecurity.applock.Utils.ForceCloseLockAppServiceView;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.LockAppService;
import com.zalletor.phonesecurity.applock.Utils.LockAppServiceView;
import com.zalletor.phonesecurity.applock.Utils.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverModesTest {
    private static final String CHAT = "org.example.chat";

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void coverModesAreChosenThroughTheirTutorialScreens() {
        Activity main = Screens.mainScreen();
        main.findViewById(R.id.lnCoverAdvanceMain).performClick();
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        cover.get().findViewById(R.id.lnForceCloseCover).performClick();
        Activity forceClose = Screens.next(cover.get());
        View ok = forceClose.findViewById(R.id.btOkForceClose);
        ok.performLongClick();
        assertEquals(0, MySetting.getModeCover(context));
        ok.performClick();
        ok.performClick();
        ok.performLongClick();
        assertEquals(1, MySetting.getModeCover(context));
        assertEquals(context.getString(R.string.cover_success), ShadowToast.getTextOfLatestToast());
        forceClose.findViewById(R.id.btContinueForceClose).performClick();
        assertTrue(forceClose.isFinishing());
        cover.pause().resume();
        assertChosen(cover.get(), R.id.imgForceCloseCover);

        cover.get().findViewById(R.id.lnFingerCover).performClick();
        Activity finger = Screens.next(cover.get());
        View tap = finger.findViewById(R.id.imgFingerTapFinger);
        tap.performClick();
        tap.performClick();
        tap.performLongClick();
        assertEquals(2, MySetting.getModeCover(context));
        finger.findViewById(R.id.btContinueFinger).performClick();
        assertTrue(finger.isFinishing());
        cover.pause().resume();
        assertChosen(cover.get(), R.id.imgFingerCover);

        cover.get().findViewById(R.id.lnNoneCover).performClick();
        assertEquals(0, MySetting.getModeCover(context));
        assertChosen(cover.get(), R.id.imgNoneCover);
    }

    @Test
    public void chosenCoverIsShownAndOpensThePatternOnlyAfterDoubleTapAndLongPress() {
        new ModelAppLock(context).addAppLock(new AppLock("Guest", CHAT, "Chat"));
        Helper.startServiceAppLocked(context, "Guest");
        Robolectric.buildService(LockAppService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        onTop(CHAT);

        MySetting.putModeCover(context, 1);
        Screens.wait(1600);
        Service forceClose = startCover(ForceCloseLockAppServiceView.class);
        passCover(forceClose, R.id.btOkForceClose);

        MySetting.putModeCover(context, 2);
        leaveAndComeBack();
        Service finger = startCover(FingerLockAppServiceView.class);
        passCover(finger, R.id.imgFingerTapFinger);
    }

    @Test
    public void forceCloseCoverNamesTheLockedAppWhoseLabelIsStyled() {
        DeviceApps.install(CHAT, new SpannedString("Chat"), false);
        Activity forceClose = Robolectric.buildActivity(ForceCloseActivity.class,
                new Intent(context, ForceCloseActivity.class).putExtra("", CHAT)).setup().get();
        assertEquals(context.getString(R.string.cover_app_name_force_close, "Chat"),
                ((TextView) forceClose.findViewById(R.id.tvAppNameForceClose)).getText().toString());
    }

    private void leaveAndComeBack() {
        onTop("org.example.home");
        Screens.wait(800);
        onTop(CHAT);
        Screens.wait(800);
    }

    // the app asks for the events up to now, the end excluded: the event is a moment ago
    private void onTop(String packageName) {
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private Service startCover(Class<? extends Service> coverClass) {
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(coverClass.getName(), intent.getComponent().getClassName());
        assertEquals(CHAT, intent.getStringExtra(""));
        // started again while it shows, it stays one cover
        int shown = windows().size();
        Service cover = Robolectric.buildService(coverClass, intent).create().startCommand(0, 1).startCommand(0, 2).get();
        assertEquals(shown + 1, windows().size());
        return cover;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    // a long press alone does nothing; a double tap then a long press hands over to the pattern cover for the app
    private void passCover(Service cover, int button) {
        List<View> views = windows();
        View view = views.get(views.size() - 1).findViewById(button);
        view.performLongClick();
        assertFalse(shadowOf(cover).isStoppedBySelf());
        view.performClick();
        view.performClick();
        view.performLongClick();
        assertTrue(shadowOf(cover).isStoppedBySelf());
        Intent pattern = shadowOf(cover).getNextStartedService();
        assertEquals(LockAppServiceView.class.getName(), pattern.getComponent().getClassName());
        assertEquals(CHAT, pattern.getStringExtra(""));
    }

    private static void assertChosen(Activity cover, int mark) {
        for (int id : new int[]{R.id.imgNoneCover, R.id.imgForceCloseCover, R.id.imgFingerCover}) {
            assertEquals(id == mark ? View.VISIBLE : View.GONE, cover.findViewById(id).getVisibility());
        }
    }
}
