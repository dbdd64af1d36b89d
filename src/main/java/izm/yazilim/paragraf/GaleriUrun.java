/*
 * Picks one device image for a product photo slot and returns to UrunEkleDuzenle. The "hangi"
 * extra, kept in mode, decides which of three static bitmaps on UrunEkleDuzenle gets the crop, and
 * the "position" extra is sent back unchanged with "nereden" set to 100. loadImages fills the
 * static photos list from MediaStore and shows the newest image. A grid tap only swaps the cropper
 * image, and the next button runs openPreview. Images load only once storage permission is held.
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

import com.fenchtose.nocropper.CropperView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GaleriUrun extends AppCompatActivity implements View.OnClickListener {


    GridView gridView;

    /**
     * Rebuilt by loadImages, newest first, with at most 500 items; only each item's path is read
     * here.
     */
    public static ArrayList<ApiResponse> photos = new ArrayList<>();

    PhotosFolderAdapter photoAdapter;
    /**
     * 1, 2 or 3 chooses the slot in openPreview; any other value stores no crop. It is also passed
     * to the adapter.
     */
    int mode;
    /**
     * Only echoed back to UrunEkleDuzenle; the grid listener's own position parameter shadows it,
     * so inside the listener position is the tapped cell.
     */
    int position;

    private CropperView cropperView;

    private TextView backButton, nextButton, multiButton;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        mode = getIntent().getIntExtra("hangi", 0);
        position = getIntent().getIntExtra("position", 0);
        gridView = findViewById(R.id.gv_folder);
        backButton = findViewById(R.id.btnGeri);
        nextButton = findViewById(R.id.btnIleri);
        cropperView = findViewById(R.id.imgOnizle);
        multiButton = findViewById(R.id.btnCoklu);
        // Hidden with no listener, so one photo at a time is taken.
        multiButton.setVisibility(View.GONE);
        backButton.setTypeface(SplashScreen.faSolidFont);
        nextButton.setTypeface(SplashScreen.faSolidFont);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap;
            // From API 24 the file is opened as a stream through the content resolver, and older
            // versions decode from the path; default options decode at full size. A missing file
            // is only logged, and closeStream skips the null stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(Uri.fromFile(new File(photos.get(position).getPath())));
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(input, null, options);
                closeStream(input);
            }else
                bitmap = BitmapFactory.decodeFile(photos.get(position).getPath(),options);
            cropperView.setImageBitmap(bitmap);
        });
    }

    /**
     * A null crop leaves all three slots as they were, yet UrunEkleDuzenle still opens. Example:
     * mode 2 with a crop sets only secondPhotoBitmap.
     */
    private void openPreview() {

        com.fenchtose.nocropper.BitmapResult crop = cropperView.getCroppedBitmap();
        if (crop != null) {
            if (mode == 1)
                UrunEkleDuzenle.firstPhotoBitmap = crop.getBitmap();
            else if (mode == 2)
                UrunEkleDuzenle.secondPhotoBitmap = crop.getBitmap();
            else if (mode == 3)
                UrunEkleDuzenle.thirdPhotoBitmap = crop.getBitmap();
        }
        // CLEAR_TOP closes the activities above UrunEkleDuzenle if it is already in the task, so
        // this screen is finished in that case.
        Intent intent = new Intent(getApplicationContext(), UrunEkleDuzenle.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("nereden", 100);
        startActivity(intent);
    }

    /**
     * Clearing first means a repeated call, one per granted permission, does not duplicate items.
     * Rows come from MediaStore by DATE_TAKEN newest first, DATA gives the path, the size check
     * stops before a 501st row, and the adapter is made last.
     */
    public void loadImages() {
        photos.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = GaleriUrun.this.getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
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
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(input, null, options);
                closeStream(input);
            }else
                bitmap = BitmapFactory.decodeFile(photos.get(0).getPath(),options);
            cropperView.setImageBitmap(bitmap);
        }

        photoAdapter = new PhotosFolderAdapter(getApplicationContext(), photos, mode);
        gridView.setAdapter(photoAdapter);
    }

    /**
     * Null is expected after a failed open; a close failure is only logged, so the decoded image
     * is still shown.
     */
    private void closeStream(InputStream input) {
        if (input == null)
            return;
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called; Dukkanim is opened, and CLEAR_TOP closes the activities above it if it
     * is already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Dukkanim.class);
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeri);

        // A null montserratFont sends the user to SplashScreen and skips initViews and loading.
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
                // No request is made when a rationale is due for both permissions, so nothing
                // loads. Code 100 matches onRequestPermissionsResult.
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
                // loadImages runs once per granted entry, so possibly twice; each denied one shows
                // a toast.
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
