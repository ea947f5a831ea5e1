/* The host's part of the device under Robolectric: songs in its media store that MediaPlayer plays
 * for their duration, AsyncTasks run inline, and MusicService bound for the screens that bind it. */
package egi.volume.booster.host;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

import egi.volume.booster.volumebooster.MusicService;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static final Map<DataSource, MediaInfo> media = new HashMap<>();

    /** Runs AsyncTasks inline and plays any other source (such as a raw sound) for a second. */
    public static void setUp() {
        media.clear();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ShadowMediaPlayer.setMediaInfoProvider(source -> media.getOrDefault(source, new MediaInfo(1000, 0)));
    }

    /** Adds a song to the media store, playable for durationMs; returns its id. */
    public static long addSong(String title, String artist, int durationMs) {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        media.put(DataSource.toDataSource(context, uri), new MediaInfo(durationMs, 0));
        return ContentUris.parseId(uri);
    }

    /** Creates MusicService (after the songs are in) and binds it for every bindService call. */
    public static MusicService bindMusicService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(null));
        return service;
    }
}
