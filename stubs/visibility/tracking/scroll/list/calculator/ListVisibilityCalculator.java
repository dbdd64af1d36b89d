// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): keeps the most visible row of a list active, one row at a time.
package visibility.tracking.scroll.list.calculator;

import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import lib.visibility.tracking.list.items.VisibleItem;

import visibility.tracking.scroll.list.position.PositionGetter;

public class ListVisibilityCalculator implements VisibilityCalculator {

    private final VisibilityCallback callback;
    private final List<? extends VisibleItem> items;
    private int activePosition = -1;

    public ListVisibilityCalculator(VisibilityCallback callback, List<? extends VisibleItem> items) {
        this.callback = callback;
        this.items = items;
    }

    /** While the list moves the active row stays, unless it has left the screen. */
    @Override
    public void onScroll(PositionGetter positionGetter, int firstVisiblePosition, int visibleItemCount, int scrollState) {
        int lastVisiblePosition = firstVisiblePosition + visibleItemCount - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            onScrollIdle(positionGetter, firstVisiblePosition, lastVisiblePosition);
        } else if (activePosition != -1 && (activePosition < firstVisiblePosition || activePosition > lastVisiblePosition)) {
            callback.deactivate(items.get(activePosition), null, activePosition);
            activePosition = -1;
        }
    }

    /** Activates the most visible shown row (again, if it already is the active one). */
    @Override
    public void onScrollIdle(PositionGetter positionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        int best = -1;
        int bestPercent = 0;
        View bestView = null;
        for (int position = firstVisiblePosition; position <= lastVisiblePosition && position < items.size(); position++) {
            View view = positionGetter.getChildAt(position - firstVisiblePosition);
            if (view == null || view.getHeight() == 0) {
                continue;
            }
            int percent = items.get(position).getVisibilityPercent(view);
            if (percent > bestPercent) {
                best = position;
                bestPercent = percent;
                bestView = view;
            }
        }
        if (best == -1) {
            return;
        }
        if (activePosition != -1 && activePosition != best && activePosition < items.size()) {
            View oldView = activePosition >= firstVisiblePosition && activePosition <= lastVisiblePosition
                    ? positionGetter.getChildAt(activePosition - firstVisiblePosition) : null;
            callback.deactivate(items.get(activePosition), oldView, activePosition);
        }
        activePosition = best;
        callback.activate(items.get(best), bestView, best);
    }
}
