/*
 * Robolectric tests for MEGS_MusicEffects. In each test a one-minute song is added through Host
 * and MusicService is bound and asked to play before the screen is built. The knob test turns the
 * front and base knobs, the balance knobs, the mono button and a spinner. It reads the results
 * from MusicService's static effects, from the channel volumes of the shadowed MediaPlayer, and
 * from SharedEqualizer. Other tests check the intents the buttons start, the warning shown when
 * SharedEqualizer.equalizer is null, and that stopping a screen releases its service connection.
 */
package egi.volume.booster.volumebooster;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import egi.volume.booster.R;
import egi.volume.booster.host.Host;
import egi.volume.booster.volumebooster.crollerTest.Croller;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The effects screen with the service bound and a song playing. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * Bound in setUp; assertVolumes reads the channel volumes of its mPlayer.
     */
    MusicService service;
    MEGS_MusicEffects effects;

    @Before
    public void setUp() {
        Host.setUp();
        Host.addSong("Alpha", "Ann", 60000);
        service = Host.bindMusicService();
        // Each idle runs what the previous call queued, so the bind completes before the play
        // request, and playback is under way before the screen is built.
        idleMainLooper();
        service.processPlayPauseRequest();
        idleMainLooper();
        effects = Robolectric.buildActivity(MEGS_MusicEffects.class).setup().get();
    }

    private void assertVolumes(float left, float right) {
        ShadowMediaPlayer player = shadowOf(service.mPlayer);
        // Volumes are floats, so they are compared within 0.001.
        assertEquals(left, player.getLeftVolume(), 0.001);
        assertEquals(right, player.getRightVolume(), 0.001);
    }

    private Intent click(int id) {
        effects.findViewById(id).performClick();
        return shadowOf(effects).getNextStartedActivity();
    }

    @Test
    public void knobsMonoAndReverbDriveTheEffects() {
        // An equalizer exists here, so no warning dialog should appear, unlike in the test that
        // clears it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Touching the right of the front bass knob turns it a quarter, and the base knob carries
        // that to the bass boost and the bass band.
        View bass = effects.findViewById(R.id.bass_boost);
        long now = SystemClock.uptimeMillis();
        // The touch is at the knob's right edge and half its height. A down event alone is enough
        // to set the level.
        bass.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bass.getWidth() - 1, bass.getHeight() / 2f, 0));
        // The headphone toast appears on this first change.
        assertEquals(effects.getString(R.string.headphonetoast), ShadowToast.getTextOfLatestToast());
        // The strength 250 must reach both the service's bass boost and the base knob.
        assertEquals(250, MusicService.bassBoost.getRoundedStrength());
        assertEquals(250, ((CircularSeekBar) effects.findViewById(R.id.base_bass)).getProgress());
        // getBand takes milliHertz, so this is the band holding 8 kHz. Its level should rise from
        // -1500 by the knob's 250, to -1250.
        assertEquals(-1500 + 250, SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer.getBand(8000000)));

        ((Croller) effects.findViewById(R.id.virtualizer)).setProgress(700);
        // Setting either virtualizer knob carries over to the other knob and to
        // MusicService.virtualizer, whichever knob is turned.
        assertEquals(700, MusicService.virtualizer.getRoundedStrength());
        Croller baseVirtualizer = (Croller) effects.findViewById(R.id.base_virtu);
        assertEquals(700, baseVirtualizer.getProgress());
        baseVirtualizer.setProgress(300);
        assertEquals(300, MusicService.virtualizer.getRoundedStrength());

        Croller balance = (Croller) effects.findViewById(R.id.balance1);
        // Balance 750 should give left 0.5 and right 1. Balance 250 later gives the mirror, left 1
        // and right 0.5.
        balance.setProgress(750);
        assertVolumes(0.5f, 1f);
        // Moving one balance knob moves the other to match.
        assertEquals(750, ((Croller) effects.findViewById(R.id.balance0)).getProgress());
        // Mono sets both channels to 1 and holds them there while the balance moves to 250.
        click(R.id.monobtn);
        assertVolumes(1f, 1f);
        balance.setProgress(250);
        assertVolumes(1f, 1f);
        // The second click ends mono and applies the balance set in the meantime, 250, so left is
        // 1 and right is 0.5.
        click(R.id.monobtn);
        assertVolumes(1f, 0.5f);
        ((Croller) effects.findViewById(R.id.balance0)).setProgress(750);
        // The second balance knob drives the volumes as well.
        assertVolumes(0.5f, 1f);

        ((Spinner) effects.findViewById(R.id.spinner1)).setSelection(3);
        // The spinner's selection callback is posted, so the looper runs before the preset is
        // read.
        idleMainLooper();
        // Selection 3 should make preset 5 current. The 500 Hz band (getBand takes milliHertz)
        // then sits at -1500 + 2000 = 500.
        assertEquals(5, SharedEqualizer.equalizer.getCurrentPreset());
        assertEquals(-1500 + 2000, SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer.getBand(500000)));

        // Each ad holder should have gained exactly one child view.
        assertEquals(1, ((ViewGroup) effects.findViewById(R.id.adView)).getChildCount());
        assertEquals(1, ((ViewGroup) effects.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void buttonsOpenPrizeStoreAppLinkWhenOnlineAndTheHub() {
        assertEquals(PAGS_PrizeActivity.class.getName(), click(R.id.gifttt).getComponent().getClassName());
        // themebtn's intent carries this fixed details-page address.
        assertEquals("https://play.google.com/store/apps/details?id=com.bank.volume.booster",
                click(R.id.themebtn).getDataString());
        // With a network up, ibAppLogo opens the address held in its own content description.
        assertEquals(effects.findViewById(R.id.ibAppLogo).getContentDescription(), click(R.id.ibAppLogo).getDataString());
        // Clearing the active network makes the same click start nothing, so click returns null.
        shadowOf(effects.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(R.id.ibAppLogo));
        Intent hub = click(R.id.gotoequa);
        assertEquals(FAGS_FirstActivity.class.getName(), hub.getComponent().getClassName());
        // The hub is reopened with clear-top set; the mask ignores any other flags.
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void warnsWhenNoEqualizerExistsYetAndReverbPresetsWait() {
        // With the shared equalizer cleared, a second screen should show the other_app_close_msg
        // dialog. The effects screen from setUp is used here only to look up the string.
        SharedEqualizer.equalizer = null;
        MEGS_MusicEffects bare = Robolectric.buildActivity(MEGS_MusicEffects.class).setup().get();
        assertEquals(effects.getString(R.string.other_app_close_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((Spinner) bare.findViewById(R.id.spinner1)).setSelection(3);
        // Nothing is asserted after this: choosing a preset with no equalizer only has to run
        // without throwing once the looper runs.
        idleMainLooper();
    }

    @Test
    public void stoppingUnbindsTheService() {
        // A separate screen is built so its own connection can be tracked on its own.
        ActivityController<MEGS_MusicEffects> screen = Robolectric.buildActivity(MEGS_MusicEffects.class).setup();
        // The connection is read from the activity's mConnection field, so it can be looked for
        // after stopping.
        ServiceConnection connection = ReflectionHelpers.getField(screen.get(), "mConnection");
        screen.pause().stop();
        // The application's shadow lists the connections still bound; after stop this one must be
        // gone.
        assertFalse(shadowOf(effects.getApplication()).getBoundServiceConnections().contains(connection));
    }
}
