// Part of the video player replacement (the feed's video player library is not served by the
// registry): a TextureView that plays one video URL through Android's MediaPlayer and reports
// start, size, completion and stop to its PlayerStateListeners.
package VideoPlayer.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import VideoPlayer.ui.listeners.PlayerStateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    private final List<PlayerStateListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean muted;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void addPlayerStateListener(PlayerStateListener listener) {
        listeners.add(listener);
    }

    public void mute() {
        muted = true;
        applyVolume();
    }

    public void unMute() {
        muted = false;
        applyVolume();
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** Starts the video at url from its beginning; a URL that can't be played stops the view. */
    public void play(String url) {
        stop();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            applyVolume();
            player.setOnPreparedListener(mp -> {
                mp.start();
                for (PlayerStateListener listener : new ArrayList<>(listeners)) {
                    listener.onVideoStarted();
                }
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                for (PlayerStateListener listener : new ArrayList<>(listeners)) {
                    listener.onVideoSizeChanged(width, height);
                }
            });
            player.setOnCompletionListener(mp -> {
                for (PlayerStateListener listener : new ArrayList<>(listeners)) {
                    listener.onVideoCompleted();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("VideoPlayerView", "cannot play " + url + ": " + e);
            stop();
        }
    }

    /** Releases the MediaPlayer, if any, and reports the stop. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        for (PlayerStateListener listener : new ArrayList<>(listeners)) {
            listener.onVideoStopped();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stop();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
