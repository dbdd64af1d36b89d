// Part of the video player replacement (the feed's video player library is not served by the
// registry): what a VideoPlayerView reports about its playback.
package VideoPlayer.ui.listeners;

public interface PlayerStateListener {

    void onVideoStarted();

    void onVideoStopped();

    void onVideoCompleted();

    void onVideoSizeChanged(int currentWindowWidth, int currentWindowHeight);

    /** For playlists; a single video never changes window. */
    void onWindowChanged(int currentWindowIndex, int lastWindowIndex);

    /** For playlists; a single video never changes window. */
    void onWindowIndexChanged(int currentWindowIndex);
}
