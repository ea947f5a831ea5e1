/*
 * Maps a child and group position to an indicator text and a scroll position.
 */
package egi.volume.booster.volumebooster.quickscroll;

public interface Scrollable {

    String getIndicatorForPosition(int childposition, int groupposition);

    int getScrollPosition(int childposition, int groupposition);
}
