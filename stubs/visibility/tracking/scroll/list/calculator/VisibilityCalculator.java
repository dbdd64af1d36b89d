// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): what a list's scroll listener reports.
package visibility.tracking.scroll.list.calculator;

import visibility.tracking.scroll.list.position.PositionGetter;

public interface VisibilityCalculator {

    void onScroll(PositionGetter positionGetter, int firstVisiblePosition, int visibleItemCount, int scrollState);

    void onScrollIdle(PositionGetter positionGetter, int firstVisiblePosition, int lastVisiblePosition);
}
