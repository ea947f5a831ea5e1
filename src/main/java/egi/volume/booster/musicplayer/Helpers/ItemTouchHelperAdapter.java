package egi.volume.booster.musicplayer.Helpers;

/**
 * Interface for TouchHelper adapter to implement MoveItem method
 * {@link #onItemMove(int, int)} when the item is dragged
 */

public interface ItemTouchHelperAdapter
{

    /**
     * Implement swap of the 2 items
     * @param fromPos From index of the item
     * @param toPos To index of the item
     * @return True if swap was successful, false if something went wrong
     * while moving items
     */
    boolean onItemMove(int fromPos, int toPos);

}
