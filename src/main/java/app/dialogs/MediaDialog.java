/*
 * Sets up a VideoView with a MediaController when created, starts playback at once, and stops it
 * when the dialog stops.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import izm.yazilim.paragraf.R;

/**
 * Plays a post's video, given as a URL or a local file path, with the standard media controls.
 */
public class MediaDialog extends Dialog {

    String videoUrl;
    VideoView videoView;

    public MediaDialog(Context context, String videoUrl) {
        super(context);
        this.videoUrl = videoUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogvideo);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(getContext());
        // The controller is anchored to the video view so its play, pause and seek controls appear
        // over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends playback when the dialog leaves the screen, so the video does not
        // keep playing after it is closed.
        videoView.stopPlayback();
    }
}
