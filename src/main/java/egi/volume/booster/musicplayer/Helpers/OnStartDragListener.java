package egi.volume.booster.musicplayer.Helpers;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for starting the TouchHelper by the adapter after ViewHolder passes
 * onTouch() event to the adapter via the given onStartDrag() method
 *
 */

public interface OnStartDragListener
{
    /**
     * Called with the holder whose drag the touch helper should start.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
