package egi.volume.booster.musicplayer.Helpers;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class MusicUtils
{
    /**
     * The album's art file path from the media store, or null where it has none. The query names
     * no columns, since a store that keeps no art has no album_art column to ask for.
     */
    public static String getAlbumArt(Context context, long albumId)
    {
        String path = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(albumId)}, null);
        if (cursor != null)
        {
            int column = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            if (column != -1 && cursor.moveToFirst())
                path = cursor.getString(column);
            cursor.close();
        }
        return path;
    }
}
