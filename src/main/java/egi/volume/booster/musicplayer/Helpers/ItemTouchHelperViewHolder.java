package egi.volume.booster.musicplayer.Helpers;

/**
 * Interface for ViewHolder with TouchHelper to implement the start and stop drag of the items
 * {@link #onItemClear()} {@link #onItemSelected()}
 */

public interface ItemTouchHelperViewHolder
{

    /**
     * Called when dragging/swapping happens
     */
    void onItemSelected();

    /**
     * Called when an object is about to be dropped to its place
     */
    void onItemClear();

}
