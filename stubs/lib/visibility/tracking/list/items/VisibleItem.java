// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): a list row that says how visible its view is and is made active or inactive.
package lib.visibility.tracking.list.items;

import android.view.View;

public interface VisibleItem {

    /** 0..100, how much of view is on screen. */
    int getVisibilityPercent(View view);

    void activate(View view, int position);

    /** Makes the row inactive again; view may be null when the row is off screen. */
    void refresh(View view, int position);
}
