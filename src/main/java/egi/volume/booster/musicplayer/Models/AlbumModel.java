/*
 * Public-field album record; mSongNumber starts at zero until a caller sets it.
 */
package egi.volume.booster.musicplayer.Models;

public class AlbumModel
{
    public long mAlbumId;
    public String mAlbumName;
    public int mSongNumber=0;
    public String mArtistName;

}
