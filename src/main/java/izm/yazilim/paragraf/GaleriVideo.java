/*
 * Queries the device's video store newest first, shows the entries in a grid through
 * PhotosFolderAdapter, and plays the first video, or the one tapped, in the VideoView. onCreate
 * sends the user to SplashScreen when its shared fonts are not set. Otherwise it wires the views
 * and either loads videos at once or asks for storage access with request code 101 and loads from
 * onRequestPermissionsResult. The static videos list is the shared state: loadVideos refills it
 * and the grid tap reads it by position. The forward button turns SplashScreen.videoPath into a
 * thumbnail in SplashScreen.pickedBitmap before opening OnizlemeVideo.
 */
package izm.yazilim.paragraf;

import Adapters.PhotosFolderAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.ApiResponse;

import java.util.ArrayList;

/**
 * Lists the device's videos in a grid and plays the selected one. The chosen path reaches the next
 * screen through SplashScreen.videoPath, not through the intent.
 */
public class GaleriVideo extends AppCompatActivity implements View.OnClickListener {

    GridView gridView;
    private TextView backButton, nextButton;
    private VideoView videoView;


    /**
     * Static, so it outlives this activity instance; loadVideos clears it before each query, so
     * repeated loads replace the entries rather than appending duplicates.
     */
    public static ArrayList<ApiResponse> videos = new ArrayList<>();
    PhotosFolderAdapter videoAdapter;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        // Turns the shared multi-select flag off for this screen, whatever value an earlier screen
        // left in it.
        SplashScreen.multiSelect = false;

        gridView = findViewById(R.id.gv_folder);
        backButton = findViewById(R.id.btnGeri);
        nextButton = findViewById(R.id.btnIleri);
        videoView = findViewById(R.id.videoGonderi);

        backButton.setTypeface(SplashScreen.faSolidFont);
        nextButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The tapped position i indexes videos, the same list the adapter was built from, so row
        // and entry match; videoPath is updated first so openPreview thumbnails the video now
        // playing.
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            SplashScreen.videoPath = videos.get(i).getPath();
            videoView.setOnPreparedListener(mp -> videoView.setZOrderOnTop(false));
            videoView.setVideoURI(Uri.parse(videos.get(i).getPath()));
            videoView.animate().alpha(1.0f);
            videoView.seekTo(1);
            videoView.setVideoURI(Uri.parse(videos.get(i).getPath()));
            videoView.start();
        });
    }


    /**
     * The thumbnail comes from SplashScreen.videoPath: the video that plays, the first one until a
     * grid tap picks another.
     */
    private void openPreview() {
        SplashScreen.pickedBitmap = ThumbnailUtils.createVideoThumbnail(SplashScreen.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

        Intent i = new Intent(getApplicationContext(), OnizlemeVideo.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Each cursor row becomes an ApiResponse with selected set to false and only the DATA path
     * filled in; the bucket name is in the projection but never read.
     */
    public void loadVideos() {
        videos.clear();

        String absolutePathOfImage;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // Sorting on DATE_TAKEN descending puts the newest video at index 0, which is the one
        // auto-played below.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException rather than returning -1 when the
        // column is absent.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            ApiResponse videoQuery = new ApiResponse();
            videoQuery.setSelected(false);
            videoQuery.setPath(absolutePathOfImage);

            videos.add(videoQuery);
        }
        cursor.close();

        // The "hangi" intent extra is passed through to the adapter, with 0 when the caller did
        // not set it.
        videoAdapter = new PhotosFolderAdapter(getApplicationContext(), videos, getIntent().getIntExtra("hangi", 0));

        gridView.setAdapter(videoAdapter);

        // With no videos on the device nothing plays and SplashScreen.videoPath keeps its previous
        // value, which openPreview would then use.
        if (videos.size() > 0) {
            SplashScreen.videoPath = videos.get(0).getPath();
            videoView.setOnPreparedListener(mp -> videoView.setZOrderOnTop(false));
            videoView.setVideoURI(Uri.parse(videos.get(0).getPath()));
            videoView.animate().alpha(1.0f);
            videoView.seekTo(1);
            videoView.setVideoURI(Uri.parse(videos.get(0).getPath()));
            videoView.start();
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens Akis2 with CLEAR_TOP and NEW_TASK instead of finishing this activity.
        Intent i = new Intent(getApplicationContext(), Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();

                break;
            case R.id.btnIleri:
                openPreview();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galerivideo);

        // initViews applies fonts held in SplashScreen's static fields, so when they are not set
        // the activity routes to SplashScreen and skips all setup.
        if (SplashScreen.montserratFont == null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            initViews();

            // Storage access is requested only when neither write nor read is granted; if either
            // one is granted, videos load straight away.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                }
            } else {
                Log.e("Else", "Else");
                loadVideos();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 matches the code used in onCreate. Each granted entry calls loadVideos and each
        // denied one shows the toast, so with both permissions granted loadVideos runs twice, the
        // second run clearing and refilling the same list.
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                //IF PERMISSION GRANTED
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    loadVideos();

                } else {
                    //PERMISSION NOT GRANTED
                    Toast.makeText(GaleriVideo.this, "Paragraf Depolama iznine sahip değil. Ayarlardan Depolama iznini açmalısın.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
