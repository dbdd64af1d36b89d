// Part of the video player replacement (the feed's video player library is not served by the
// registry): the FeedHost that keeps one VideoPlayerView playing at a time and tells the listener
// each item it starts.
package player.manager;

import VideoPlayer.ui.VideoPlayerView;

import java.util.function.Consumer;

import playback.manager.FeedHost;
import playback.meta.PlayerItem;

public class PlayerChangeLogger implements FeedHost<PlayerItem> {

    private final Consumer<PlayerItem> listener;
    private VideoPlayerView currentPlayer;
    private String currentUrl;

    public PlayerChangeLogger(Consumer<PlayerItem> listener) {
        this.listener = listener;
    }

    @Override
    public void play(PlayerItem item, VideoPlayerView player, String url) {
        if (player == currentPlayer && url != null && url.equals(currentUrl) && player.isPlaying()) {
            return;
        }
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.stop();
        }
        currentPlayer = player;
        currentUrl = url;
        listener.accept(item);
        player.play(url);
    }

    @Override
    public void stop() {
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

    @Override
    public void stopPlayer() {
        stop();
        currentPlayer = null;
        currentUrl = null;
    }
}
