/*
 * Looks up a song's album art path off the main thread, then on the main thread stores it in the
 * Song and shows it in the ImageView. The path is written in doInBackground and read in
 * onPostExecute, which AsyncTask runs in that order, so the plain field is seen complete.
 */
package egi.volume.booster.musicplayer.Helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import egi.volume.booster.musicplayer.POJOS.Song;

public class AsyncImageLoader extends AsyncTask<Void,Void,Void>
{

    ImageView mView;
    /**
     * Stays "empty" when getAlbumArt returns null, and that value is still stored in song.mArt and
     * passed to the image loader.
     */
    String path="empty";
    long id;
    Context context;
    Song song;
    int position;

    public AsyncImageLoader(long id, ImageView view, Context context, Song song, int position) {
        this.id=id;
        mView=view;
        this.context=context;
        this.position=position;
        this.song=song;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        String temp=MusicUtils.getAlbumArt(context,id);
        if(temp!=null)
        {
            // The file URI prefix lets the image loader read the returned path from local storage.
            path="file:///"+temp;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs before the tag check, so the song keeps its art path even when the view now shows
        // another position.
        song.mArt=path;

        // Only display if the view has not been recycled for another position
        if (Integer.valueOf(position).equals(mView.getTag()))
        {
            ImageLoader.getInstance().displayImage(path,mView);
        }
    }


}
