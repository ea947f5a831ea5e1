/*
 * Binds each Song in the shared list to a row, showing art from a stored path through the image
 * loader, or starting an AsyncImageLoader for the album when no lookup has been stored. A touch
 * down on the handle reports the holder to the OnStartDragListener, which starts the drag. The
 * drag then calls onItemMove, which reorders the list in place and tells RecyclerView. TrackHolder
 * turns light grey while held and transparent on drop.
 */
package egi.volume.booster.musicplayer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import egi.volume.booster.R;
import egi.volume.booster.musicplayer.Helpers.AsyncImageLoader;
import egi.volume.booster.musicplayer.Helpers.ItemTouchHelperAdapter;
import egi.volume.booster.musicplayer.Helpers.ItemTouchHelperViewHolder;
import egi.volume.booster.musicplayer.Helpers.OnStartDragListener;
import egi.volume.booster.musicplayer.POJOS.Song;

import java.util.ArrayList;

/**
 * Rows of songs with title, artist and album art; a row's handle starts dragging it.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> implements ItemTouchHelperAdapter
{
    Context mContext;
    ArrayList<Song> mSongs;
    OnStartDragListener mDragStartListener;

    /**
     * The list is kept as given, so moves here reorder the caller's list as well.
     */
    public TrackAdapter(Context context, ArrayList<Song> songs, OnStartDragListener dragStartListener)
    {
        mContext=context;
        mSongs=songs;
        mDragStartListener=dragStartListener;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(mContext).inflate(R.layout.musicplayer_track_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrackHolder holder, int position) {
        Song song=mSongs.get(position);
        holder.mTitle.setText(song.mSongTitle);
        holder.mArtist.setText(song.mArtistName);
        // Holders are reused, so the previous song's art is cleared first; otherwise a recycled
        // row would show the wrong picture while the new one loads.
        holder.mArt.setImageDrawable(null);
        // The tag tells a pending AsyncImageLoader whether the view still shows its position.
        holder.mArt.setTag(position);
        // A non-null mArt means a lookup already stored a path, so the image loader shows it;
        // otherwise the album is looked up in the background.
        if(song.mArt!=null)
            ImageLoader.getInstance().displayImage(song.mArt,holder.mArt);
        else
            new AsyncImageLoader(song.mAlbumId,holder.mArt,mContext,song,position).execute();
        // A new listener is set on each bind so that it captures the holder now showing this song.
        holder.mHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getActionMasked()==MotionEvent.ACTION_DOWN)
                    mDragStartListener.onStartDrag(holder);
                // Returning false leaves the event to other handlers; the drag itself is run by
                // the helper, not by this view.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }

    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        // Remove then insert moves one element; e.g. moving 0 to 2 in [A, B, C] removes A to leave
        // [B, C], then inserts it at 2 to give [B, C, A], matching notifyItemMoved.
        mSongs.add(toPos,mSongs.remove(fromPos));
        notifyItemMoved(fromPos,toPos);
        return true;
    }

    public static class TrackHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder
    {
        TextView mTitle,mArtist;
        ImageView mArt,mHandle;

        public TrackHolder(View itemView) {
            super(itemView);
            mTitle=(TextView)itemView.findViewById(R.id.title);
            mArtist=(TextView)itemView.findViewById(R.id.artist);
            mArt=(ImageView)itemView.findViewById(R.id.art);
            mHandle=(ImageView)itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
