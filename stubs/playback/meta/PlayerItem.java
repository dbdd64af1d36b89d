// Part of the video player replacement (the feed's video player library is not served by the
// registry): what a FeedHost plays, as told to its change listener.
package playback.meta;

public interface PlayerItem {
}
