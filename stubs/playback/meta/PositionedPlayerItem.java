// Part of the video player replacement (the feed's video player library is not served by the
// registry): the list position and row view of the item being played.
package playback.meta;

import android.view.View;

public class PositionedPlayerItem implements PlayerItem {

    private final int position;
    private final View view;

    public PositionedPlayerItem(int position, View view) {
        this.position = position;
        this.view = view;
    }

    @Override
    public String toString() {
        return "PositionedPlayerItem{position=" + position + ", view=" + view + "}";
    }
}
