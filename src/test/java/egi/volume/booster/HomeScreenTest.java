/*
 * Robolectric tests for the OpeningMain home screen. Each test works on a fresh activity: it taps
 * a view by id, takes the next intent the activity started from its shadow, and compares that
 * intent's target class, action or flags. The tile test runs its taps twice. The ad test turns the
 * static EverGreen_const.isActive_adMob off around its own launch. The drawer test calls the
 * drawer's listener by hand. The last test checks the native ad container and the permissions
 * requested at startup.
 */
package egi.volume.booster;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import egi.volume.booster.ads.EverGreen_const;
import egi.volume.booster.djmixer.ActivityMain_AndroPV;
import egi.volume.booster.drumpad.MAGS_MainActivity;
import egi.volume.booster.musicplayer.Activity.MainActivity;
import egi.volume.booster.volumebooster.FAGS_FirstActivity;
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Reassigned by launch before every test, so no screen state carries from one test to the
     * next.
     */
    OpeningMain home;

    @Before
    public void launch() {
        home = Robolectric.buildActivity(OpeningMain.class).setup().get();
        // Drops any activity started while the screen was set up, so the first read in a test
        // returns only what a tap started.
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * Clicks the view with this id and returns the activity it started, or null if none. The
     * shadow hands each started intent out once, so a second read with no new start gives null.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int id) {
        // Compares class names because the intent's component holds only a name. If a tap starts
        // nothing, tap returns null and this line throws.
        assertEquals(screen.getName(), tap(id).getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirScreensEachTimeThroughTheAds() {
        // Two rounds check that every tile still starts its screen on a second tap, not only on
        // the first.
        for (int time = 0; time < 2; time++) {
            assertOpens(ActivityMain_AndroPV.class, R.id.dj);
            assertOpens(MainActivity.class, R.id.musicp);
            assertOpens(FAGS_FirstActivity.class, R.id.volumee);
            assertOpens(MAGS_MainActivity.class, R.id.drumpad);
            Intent bass = tap(R.id.boosterad);
            assertEquals(FAGS_FirstActivity.class.getName(), bass.getComponent().getClassName());
            // Masks the flags so only the clear-top bit is tested, whatever other flags the intent
            // carries.
            assertTrue((bass.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("android.intent.action.MUSIC_PLAYER", tap(R.id.playad).getAction());
            // Every earlier tap had its intent consumed, so null here means no tap started a
            // second activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void withAdsOffTheVideoTilesOpenAtOnce() {
        // The flag is static, so it is set before launch rebuilds the screen, and finally puts it
        // back so later tests see it true again.
        EverGreen_const.isActive_adMob = false;
        try {
            launch();
            assertOpens(FAGS_FirstActivity.class, R.id.boosterad);
            assertEquals("android.intent.action.MUSIC_PLAYER", tap(R.id.playad).getAction());
        } finally {
            EverGreen_const.isActive_adMob = true;
        }
    }

    @Test
    public void navEntriesOpenTheirScreensAndTheDrawerShowsAndHidesTheMenu() {
        assertOpens(ActivityMain_AndroPV.class, R.id.djnav);
        assertOpens(MainActivity.class, R.id.musicnav);
        assertOpens(FAGS_FirstActivity.class, R.id.volumenav);
        assertOpens(MAGS_MainActivity.class, R.id.drumsnav);

        DuoDrawerLayout drawer = (DuoDrawerLayout) home.findViewById(R.id.drawer);
        View menu = home.findViewById(R.id.menu_drawer);
        // The drawer tells its listener, the app's toggle, when it has opened or closed.
        DrawerLayout.DrawerListener toggle = ReflectionHelpers.getField(drawer, "mListener");
        // The listener is driven by hand rather than by a swipe; opening again after a close
        // checks the menu visibility switches both ways more than once.
        toggle.onDrawerOpened(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        toggle.onDrawerClosed(menu);
        assertEquals(View.GONE, menu.getVisibility());
        toggle.onDrawerOpened(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void nativeAdsFillTheirContainerAndPermissionsAreAsked() {
        ViewGroup container = (ViewGroup) home.findViewById(R.id.native_ad_container);
        // The container should hold a single view, and that view's first child should have six
        // children.
        assertEquals(1, container.getChildCount());
        assertEquals(6, ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildCount());
        // assertArrayEquals compares element by element, so the four permissions must be in this
        // order in the last request the activity made.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }
}
