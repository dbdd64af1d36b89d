// Part of the video player replacement (the feed's video player library is not served by the
// registry): plays one video at a time for the whole feed.
package playback.manager;

import VideoPlayer.ui.VideoPlayerView;

import playback.meta.PlayerItem;

public interface FeedHost<T extends PlayerItem> {

    /** Stops the video playing elsewhere and plays url in player, unless it already plays there. */
    void play(T item, VideoPlayerView player, String url);

    /** Stops the video that is playing. */
    void stop();

    /** Stops the video and forgets its player, so the next play() starts afresh. */
    void stopPlayer();
}
