package egi.volume.booster.musicplayer.POJOS;

public class Song
{
    public long mSongId;
    public String mSongTitle;
    public String mArtistName;
    public long mAlbumId;
    /**
     * The album art's path once looked up ("empty" when the album has none), null before.
     */
    public String mArt;


    public Song(long songId,String songTitle,String artistName,long albumId)
    {
        mSongId=songId;
        mSongTitle=songTitle;
        mArtistName=artistName;
        mAlbumId=albumId;
    }

}
