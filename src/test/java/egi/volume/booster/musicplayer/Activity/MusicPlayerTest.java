/*
 * Robolectric tests for the music player's MainActivity, with three songs added through Host in
 * the order Charlie, Alpha, Bravo. The list test expects the RecyclerView to show them in title
 * order with no album art. It starts a drag with a down event on a row's handle, then calls
 * DragCallback's onMove and clearView directly to check the row highlight and the new order of
 * mSongs. The art test calls MusicUtils.getAlbumArt first against the default store, then against
 * AlbumsWithArt, a provider registered under the media authority.
 */
package egi.volume.booster.musicplayer.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import egi.volume.booster.R;
import egi.volume.booster.host.Host;
import egi.volume.booster.musicplayer.Helpers.MusicUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    MainActivity player;
    RecyclerView tracks;

    @Before
    public void setUp() {
        Host.setUp();
        Host.addSong("Charlie", "Cat", 4000);
        Host.addSong("Alpha", "Ann", 3000);
        Host.addSong("Bravo", "Bob", 2000);
        player = Robolectric.buildActivity(MainActivity.class).setup().get();
        tracks = (RecyclerView) player.findViewById(R.id.tracks);
    }

    /**
     * Reads the title of the row bound at an adapter position. It throws if that position has no
     * view holder yet, as before layout.
     */
    private String title(int row) {
        return ((TextView) tracks.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title)).getText().toString();
    }

    private int background(View row) {
        // Rows must have a plain ColorDrawable background, or the cast fails.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void listsSongsWithArtistAndArtAndDraggingMovesARow() {
        // Runs the work queued on the main looper, so the list is filled and laid out before its
        // rows are read.
        idleMainLooper();
        assertEquals(3, tracks.getAdapter().getItemCount());
        View first = tracks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alpha", title(0));
        assertEquals("Ann", ((TextView) first.findViewById(R.id.artist)).getText().toString());
        // mArt holds "empty" for a song with no art, and the row's ImageView then has no drawable.
        assertEquals("empty", player.mSongs.get(0).mArt);
        assertNull(((ImageView) first.findViewById(R.id.art)).getDrawable());

        long now = SystemClock.uptimeMillis();
        // A single down event on the handle, with no matching up, is expected to turn the row
        // light gray.
        first.findViewById(R.id.handle).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.LTGRAY, background(first));
        RecyclerView.ViewHolder dragged = tracks.findViewHolderForAdapterPosition(0);
        // DragCallback is an inner class, so it is created through the player instance with
        // player.new.
        MainActivity.DragCallback callback = player.new DragCallback();
        // From Alpha, Bravo, Charlie, moving row 0 onto row 2 should leave Bravo first and Alpha
        // last. The song is moved, not swapped with Charlie, which a swap would put first.
        callback.onMove(tracks, dragged, tracks.findViewHolderForAdapterPosition(2));
        // Ending the drag should set the highlight back to transparent.
        callback.clearView(tracks, dragged);
        assertEquals(Color.TRANSPARENT, background(first));
        assertEquals("Bravo", player.mSongs.get(0).mSongTitle);
        assertEquals("Alpha", player.mSongs.get(2).mSongTitle);
        // mSongs changes at once, but the rows are rebound only after the looper runs, so row 2's
        // title is read after this idle.
        idleMainLooper();
        assertEquals("Alpha", title(2));
    }

    @Test
    public void albumArtIsNullWhereTheStoreHasNoneAndItsPathWhereItHas() {
        // Before any provider is registered, the store has no art for the first song's album, so
        // null comes back.
        assertNull(MusicUtils.getAlbumArt(player, player.mSongs.get(0).mAlbumId));
        // Registering under the media authority sends media store queries to AlbumsWithArt.
        Robolectric.setupContentProvider(AlbumsWithArt.class, "media");
        assertEquals("/music/art7.jpg", MusicUtils.getAlbumArt(player, 7));
        // Album 8 gets an empty cursor, which getAlbumArt should turn into null.
        assertNull(MusicUtils.getAlbumArt(player, 8));
    }

    /** A media store whose album 7 has art. */
    public static class AlbumsWithArt extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A row is added only for the exact selection "_ID=?" with "7" as its argument, so
            // getAlbumArt must query by id with the id as text. Any other query gets an empty
            // cursor.
            MatrixCursor albums = new MatrixCursor(new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART});
            if (selection.equals(MediaStore.Audio.Albums._ID + "=?") && selectionArgs[0].equals("7"))
                albums.addRow(new Object[]{7, "/music/art7.jpg"});
            return albums;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
