// Part of the list-visibility replacement (the feed's visibility library is not served by the
// registry): the rows of a ListView.
package visibility.tracking.scroll.list.position;

import android.view.View;
import android.widget.ListView;

public class ListViewPositionGetter implements PositionGetter {

    private final ListView listView;

    public ListViewPositionGetter(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getChildAt(int index) {
        return listView.getChildAt(index);
    }
}
