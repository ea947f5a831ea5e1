/*
 * Mutable holder with public album id, album name, artist name and audio id fields.
 */
package egi.volume.booster.musicplayer.Models;

public class AlbumArtistDetails
{
    public long mAlbumId;
    public String mArtistName;
    public String mAlbumName;
    public long mAudioId;

    public AlbumArtistDetails()
    {

    }

}
