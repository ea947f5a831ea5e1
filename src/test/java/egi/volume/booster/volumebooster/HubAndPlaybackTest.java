/*
 * Robolectric tests for the FAGS_FirstActivity hub, SLAGS_SongListActivity and MusicService
 * working over the same songs. setUp clears static state in AGS_AudioFile, SharedEqualizer and
 * SLAGS_SongListActivity. It adds three songs out of title order, binds the service and builds the
 * hub, which fills the static songs, songartist, durationarr and sngid lists. The tests press
 * play, repeat and shuffle, call onCompletion with a chosen songIndex, tap the song list and its
 * quick scroll bar, and send audio focus changes. Each result is checked against the service
 * state, AGS_AudioFile's current song and the views.
 */
package egi.volume.booster.volumebooster;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import egi.volume.booster.R;
import egi.volume.booster.host.Host;
import egi.volume.booster.volumebooster.jarxm.SharedEqualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The hub, the song list and MusicService, with three songs in the host's media store. */
@RunWith(RobolectricTestRunner.class)
public class HubAndPlaybackTest {
    MusicService service;
    FAGS_FirstActivity hub;

    @Before
    public void setUp() {
        AGS_AudioFile.sr = 0;
        AGS_AudioFile.re = 0;
        AGS_AudioFile.song_name = null;
        SharedEqualizer.equalizer = null;
        SLAGS_SongListActivity.sa = null;
        Host.setUp();
        Host.addSong("Charlie", "Cat", 4000);
        Host.addSong("Alpha", "Ann", 61500);
        Host.addSong("Bravo", "Bob", 2000);
        service = Host.bindMusicService();
        hub = Robolectric.buildActivity(FAGS_FirstActivity.class).setup().get();
    }

    @Test
    public void hubLoadsSongsPlaysPausesShowsTitleAndSeeks() {
        // The lists are in title order, and sngid matches the service's id_arr, so a list position
        // and a service index name the same song.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), FAGS_FirstActivity.songs);
        assertEquals(Arrays.asList("Ann", "Bob", "Cat"), FAGS_FirstActivity.songartist);
        // The expected strings fit ms / 1000 plus one second, shown as m:ss: 61500 gives 62 s
        // (1:02), and 2000 gives 3 s (0:03).
        assertEquals(Arrays.asList("1:02", "0:03", "0:05"), FAGS_FirstActivity.durationarr);
        assertEquals(Arrays.asList(service.id_arr), FAGS_FirstActivity.sngid);

        // Play starts the first listed song, Alpha. The idle lets the service act on the request.
        hub.findViewById(R.id.playpause).performClick();
        idleMainLooper();
        assertEquals(MusicService.State.Playing, service.mState);
        assertEquals(FAGS_FirstActivity.sngid.get(0).longValue(), AGS_AudioFile.id);
        assertEquals("Alpha", ((TextView) hub.findViewById(R.id.songtitle)).getText().toString());

        SeekBar position = (SeekBar) hub.findViewById(R.id.songprogress);
        // After two seconds of looper time, the seek bar should have Alpha's 61500 ms as its max
        // and at least 1000 ms of progress.
        shadowOf(hub.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(61500, position.getMax());
        assertTrue(position.getProgress() >= 1000);
        // Calling the listener with fromUser true acts as a user drag, which should seek the
        // service to 30000 ms.
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 30000, true);
        idleMainLooper();
        assertEquals(30000, service.getPosition());

        // On completion the next song plays, and its title arrives with the "hi" broadcast.
        Equalizer first = SharedEqualizer.equalizer;
        // From 30000 ms, Alpha's remaining 31500 ms run out within these 32000 ms, so completion
        // moves to Bravo.
        shadowOf(hub.getMainLooper()).idleFor(Duration.ofMillis(32000));
        assertEquals("Bravo", ((TextView) hub.findViewById(R.id.songtitle)).getText().toString());
        // The next song is expected to release the first equalizer, so using it throws.
        assertThrows(IllegalStateException.class, first::getEnabled);

        // A second press pauses playback.
        hub.findViewById(R.id.playpause).performClick();
        assertEquals(MusicService.State.Paused, service.mState);
    }

    @Test
    public void completionGoesOnWrapsShufflesAndRepeats() {
        hub.findViewById(R.id.playpause).performClick();
        idleMainLooper();
        // From the last index, 2, completion wraps to 0, which is Alpha.
        service.songIndex = 2;
        service.onCompletion(service.mPlayer);
        assertEquals(0, service.songIndex);
        assertEquals("Alpha", AGS_AudioFile.song_name);

        // With repeat on, completion stays at index 1 and replays Bravo.
        hub.findViewById(R.id.repeat).performClick();
        assertEquals(1, AGS_AudioFile.re);
        service.songIndex = 1;
        service.onCompletion(service.mPlayer);
        assertEquals(1, service.songIndex);
        assertEquals("Bravo", AGS_AudioFile.song_name);

        hub.findViewById(R.id.repeat).performClick();
        hub.findViewById(R.id.shuffle).performClick();
        assertEquals(1, AGS_AudioFile.sr);
        assertEquals(0, AGS_AudioFile.re);
        // A shuffled pick can't be predicted, so the test only checks that the id is a listed song
        // and that song_name belongs to it.
        service.onCompletion(service.mPlayer);
        assertTrue(FAGS_FirstActivity.sngid.contains(AGS_AudioFile.id));
        assertEquals(FAGS_FirstActivity.songs.get(FAGS_FirstActivity.sngid.indexOf(AGS_AudioFile.id)),
                AGS_AudioFile.song_name);
    }

    @Test
    public void songListPlaysTheTappedSongThenTheNextAndQuickScrolls() {
        hub.findViewById(R.id.songlistbtn).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(SLAGS_SongListActivity.class.getName(), open.getComponent().getClassName());
        // The list screen is built from the intent the hub started, so it gets whatever extras the
        // hub put in.
        SLAGS_SongListActivity list = Robolectric.buildActivity(SLAGS_SongListActivity.class, open).setup().get();
        ListView songs = (ListView) list.findViewById(R.id.songslist1);
        assertEquals(3, songs.getAdapter().getCount());

        // Tapping row 1 plays Bravo.
        shadowOf(songs).performItemClick(1);
        idleMainLooper();
        assertEquals(FAGS_FirstActivity.sngid.get(1).longValue(), AGS_AudioFile.id);
        assertEquals(MusicService.State.Playing, service.mState);
        TextView playing = (TextView) songs.getAdapter().getView(1, null, songs).findViewById(R.id.tx1);
        // getView is called with no recycled view, so the row is built fresh; the playing row's
        // title should use this colour.
        assertEquals(Color.rgb(255, 216, 142), playing.getCurrentTextColor());
        assertEquals("0:03", ((TextView) songs.getAdapter().getView(1, null, songs).findViewById(R.id.time)).getText());

        // Bravo lasts 2000 ms, so 2500 ms of looper time runs past its end and Charlie starts.
        shadowOf(list.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Charlie", AGS_AudioFile.song_name);

        View bar = list.findViewById(R.id.quickscroll);
        ViewGroup parent = (ViewGroup) bar.getParent();
        // The letter indicator is expected to be the last child of the scroll bar's parent.
        TextView indicator = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A touch at 90% of the bar's height falls on the last of three songs: 0.9 × 3 = 2.7, so
        // index 2, Charlie, letter C.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.9f, 0));
        assertEquals("C", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(2, songs.getSelectedItemPosition());
        // Lifting the finger hides the indicator.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, bar.getHeight() * 0.9f, 0));
        assertEquals(View.GONE, indicator.getVisibility());

        list.findViewById(R.id.equa).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(FAGS_FirstActivity.class.getName(), back.getComponent().getClassName());
        // The hub is reopened with clear-top set; the mask ignores any other flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void audioFocusIsTakenAndFollowsChanges() {
        hub.findViewById(R.id.playpause).performClick();
        idleMainLooper();
        // Pressing play is expected to gain audio focus.
        assertEquals(MusicService.AudioFocus.Focused, service.mAudioFocus);
        AudioManager audio = (AudioManager) hub.getSystemService(AudioManager.class);
        // Focus changes go straight to the helper. A loss that allows ducking only changes the
        // state, a full loss stops playback, and a gain starts it again.
        service.mAudioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(MusicService.AudioFocus.NoFocusCanDuck, service.mAudioFocus);
        service.mAudioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(MusicService.AudioFocus.NoFocusNoDuck, service.mAudioFocus);
        assertTrue(!service.mPlayer.isPlaying());
        service.mAudioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(MusicService.AudioFocus.Focused, service.mAudioFocus);
        assertTrue(service.mPlayer.isPlaying());
        // The helper itself is the listener in the last focus request made to AudioManager.
        assertEquals(service.mAudioFocusHelper, shadowOf(audio).getLastAudioFocusRequest().listener);
    }
}
