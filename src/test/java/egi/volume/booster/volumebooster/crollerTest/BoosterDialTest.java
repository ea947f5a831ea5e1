/*
 * Robolectric tests for the volume booster MainActivity in the crollerTest package. It has a
 * Croller dial and four SeekbarWithPoint sliders for the music, system, notification and alarm
 * streams. Each test starts with all four streams at volume 1. The dial is driven by the boost
 * button or a tap, and its climb is timed by idling the main looper in 10 ms steps; sliders are
 * released at a level. Results are read back from AudioManager. Further checks cover the sample
 * played through mPlayer, a boost stopped by destroying the screen, and which volume keys the
 * screen consumes.
 */
package egi.volume.booster.volumebooster.crollerTest;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import egi.volume.booster.R;
import egi.volume.booster.host.Host;
import egi.volume.booster.volumebooster.seekbar_point_bellow.SeekbarWithPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterDialTest {
    /**
     * The four streams the dial raises to max.
     */
    static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM};
    AudioManager audio;
    ActivityController<MainActivity> screen;
    MainActivity booster;
    Croller dial;

    @Before
    public void setUp() {
        Host.setUp();
        audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        for (int stream : STREAMS)
            audio.setStreamVolume(stream, 1, 0);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        booster = screen.get();
        dial = (Croller) booster.findViewById(R.id.croller);
    }

    private void idleFor(long ms) {
        shadowOf(booster.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles until the dial reaches progress (at most 20 s); returns how long that took. */
    private long msUntil(int progress) {
        long start = SystemClock.uptimeMillis();
        // The 20 s cap ends the loop if the dial stalls, so a stuck boost fails an assertion
        // instead of hanging.
        while (dial.getProgress() < progress && SystemClock.uptimeMillis() - start < 20000)
            idleFor(10);
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void boosterButtonTurnsTheDialToMaxThenMaxesEveryStreamAndPlays() {
        booster.findViewById(R.id.btn_booster_all).performClick();
        // A step every 200 ms up to a quarter, then every 100 ms (the host's frames add a little).
        long quarter = msUntil(25), rest = msUntil(100);
        // Lower bounds from the step times: at least 24 × 200 = 4800 ms to a quarter, and 75 × 100
        // = 7500 ms for the rest.
        assertTrue(quarter >= 24 * 200 && rest >= 75 * 100);
        // The average step after a quarter must be under three quarters of the earlier average;
        // with 200 and 100 ms steps it is about half.
        assertTrue(rest / 75 < quarter / 25 * 0.75);
        // The music stream is still 1 when the dial reaches its top, and the 200 ms idle gives the
        // later tick that maxes every stream.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idleFor(200);
        for (int stream : STREAMS)
            assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        MediaPlayer sample = ReflectionHelpers.getField(booster, "mPlayer");
        assertTrue(sample.isPlaying());
        // Boosting again plays a new sample and lets the last one go.
        booster.findViewById(R.id.btn_booster_all).performClick();
        idleFor(200);
        // The first sample has been let go, so its shadow is in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sample).getState());
        SeekbarWithPoint media = (SeekbarWithPoint) booster.findViewById(R.id.seekbarWithPoint_media);
        // The slider's second child holds one point image per volume step, and all should show squ
        // with music at max.
        ViewGroup points = (ViewGroup) media.getChildAt(1);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), points.getChildCount());
        for (int i = 0; i < points.getChildCount(); i++)
            assertEquals(R.drawable.squ, shadowOf(((ImageView) points.getChildAt(i)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialTapBoostsToo() {
        long now = SystemClock.uptimeMillis();
        float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f;
        // A down and then an up 50 ms later at the centre make a tap.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The full climb of about 4.8 + 7.5 = 12.3 s of steps must end within 14 s.
        assertTrue(msUntil(dial.getMax()) < 14000);
        idleFor(200);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void leavingTheScreenStopsABoostUnderWay() {
        booster.findViewById(R.id.btn_booster_all).performClick();
        // The screen is destroyed once the dial reaches 10. After 20 s more of looper time the
        // music stream must still be 1, so the pending steps were dropped.
        msUntil(10);
        screen.pause().stop().destroy();
        idleFor(20000);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void release(int slider, int level) {
        // Each slider's first child is a frame whose second child is the SeekBar.
        ViewGroup frame = (ViewGroup) ((ViewGroup) booster.findViewById(slider)).getChildAt(0);
        SeekBar bar = (SeekBar) frame.getChildAt(1);
        bar.setProgress(level);
        // Calling onStopTrackingTouch after setProgress acts as the end of a drag, which is when
        // the stream is set.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void slidersSetTheirStreamsAndVolumeKeysAreConsumed() {
        release(R.id.seekbarWithPoint_media, 5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        MediaPlayer sample = ReflectionHelpers.getField(booster, "mPlayer");
        // Each release of the media slider plays a fresh sample and ends the previous one.
        release(R.id.seekbarWithPoint_media, 6);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sample).getState());
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        // The notification and alarm sliders also set the system stream, but the system slider
        // leaves the alarm stream alone.
        release(R.id.seekbarWithPoint_notification, 3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        release(R.id.seekbarWithPoint_alarm, 4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        release(R.id.seekbarWithPoint_system, 2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Volume up and down are consumed and return true; other keys, such as A, return false.
        assertTrue(booster.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(booster.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(booster.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
