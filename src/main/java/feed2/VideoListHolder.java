/*
 * Base for feed rows that inflates video_item, attaches an ItemTag, and swaps the thumbnail and
 * the video as the player starts and stops. As a PlaybackItem and VisibleItem, it reports how much
 * of a row is on screen, starts playback in activate and stops it in refresh. The subclass
 * supplies bindItem, startPlayback and stopPlayback. The stored FeedHost is the one passed to
 * those playback calls.
 */
package feed2;

import VideoPlayer.ui.listeners.PlayerStateListener;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import playback.manager.FeedHost;
import playback.manager.PlaybackItem;

import playback.meta.PlayerItem;
import playback.meta.PositionedPlayerItem;

import lib.visibility.tracking.list.items.VisibleItem;

import izm.yazilim.paragraf.R;

import holders.ItemTag;

public abstract class VideoListHolder implements PlaybackItem, VisibleItem {

    /**
     * A single rectangle reused and overwritten on every getVisibilityPercent call.
     */
    private final Rect visibleRect = new Rect();
    private final FeedHost<PlayerItem> listener;

    protected VideoListHolder(FeedHost<PlayerItem> listener) {
        this.listener = listener;
    }

    public abstract void bindItem(int position, ItemTag holder, FeedHost listener);

    /**
     * True only when the bottom edge lies strictly inside the view, meaning the lower part is
     * clipped.
     */
    private boolean isBottomOnScreen(int height) {
        return visibleRect.bottom > 0 && visibleRect.bottom < height;
    }

    /**
     * A positive top means the upper part of the view is cut off.
     */
    private boolean isTopOnScreen() {
        return visibleRect.top > 0;
    }

    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        final ItemTag holder = new ItemTag(view);
        view.setTag(holder);
        // Rows without a player view get no state listener, so their thumbnail stays as set by
        // binding.
        if (holder.player != null) {
            holder.player.addPlayerStateListener(new PlayerStateListener() {
                @Override
                public void onVideoStopped() {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWindowChanged(int currentWindowIndex, int lastWindowIndex) {

                }

                @Override
                public void onWindowIndexChanged(int currentWindowIndex) {

                }

                @Override
                public void onVideoStarted() {
                    holder.thumbnail.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onVideoSizeChanged(int currentWindowWidth, int currentWindowHeight) {

                }

                @Override
                public void onVideoCompleted() {

                }
            });
        }
        return view;
    }

    /**
     * View and position are not used; with a listener set, it just stops playback.
     */
    public void refresh(View v, int position) {
        if (listener != null) {
            stopPlayback(listener);
        }
    }

    /**
     * Starts playback of the item at the given position with the player stored in the view's ItemTag.
     */
    @Override
    public void activate(View view, int position) {
        // A missing or wrong tag is caught and ignored, so nothing plays.
        try {
            ItemTag tag = (ItemTag) view.getTag();
            startPlayback(new PositionedPlayerItem(position, view), tag.player, listener);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getVisibilityPercent(View v) {
        // Fills visibleRect in the view's own coordinates, so clipping shows as top greater than 0
        // or bottom less than height.
        v.getLocalVisibleRect(visibleRect);
        int height = v.getHeight();
        // The top check wins when both edges are clipped. Integer math: height 400 and top 100
        // give 100 * 300 / 400 = 75.
        if (isTopOnScreen()) {
            return 100 * (height - visibleRect.top) / height;
        }
        // For example, height 400 with bottom 300 gives 75.
        if (isBottomOnScreen(height)) {
            int bottomHeight = visibleRect.bottom;
            return 100 * (bottomHeight) / height;
        } else {
            // Reached when neither edge is clipped, which counts as fully visible.
            return 100;
        }
    }

}
