// Part of the video player replacement (the feed's video player library is not served by the
// registry): a feed row that can start and stop its video through the FeedHost.
package playback.manager;

import VideoPlayer.ui.VideoPlayerView;

import playback.meta.PlayerItem;

public interface PlaybackItem {

    void startPlayback(PlayerItem item, VideoPlayerView player, FeedHost<PlayerItem> host);

    void stopPlayback(FeedHost host);
}
