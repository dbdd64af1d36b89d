/*
 * Picks one device image for the profile photo, then crops, saves and uploads it. loadImages fills
 * the static photos list from MediaStore and shows the newest image in the cropper, and a grid tap
 * only swaps that image. The next button runs cropAndSave, which sets SplashScreen.pickedBitmap
 * and calls saveBitmap. saveBitmap names the file, records SplashScreen.imagePath, writes
 * pickedBitmap and then calls checkNetworkAndUpload, which starts ProfilePhotoUploadTask when a
 * network is up. Images load only once storage permission is held.
 */
package izm.yazilim.paragraf;

import Adapters.PhotosFolderAdapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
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

import app.task.ProfilePhotoUploadTask;

import com.fenchtose.nocropper.CropperView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GaleriProfil extends AppCompatActivity implements View.OnClickListener {


    GridView gridView;

    /**
     * Rebuilt by loadImages, newest first, with at most 500 items; only each item's path is read
     * in this screen.
     */
    public static ArrayList<ApiResponse> photos = new ArrayList<>();

    PhotosFolderAdapter photoAdapter;

    private CropperView cropperView;

    private TextView backButton, nextButton, multiButton;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        ArrayList<Thumbnail> selectedItems = new ArrayList<>();
        gridView = findViewById(R.id.gv_folder);
        backButton = findViewById(R.id.btnGeri);
        nextButton = findViewById(R.id.btnIleri);
        cropperView = findViewById(R.id.imgOnizle);
        multiButton = findViewById(R.id.btnCoklu);
        // The multi-select button is hidden and gets no listener, so only one photo can be taken
        // here.
        multiButton.setVisibility(View.GONE);
        backButton.setTypeface(SplashScreen.faSolidFont);
        nextButton.setTypeface(SplashScreen.faSolidFont);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // A tap decodes the tapped file into the cropper with default options, so at full size; no
        // selection is kept, and the crop is read only when the next button is pressed.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap;
            // From API 24 the file is opened as a stream through the content resolver, and older
            // versions decode from the path. A missing file is only logged, and closeStream skips
            // the null stream.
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
     * Closes a stream that may be null after a failed open; a close failure is only logged, so the
     * decoded image is still shown.
     */
    private void closeStream(InputStream input) {
        if (input == null) return;
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes SplashScreen.pickedBitmap, not bmp, to a file under SplashScreen.imageFolder and records
     * the path in SplashScreen.imagePath. bmp is only null-checked and logged, so the caller must
     * set pickedBitmap first.
     */
    private void saveBitmap(final Bitmap bmp) {
        // A null bmp skips both steps, so no file is written and no upload starts.
        if (bmp != null) {
            Log.d("Cropper", "crop1 bitmap: " + bmp.getWidth() + ", " + bmp.getHeight());
            try {
                // The file name is IMG_ plus a timestamp to the second, with
                // SplashScreen.memberId appended to the date pattern.
                String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault()).format(new Date());
                // The folder is not created here: if it is missing, opening the stream below
                // throws FileNotFoundException, an IOException, and the failure toast is shown.
                String mPath2 = SplashScreen.imageFolder + File.separator;
                File file2 = new File(mPath2);
                File mypath2 = new File(file2, "IMG_" + timeStamp1 + ".jpg");
                // If building the name throws, imagePath keeps its earlier value and the write
                // below goes to that path.
                SplashScreen.imagePath = mypath2.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The upload starts only after the file is flushed and closed; an IOException
                // skips it and shows a failure toast.
                FileOutputStream fos = new FileOutputStream(new File(SplashScreen.imagePath));
                // PNG is lossless, so the quality of 100 does not change the output.
                SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                checkNetworkAndUpload();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refreshes SplashScreen's shared connectivity fields, counting a connecting network as
     * connected, then either starts ProfilePhotoUploadTask with this activity or shows the
     * internetyok toast. Any exception here is swallowed with no message or toast.
     */
    private void checkNetworkAndUpload() {
        try {
            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (SplashScreen.isConnected) {
                ProfilePhotoUploadTask uploadTask = new ProfilePhotoUploadTask(this);
                uploadTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.internetyok), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }
    }

    /**
     * A null crop shows the failure toast and writes nothing; pickedBitmap keeps its earlier
     * value.
     */
    private void cropAndSave() {
        com.fenchtose.nocropper.BitmapResult crop = cropperView.getCroppedBitmap();
        if (crop != null) {
            // This must come before saveBitmap, which writes pickedBitmap rather than its argument.
            SplashScreen.pickedBitmap = crop.getBitmap();
            saveBitmap(crop.getBitmap());
        } else {
            Toast.makeText(this, getResources().getString(R.string.txtIslemBasarisiz),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing first means a repeated call, such as one per granted permission, does not duplicate
     * items. Rows come from MediaStore by DATE_TAKEN, newest first, with DATA as the file path,
     * and the size check stops before a 501st row is read. The newest image goes into the cropper,
     * and the adapter is made last.
     */
    public void loadImages() {
        photos.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = GaleriProfil.this.getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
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
                closeStream(input);
            } else
                bitmap = BitmapFactory.decodeFile(photos.get(0).getPath(), options);
            cropperView.setImageBitmap(bitmap);
        }

        // The "hangi" extra is read straight from the intent and passed to the adapter.
        photoAdapter = new PhotosFolderAdapter(getApplicationContext(), photos, getIntent().getIntExtra("hangi", 0));
        gridView.setAdapter(photoAdapter);
    }

    /**
     * super is not called, so this method itself does not finish the activity; Profilim is opened,
     * and CLEAR_TOP closes the activities above it if it is already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Profilim.class);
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
                cropAndSave();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeri);

        // A null montserratFont sends the user to SplashScreen and skips initViews, which reads
        // SplashScreen's fonts; nothing loads then.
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
                // loads. Code 100 matches the case in onRequestPermissionsResult.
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
                // loadImages runs once per granted entry, so possibly twice, and a toast shows for
                // each denied one; an empty result array does neither.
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
