// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): makes the row a calculator chose active, and the one it left inactive.
package visibility.tracking.scroll.list.calculator;

import android.view.View;

import lib.visibility.tracking.list.items.VisibleItem;

public class VisibilityCallback {

    public void activate(VisibleItem item, View view, int position) {
        item.activate(view, position);
    }

    public void deactivate(VisibleItem item, View view, int position) {
        item.refresh(view, position);
    }
}
