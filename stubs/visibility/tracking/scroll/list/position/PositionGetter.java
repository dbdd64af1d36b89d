// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): the rows a list shows.
package visibility.tracking.scroll.list.position;

import android.view.View;

public interface PositionGetter {

    /** The view at index among the shown rows (0 = the first visible position). */
    View getChildAt(int index);
}
