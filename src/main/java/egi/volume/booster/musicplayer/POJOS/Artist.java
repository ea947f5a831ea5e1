/*
 * Public-field artist record of id, name, song count and album count; the constructor replaces the
 * zero default of mSongNumber with its argument.
 */
package egi.volume.booster.musicplayer.POJOS;

public class Artist
{
    public String mArtistName;
    public int mSongNumber=0,mAlbumNumber;
    public long mArtistId;


    public Artist(long artistId,String artistName,int songNumber,int albumNumber)
    {
        mArtistId=artistId;
        mArtistName=artistName;
        mSongNumber=songNumber;
        mAlbumNumber=albumNumber;
    }



}
