/*
 * Reads every song from the media store once in onCreate, sorted by title, into mSongs, which
 * TrackAdapter then holds and reorders in place. A drag starts only from a row's handle: the
 * adapter calls onStartDrag, which hands the holder to mItemTouchHelper. DragCallback then
 * forwards each move to the adapter and tells the holder when it is picked up and dropped. Swiping
 * is turned off, so only vertical moves change the list.
 */
package egi.volume.booster.musicplayer.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import egi.volume.booster.R;
import egi.volume.booster.musicplayer.Adapters.TrackAdapter;
import egi.volume.booster.musicplayer.Helpers.ItemTouchHelperViewHolder;
import egi.volume.booster.musicplayer.Helpers.OnStartDragListener;
import egi.volume.booster.musicplayer.POJOS.Song;

import java.util.ArrayList;

/**
 * Music player: the device's songs in title order with their album art; a row is moved by
 * dragging its handle.
 */
public class MainActivity extends AppCompatActivity implements OnStartDragListener
{
    /**
     * Shared with TrackAdapter by reference, so a move the adapter makes changes the order this
     * screen holds.
     */
    ArrayList<Song> mSongs=new ArrayList<Song>();
    TrackAdapter mAdapter;
    ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicplayer_activity_main);
        // Rows display art through the image loader, so it is set up before any row binds.
        if(!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // Only id, title, artist and album id are asked for, in that order; the loop below reads
        // them by index 0 to 3, so any change to this projection must change those reads too.
        Cursor cursor=getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM_ID},
                null,null,MediaStore.Audio.Media.TITLE+" ASC");
        while(cursor.moveToNext())
            mSongs.add(new Song(cursor.getLong(0),cursor.getString(1),cursor.getString(2),cursor.getLong(3)));
        cursor.close();

        RecyclerView tracks=(RecyclerView)findViewById(R.id.tracks);
        tracks.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new TrackAdapter(this,mSongs,this);
        tracks.setAdapter(mAdapter);
        // onStartDrag uses mItemTouchHelper, so it must be set before any row can be touched;
        // onCreate sets it before the screen takes input.
        mItemTouchHelper=new ItemTouchHelper(new DragCallback());
        mItemTouchHelper.attachToRecyclerView(tracks);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    class DragCallback extends ItemTouchHelper.Callback
    {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Up and down drags only, with swipe flags 0, so onSwiped is not reached.
            return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN,0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions of the dragged row and the row it passes; returning the adapter's
            // true lets the helper keep dragging from the new spot.
            return mAdapter.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The idle state, sent when a drag ends, comes with a null holder, so the check also
            // keeps the cast call from failing; clearing the highlight is left to clearView.
            if(actionState!=ItemTouchHelper.ACTION_STATE_IDLE)
                ((ItemTouchHelperViewHolder)viewHolder).onItemSelected();
            super.onSelectedChanged(viewHolder,actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs once the row is released and its drop animation is done, undoing the highlight
            // set in onSelectedChanged.
            super.clearView(recyclerView,viewHolder);
            ((ItemTouchHelperViewHolder)viewHolder).onItemClear();
        }
    }
}
