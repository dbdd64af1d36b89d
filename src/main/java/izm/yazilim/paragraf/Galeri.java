/*
 * Lets the user pick device images for a preview screen. loadImages fills the static photos list
 * from MediaStore. The grid listener swaps the cropper image and, in multi mode, toggles each
 * photo's selected flag and selection order, and openPreview hands the crop or crops on. A picked
 * photo's crop goes into selectedItems, tagged with its grid index, when the user taps away from
 * it while fewer than 5 are picked; in multi mode openPreview adds the crop of the photo on show.
 * initViews resets the static selection state, and images load only once storage permission is
 * held.
 */
package izm.yazilim.paragraf;

import Adapters.PhotosFolderAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.ApiResponse;
import app.model.Thumbnail;

import com.fenchtose.nocropper.CropperView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Gallery picker that lists up to 500 of the newest device images in a grid and shows the tapped
 * one in the cropper. In multi mode (SplashScreen.multiSelect) up to 5 photos are numbered in the
 * order they were picked.
 */
public class Galeri extends AppCompatActivity implements View.OnClickListener {


    GridView gridView;

    /**
     * Filled by loadImages, newest first, with at most 500 items; each item carries a path, a
     * selected flag and a selection order that is 0 unless picked in multi mode.
     */
    public static ArrayList<ApiResponse> photos = new ArrayList<>();

    PhotosFolderAdapter photoAdapter;
    int mode;
    /**
     * Picks made in multi mode, counting the photo marked when multi mode is switched on; it stays
     * between 0 and 5, and the newest pick's selection order equals it.
     */
    public static int selectedCount = 1;

    /**
     * Each entry is tagged via setIndex with its grid position, so a later tap on that cell can
     * find and drop it.
     */
    public static ArrayList<Thumbnail> selectedItems;

    private CropperView cropperView;

    /**
     * 0 until a cell is tapped, which matches loadImages showing photos.get(0) first.
     */
    private int currentPosition;

    private TextView backButton, nextButton, multiButton;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        mode = getIntent().getIntExtra("hangi", 0);
        selectedCount = 1;
        SplashScreen.multiSelect = false;
        selectedItems = new ArrayList<>();
        gridView = findViewById(R.id.gv_folder);
        backButton = findViewById(R.id.btnGeri);
        nextButton = findViewById(R.id.btnIleri);
        cropperView = findViewById(R.id.imgOnizle);
        multiButton = findViewById(R.id.btnCoklu);
        backButton.setTypeface(SplashScreen.faSolidFont);
        nextButton.setTypeface(SplashScreen.faSolidFont);
        multiButton.setTypeface(SplashScreen.faRegularFont);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        multiButton.setOnClickListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> {


            // Before the cropper switches images, the outgoing image's crop is kept if that image
            // is picked, a different cell was tapped and fewer than 5 are picked. In every case any
            // saved crop for the tapped cell is dropped.
            if (photos.get(currentPosition).isSelected() && currentPosition != position && selectedCount < 5) {
                // The loop breaks right after remove, so the for-each iterator never steps over
                // the changed list and throws no ConcurrentModificationException.
                for (Thumbnail photo : selectedItems) {
                    if (photo.getIndex() == position) {
                        selectedItems.remove(photo);
                        break;
                    }
                }
                // The crop is read before setImageBitmap below replaces the image, so it is the
                // outgoing photo's crop and is tagged with currentPosition, not the tapped
                // position.
                com.fenchtose.nocropper.BitmapResult crop = cropperView.getCroppedBitmap();
                if (crop != null) {
                    Thumbnail item = new Thumbnail();
                    item.setBitmap(crop.getBitmap());
                    item.setIndex(currentPosition);
                    selectedItems.add(item);
                }
            } else {
                for (Thumbnail photo : selectedItems) {
                    if (photo.getIndex() == position) {
                        int index = selectedItems.indexOf(photo);
                        selectedItems.remove(index);
                        break;
                    }
                }
            }


            currentPosition = position;
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap;
            // From API 24 the file is read as a stream through the content resolver, and older
            // versions decode from the path; both use default options, so the full-size image is
            // decoded. A missing file is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(Uri.fromFile(new File(photos.get(position).getPath())));
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(input, null, options);
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else
            bitmap = BitmapFactory.decodeFile(photos.get(position).getPath(),options);
            cropperView.setImageBitmap(bitmap);

            if (SplashScreen.multiSelect) {
                if (photos.get(position).isSelected()) {
                    // temp copies only the references, so sorting it leaves the grid order of
                    // photos alone while the order changes below land on the same items; orders
                    // stay within 0 to 5, so the subtracting comparator cannot overflow.
                    ArrayList<ApiResponse> temp = new ArrayList<>();
                    temp.addAll(photos);
                    //sırala
                    Collections.sort(temp, (obj1, obj2) -> (obj2.getSelectionOrder() - obj1.getSelectionOrder()));

                    // selections made after the removed one move up one place
                    for (ApiResponse photo : temp) {
                        // Example: orders 1 to 4 are picked and the photo with order 2 is tapped;
                        // sorted high to low the copy runs 4, 3, 2, so 4 becomes 3, 3 becomes 2
                        // and the loop stops at 2, the first not above it. The tapped photo then
                        // gets order 0 and selectedCount drops from 4 to 3.
                        if (photo.getSelectionOrder() > photos.get(position).getSelectionOrder()) {
                            photo.setSelectionOrder(photo.getSelectionOrder() - 1);
                        } else break;
                    }

                    // The tapped item is cleared only after the loop, which compares against its
                    // old order.
                    photos.get(position).setSelected(false);
                    selectedCount--;
                    photos.get(position).setSelectionOrder(0);
                } else {
                    // With 4 picked a fifth is still taken and gets order 5; from then on only the
                    // toast is shown.
                    if (selectedCount < 5) {
                        photos.get(position).setSelected(true);
                        selectedCount++;
                        photos.get(position).setSelectionOrder(selectedCount);
                    } else {
                        Toast.makeText(this, "En fazla 5 fotoğraf seçebilirsiniz.", Toast.LENGTH_SHORT).show();
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes the current crop on. In multi mode it joins selectedItems for OnizlemeCoklu;
     * otherwise it becomes SplashScreen.pickedBitmap for Onizleme. With no crop, the preview still
     * opens.
     */
    private void openPreview() {
        Intent intent;
        if (SplashScreen.multiSelect) {
            com.fenchtose.nocropper.BitmapResult crop = cropperView.getCroppedBitmap();
            if (crop != null) {
                Thumbnail item = new Thumbnail();
                item.setBitmap(crop.getBitmap());
                item.setIndex(currentPosition);
                selectedItems.add(item);
            }
            intent = new Intent(getApplicationContext(), OnizlemeCoklu.class);
        } else {
            com.fenchtose.nocropper.BitmapResult crop = cropperView.getCroppedBitmap();
            if (crop != null) {
                SplashScreen.pickedBitmap = crop.getBitmap();
            }
            intent = new Intent(getApplicationContext(), Onizleme.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Clearing first means a repeated call, such as one per granted permission, does not duplicate
     * items. The DATA column gives each file path, rows come sorted by DATE_TAKEN newest first,
     * and the size check stops the loop before a 501st row is read. The adapter is made last, so
     * photoAdapter stays null until a load finishes.
     */
    public void loadImages() {
        photos.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = Galeri.this.getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        while (photos.size() < 500 && cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(columnIndex);
            ApiResponse item = new ApiResponse();
            item.setSelected(false);
            item.setSelectionOrder(0);
            item.setPath(absolutePathOfImage);
            photos.add(item);
        }
        cursor.close();

        // With no images the cropper is left untouched, but an empty adapter is still set.
        if (photos.size() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(Uri.fromFile(new File(photos.get(0).getPath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(input, null, options);
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else
                bitmap = BitmapFactory.decodeFile(photos.get(0).getPath(), options);
            cropperView.setImageBitmap(bitmap);
        }

        photoAdapter = new PhotosFolderAdapter(getApplicationContext(), photos, mode);
        gridView.setAdapter(photoAdapter);
    }

    /**
     * super is not called, so this method itself does not finish the activity; Akis2 is opened
     * instead, and CLEAR_TOP closes the activities above it if it is already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Akis2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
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
            case R.id.btnCoklu:
                // Toggling needs loaded data: both branches touch photos and the adapter, and
                // switching on reads photos.get(currentPosition).
                if (photoAdapter == null || photos.isEmpty()) break;
                SplashScreen.multiSelect = !SplashScreen.multiSelect;
                if (SplashScreen.multiSelect) {
                    // The photo in the cropper becomes pick 1; selectedCount is already 1 from
                    // initViews or the last switch-off.
                    photos.get(currentPosition).setSelected(true);
                    photos.get(currentPosition).setSelectionOrder(1);
                } else {
                    // Every flag and order is cleared and the count reset, so the next switch-on
                    // starts again at 1.
                    selectedCount = 1;
                    for (ApiResponse photo : photos) {
                        photo.setSelected(false);
                        photo.setSelectionOrder(0);
                    }
                }
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeri);

        // A null montserratFont sends the user to SplashScreen and skips initViews, which reads
        // SplashScreen's fonts; nothing loads in that case.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            // images are loaded when at least one of the two permissions is granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due for both permissions no request is made, so nothing
                // loads and the grid stays empty. Code 100 is the one handled in
                // onRequestPermissionsResult.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    ActivityCompat.requestPermissions(this, permissions, 100);
                }
            } else {
                Log.e("Else", "Else");
                loadImages();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // loadImages runs once per granted entry, so it may run twice, and a toast appears
                // for each denied one; an empty result array does neither.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        loadImages();
                    } else {
                        Toast.makeText(this, "Paragraf Depolama iznine sahip değil. Ayarlardan Depolama iznini açmalısın.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
