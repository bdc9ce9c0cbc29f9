package com.zalletor.phonesecurity.applock.View.Main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.View.Discovery.AppFragment;
import com.zalletor.phonesecurity.applock.View.Discovery.DiscoveryActivity;
import com.zalletor.phonesecurity.applock.View.Discovery.FeaturedFragment;
import com.zalletor.phonesecurity.applock.View.Discovery.GameFragment;
import com.zalletor.phonesecurity.applock.View.FakeGift.FakeGiftActivity;
import com.zalletor.phonesecurity.applock.View.FakeGift.NoneGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theFakeGiftWithoutInternetEndsOnTheOfferToTurnOnWifi() {
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity main = Screens.mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_fake_gift_main);
        Activity gift = Screens.next(main);
        assertTrue(gift instanceof FakeGiftActivity);

        Screens.wait(10000);
        Activity none = Screens.next(gift);
        assertTrue(none instanceof NoneGiftActivity);
        assertTrue(gift.isFinishing());
        none.findViewById(R.id.tvAllowFakeGift).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(none).getNextStartedActivity().getAction());
    }

    @Test
    public void discoveryShowsThreeGridsWhoseEntriesLeadToTheirStorePages() {
        Activity main = Screens.mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_discovery_main);
        AppCompatActivity discovery = (AppCompatActivity) Screens.next(main);
        assertTrue(discovery instanceof DiscoveryActivity);

        TabLayout tabs = discovery.findViewById(R.id.tabLayoutDiscovery);
        String[] titles = {context.getString(R.string.screens_discovery_featured),
                context.getString(R.string.screens_discovery_app), context.getString(R.string.screens_discovery_game)};
        Class<?>[] pages = {FeaturedFragment.class, AppFragment.class, GameFragment.class};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            Screens.wait(1000);
            GridView grid = shownGrid(discovery, pages[i]);
            assertTrue(grid.getCount() > 0);
            for (int item = 0; item < grid.getCount(); item++) {
                View entry = grid.getAdapter().getView(item, null, grid);
                entry.findViewById(R.id.btInstallItemDiscovery).performClick();
                Uri store = Shadows.shadowOf(discovery).getNextStartedActivity().getData();
                assertEquals("market", store.getScheme());
                assertTrue(store.toString(), store.getQueryParameter("id").matches("[A-Za-z][\\w]*(\\.[A-Za-z][\\w]*)+"));
            }
        }
    }

    @Test
    public void leavingDiscoveryBeforeItsAdAnswersLeavesNoAdCallbackToTheClosedPage() {
        ActivityController<DiscoveryActivity> discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup();
        TabLayout tabs = discovery.get().findViewById(R.id.tabLayoutDiscovery);
        tabs.getTabAt(2).select();
        assertTrue(shownGrid(discovery.get(), GameFragment.class).getCount() > 0);
        ShadowLog.clear();
        discovery.pause().stop().destroy();
        Screens.wait(1000);
        assertTrue(ShadowLog.getLogsForTag("showadmob").isEmpty());
    }

    private static GridView shownGrid(AppCompatActivity discovery, Class<?> page) {
        for (Fragment fragment : discovery.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page && fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.grReaturedDiscovery);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }
}
