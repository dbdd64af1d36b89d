/*
 * Shows a form for adding a new product or editing an existing one, with name, description and
 * price fields and three photo slots, and starts the upload when the form is saved. The intent
 * extras "position" and "nereden" pick the mode: below 100 clears the shared statics, 99 fills the
 * form from ProductListTask.products and downloads its images, and 100 keeps the statics so a form
 * can survive a trip to the gallery screen or the camera. Tapping a slot records its number and
 * opens ImagePickerDialog, while openGallery and openCamera check permissions, pick a photo folder
 * and launch the picker or camera. Saving checks the fields, writes each filled slot to a file in
 * SplashScreen.imageFolder, and passes the paths to ImageUploadTask. State moves between screens
 * through public statics here and in SplashScreen, not through intents.
 */
package izm.yazilim.paragraf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.dialogs.ErrorDialog;
import app.dialogs.ImagePickerDialog;
import app.model.StorageChecker;
import app.task.ImageUploadTask;
import app.task.ProductListTask;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UrunEkleDuzenle extends AppCompatActivity implements View.OnClickListener {

    private ImageView firstImageView, secondImageView, thirdImageView;
    /**
     * The last view the user tapped. onRequestPermissionsResult replays it through onClick, so a
     * granted permission resumes the same slot.
     */
    private View pendingView;
    private TextView backButton, saveButton;
    private EditText nameEditText, priceEditText, descriptionEditText;
    /**
     * Slot images kept static so they outlive this activity while GaleriUrun or the camera is in
     * front. A null slot shows the logo. Saving needs at least one non-null slot.
     */
    public static Bitmap firstPhotoBitmap, secondPhotoBitmap, thirdPhotoBitmap;
    /**
     * Static copies of the three text fields. They are read back when the form is rebuilt with
     * code 100 and are passed to ImageUploadTask on save.
     */
    public static String productName, productDescription, productPrice;
    /**
     * Created fresh on each save attempt and filled in slot order with files written only for
     * non-null slots. For example, if only slots 1 and 3 hold images, the list has two paths.
     */
    ArrayList<String> imagePaths;
    Uri photoUri;
    /**
     * selectedImageSlot is 1, 2 or 3, set by the image taps. itemPosition indexes
     * ProductListTask.products and is -1 when no position extra came. sourceCode holds the
     * "nereden" extra, or -1.
     */
    int selectedImageSlot, itemPosition, sourceCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urunekleduzenle);

        // The camera's result needs the address it wrote to and the slot it fills, also when this
        // screen was destroyed and created again while the camera was in front. Such a screen
        // keeps the photos already in the statics, as on a return from the gallery (code 100).
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            selectedImageSlot = savedInstanceState.getInt("selectedImageSlot");
            getIntent().putExtra("nereden", 100);
        }

        // A null font means the shared SplashScreen state is gone, for example after the process
        // restarted. The splash screen is started again, and initViews is skipped, so no view of
        // this form is bound.
        if (SplashScreen.montserratFont == null) {
            final Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
        }
    }

    /**
     * Keeps the camera target and the slot number so that onActivityResult can still decode and
     * place the photo after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putInt("selectedImageSlot", selectedImageSlot);
    }

    private void initViews() {

        SplashScreen.applyWindowStyle(this);

        saveButton = findViewById(R.id.btnKaydet);
        backButton = findViewById(R.id.btnGeri);

        final TextView nameTextView = findViewById(R.id.txtAd);
        final TextView descriptionTextView = findViewById(R.id.txtAciklama);
        final TextView priceTextView = findViewById(R.id.txtFiyat);

        nameEditText = findViewById(R.id.editAd);
        priceEditText = findViewById(R.id.editFiyat);
        descriptionEditText = findViewById(R.id.editAciklama);

        firstImageView = findViewById(R.id.img1);
        secondImageView = findViewById(R.id.img2);
        thirdImageView = findViewById(R.id.img3);

        saveButton.setTypeface(SplashScreen.faSolidFont);
        backButton.setTypeface(SplashScreen.faSolidFont);

        // This activity handles every click itself. onClick tells the five views apart by id.
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);

        // Both extras default to -1, so a launch without them is treated as a new product with a
        // cleared form.
        itemPosition = getIntent().getIntExtra("position", -1);
        sourceCode = getIntent().getIntExtra("nereden", -1);

        // Any code below 100 counts as a fresh start, including -1 and 99. Edit mode (99) clears
        // the photos first and then downloads the product's own images.
        if (sourceCode < 100) {

            firstPhotoBitmap = null;
            secondPhotoBitmap = null;
            thirdPhotoBitmap = null;

            productName = "";
            productDescription = "";
            productPrice = "";
        }

        if (itemPosition > -1 && sourceCode == 99) {
            productName = ProductListTask.products.get(itemPosition).getName();
            productDescription = ProductListTask.products.get(itemPosition).getDescription();
            // Prices are stored with a " ₺" suffix, which the field does not show. For example,
            // "25 ₺" becomes "25".
            productPrice = ProductListTask.products.get(itemPosition).getPrice().replace(" ₺", "");
            nameEditText.setText(productName);
            descriptionEditText.setText(productDescription);
            priceEditText.setText(productPrice);
            // The downloaded photos are saved again before the upload, also when no gallery or
            // camera visit has set the photo folder yet.
            SplashScreen.imageFolder = getCacheDir();
            downloadImages();
        } else {
            // On a return with code 100 and a position, the three texts are taken from the product
            // list again, replacing the values openGallery stored. Photos stay in the statics.
            if (itemPosition > -1 && sourceCode == 100) {
                productName = ProductListTask.products.get(itemPosition).getName();
                productDescription = ProductListTask.products.get(itemPosition).getDescription();
                productPrice = ProductListTask.products.get(itemPosition).getPrice().replace(" ₺", "");
            }

            nameEditText.setText(productName);
            descriptionEditText.setText(productDescription);
            priceEditText.setText(productPrice);

            // In new or returning mode no download is needed, so the slots are drawn straight from
            // the statics.
            showImages();
        }
    }

    private void downloadImages() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The images are downloaded off the main thread. Save stays off until they are shown, so
        // that a product is not saved without them.
        saveButton.setEnabled(false);
        new Thread(() -> {
            for (int i = 0; i < ProductListTask.products.get(itemPosition).getImageUrls().length; i++) {

                if (i == 0) {
                    firstPhotoBitmap = downloadBitmap(ProductListTask.products.get(itemPosition).getImageUrls()[i]);

                } else if (i == 1) {
                    secondPhotoBitmap = downloadBitmap(ProductListTask.products.get(itemPosition).getImageUrls()[i]);

                } else if (i == 2) {
                    thirdPhotoBitmap = downloadBitmap(ProductListTask.products.get(itemPosition).getImageUrls()[i]);

                }
            }

            // Views may only be touched on the main thread, so drawing and re-enabling save are
            // posted back to it.
            runOnUiThread(() -> {
                showImages();
                saveButton.setEnabled(true);
            });
        }).start();
    }

    /**
     * Draws each slot from its static bitmap. A null slot gets the app logo loaded through Glide,
     * so an empty slot always shows something.
     */
    private void showImages() {

        if (firstPhotoBitmap != null) {
            firstImageView.setImageBitmap(firstPhotoBitmap);
        } else {
            Glide.with(getApplicationContext()).load(R.mipmap.logo).into(firstImageView);
        }

        if (secondPhotoBitmap != null) {
            secondImageView.setImageBitmap(secondPhotoBitmap);
        } else {
            Glide.with(getApplicationContext()).load(R.mipmap.logo).into(secondImageView);
        }

        if (thirdPhotoBitmap != null) {
            thirdImageView.setImageBitmap(thirdPhotoBitmap);
        } else {
            Glide.with(getApplicationContext()).load(R.mipmap.logo).into(thirdImageView);
        }
    }

    /**
     * Writes each non-null slot to a file in SplashScreen.imageFolder and adds its path to
     * imagePaths, in slot order 1, 2, 3. It then hands off to uploadProduct. imagePaths must
     * already be a new list, which the save branch of onClick creates.
     */
    private void saveBitmapsToFiles() {

        if (firstPhotoBitmap != null) {
            final FileOutputStream out;
            File photoFile = null;

            try {
                // The slot digit is appended to the timestamp pattern, so the three files saved
                // within the same second get distinct names. The result looks like
                // IMG_<yyyyMMdd_HHmmss><memberId>1.jpg.
                final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId + "1", Locale.getDefault()).format(new Date());
                final String imageFileName = "IMG_" + imageTimeStamp;
                final String filePath = SplashScreen.imageFolder + File.separator;
                final File path = new File(filePath);
                photoFile = new File(path, imageFileName + ".jpg");
                imagePaths.add(photoFile.getPath());
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

            try {
                out = new FileOutputStream(new File(photoFile.getPath()));
                firstPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }

        if (secondPhotoBitmap != null) {
            final FileOutputStream out;
            File photoFile = null;

            try {
                final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId + "2", Locale.getDefault()).format(new Date());
                final String imageFileName = "IMG_" + imageTimeStamp;
                final String filePath = SplashScreen.imageFolder + File.separator;
                final File path = new File(filePath);
                photoFile = new File(path, imageFileName + ".jpg");
                imagePaths.add(photoFile.getPath());
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

            try {
                out = new FileOutputStream(new File(photoFile.getPath()));
                secondPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }

        if (thirdPhotoBitmap != null) {
            final FileOutputStream out;
            File photoFile = null;

            try {
                final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId + "3", Locale.getDefault()).format(new Date());
                final String imageFileName = "IMG_" + imageTimeStamp;
                final String filePath = SplashScreen.imageFolder + File.separator;
                final File path = new File(filePath);
                photoFile = new File(path, imageFileName + ".jpg");
                imagePaths.add(photoFile.getPath());
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

            try {
                out = new FileOutputStream(new File(photoFile.getPath()));
                thirdPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }

        // The upload starts after all three slots are handled, whether or not each write worked.
        uploadProduct();
    }

    /**
     * Checks connectivity and, if a network is active or connecting, starts ImageUploadTask with
     * the form texts, the written paths and itemPosition, which is -1 for a new product.
     */
    private void uploadProduct() {

        try {

            // The shared SplashScreen connectivity fields are refreshed here. When there is no
            // network, a toast is shown, nothing is uploaded and save can be tapped again.
            SplashScreen.connectivityManager = (ConnectivityManager) UrunEkleDuzenle.this.getSystemService(CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected) {
                Toast.makeText(UrunEkleDuzenle.this, getResources().getString(R.string.internetyok), Toast.LENGTH_SHORT).show();
                saveButton.setEnabled(true);

            } else {
                // The save button stays disabled here. Only the no-network branch above re-enables
                // it.
                new ImageUploadTask(UrunEkleDuzenle.this, productName, productDescription, productPrice, imagePaths, itemPosition).execute();
            }

        } catch (final Exception ignored) {
        }
    }

    /**
     * Opens an HTTP connection, reads the body and decodes it to a bitmap. It returns null when an
     * IOException occurs, or when BitmapFactory cannot decode the data. It blocks, and here it is
     * only called from the background thread in downloadImages.
     */
    public static Bitmap downloadBitmap(final String url) {

        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            final InputStream input = conn.getInputStream();

            return BitmapFactory.decodeStream(input);
        } catch (final IOException ex) {
            return null;
        }

    }

    /**
     * Reads a boolean stored under the given key in the "camera_pref" preferences, defaulting to
     * false. openGallery and openCamera ask for the key "ALLOWED" to decide whether to send the
     * user to the settings dialog instead of asking again.
     */
    public static Boolean isPermissionAllowed(final Context context, final String permission) {
        final SharedPreferences prefs = context.getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean(permission, false);
    }

    /**
     * Explains why storage access is needed. The negative button only closes the dialog. The
     * positive button asks the system for both storage permissions.
     */
    private void showStoragePermissionDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(UrunEkleDuzenle.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(getResources().getString(R.string.alertStorage));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        // This requests READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE under code 2.
                        ActivityCompat.requestPermissions(UrunEkleDuzenle.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                });

        alertDialog.show();
    }

    /**
     * The camera version of the rationale. It asks for CAMERA and WRITE_EXTERNAL_STORAGE under
     * code 100. That code is separate from activity result code 100, because permission results
     * arrive in onRequestPermissionsResult.
     */
    private void showCameraPermissionDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(UrunEkleDuzenle.this).create();
        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinler));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        ActivityCompat.requestPermissions(UrunEkleDuzenle.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(UrunEkleDuzenle.this.getResources().getColor(R.color.renk1));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(UrunEkleDuzenle.this.getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Shown when the "ALLOWED" preference is set. Its positive button opens this app's system
     * settings page, where permissions can be changed by hand.
     */
    private void showSettingsDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(UrunEkleDuzenle.this).create();
        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinler));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ayarlar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // The application context is passed, not the activity, which is why
                        // openAppSettings adds FLAG_ACTIVITY_NEW_TASK.
                        openAppSettings(getApplicationContext(), getPackageName());
                    }
                });

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(UrunEkleDuzenle.this.getResources().getColor(R.color.renk1));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(UrunEkleDuzenle.this.getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Builds an intent for the system app details screen. From GINGERBREAD onward it uses the
     * standard settings action with a "package:" URI. Earlier releases target the settings
     * component directly, with an extra key that depends on whether the release is FROYO. NEW_TASK
     * is required when starting an activity from a non-activity context.
     */
    public static void openAppSettings(final Context context, final String packageName) {

        final Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra((Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName"), packageName);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With both storage permissions granted, it makes sure the photo folders exist, saves the
     * typed text, and opens GaleriUrun for the selected slot. Otherwise it shows the settings
     * dialog if the "ALLOWED" preference is set, shows a rationale if the system asks for one, or
     * requests the permissions directly under code 2.
     */
    public void openGallery() {

        if (ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // External storage, when mounted, holds Paragraf/Fotograflar. Otherwise the folders
            // are made under the app's private data directory. mkdirs only runs when a folder is
            // missing.
            if (StorageChecker.isMounted()) {
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" +
                        File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }

            } else {
                // app data directory (parent of the files directory)
                final String pai = getApplicationContext().getFilesDir().getPath();
                final String packageName = pai.replace("files", "");
                SplashScreen.appFolder = new File(packageName + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(packageName + File.separator + "Paragraf" + File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }

            final Intent galleryIntent = new Intent(UrunEkleDuzenle.this, GaleriUrun.class);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // "hangi" carries the slot number 1 to 3, and "position" carries the product index, so
            // the gallery screen can fill the right slot and come back in the right mode.
            galleryIntent.putExtra("hangi", selectedImageSlot);
            galleryIntent.putExtra("position", itemPosition);
            // The typed text is kept in the statics that the return reads.
            productName = nameEditText.getText().toString();
            productDescription = descriptionEditText.getText().toString();
            productPrice = priceEditText.getText().toString();
            startActivity(galleryIntent);

        } else if (isPermissionAllowed(UrunEkleDuzenle.this, "ALLOWED")) {

            showSettingsDialog();

        } else if (ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The rationale dialog appears only when both permissions ask for one. In every other
            // case the system prompt is shown directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(UrunEkleDuzenle.this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showStoragePermissionDialog();

            } else {
                ActivityCompat.requestPermissions(UrunEkleDuzenle.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * Follows the same permission and folder steps as openGallery, but for CAMERA and
     * WRITE_EXTERNAL_STORAGE. It then launches the system camera to write a full-size photo to a
     * new file named from the timestamp and SplashScreen.memberId.
     */
    public void openCamera() {

        if (ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (StorageChecker.isMounted()) {
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" +
                        "/Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }

            } else {
                // app data directory (parent of the files directory)
                final String pai = getApplicationContext().getFilesDir().getPath();
                final String packageName = pai.replace("files", "");
                SplashScreen.appFolder = new File(packageName + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(packageName + File.separator + "Paragraf" + File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }

            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No slot digit is added, so the name looks like IMG_<yyyyMMdd_HHmmss><memberId>.jpg.
            final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault()).format(new Date());
            final String imageFileName = "IMG_" + imageTimeStamp;
            final String filePath = SplashScreen.imageFolder + File.separator;
            final File path = new File(filePath);
            final File photoFile = new File(path, imageFileName + ".jpg");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(getApplicationContext(), "izm.yazilim.paragraf.fileprovider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }

            // photoUri is kept in a field, and in saved state, because the camera returns no data
            // of its own for EXTRA_OUTPUT captures.
            if (photoUri != null) {

                // The target path is stored in SplashScreen.imagePath before the camera starts.
                // Request code 100 routes the result to onActivityResult.
                SplashScreen.imagePath = photoFile.getPath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(cameraIntent, 100);
            }

        } else if (isPermissionAllowed(UrunEkleDuzenle.this, "ALLOWED")) {

            showSettingsDialog();

        } else if (ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(UrunEkleDuzenle.this, Manifest.permission.CAMERA) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(UrunEkleDuzenle.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showCameraPermissionDialog();

            } else {
                ActivityCompat.requestPermissions(UrunEkleDuzenle.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Code 100 is the camera result and code 101 is a video thumbnail. Any result other than
     * RESULT_OK returns without changing anything.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                return;
            }

            final Bitmap bitmap;
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

            // On N and later photoUri is a content URI, so it is read through the ContentResolver.
            // Earlier it is a file URI whose path can be decoded directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                InputStream imageStream = null;
                try {
                    imageStream = UrunEkleDuzenle.this.getContentResolver().openInputStream(photoUri);
                } catch (final FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(imageStream, null, bitmapOptions);
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(photoUri.getPath(), bitmapOptions);
            }

            if (bitmap != null) {
                double aspectRatio, yourImageHeight;

                // scale to a width of 600 keeping the aspect ratio
                if (bitmap.getWidth() > 600) {
                    // The output width is always 600. Height is scaled only for wider images:
                    // 1200x900 gives 900 / (1200 / 600) = 450, so the result is 600x450. A 400x300
                    // image keeps its size. The cast truncates fractional
                    // heights.
                    aspectRatio = bitmap.getHeight() / (bitmap.getWidth() / (double) 600);
                    yourImageHeight = aspectRatio;
                } else {
                    yourImageHeight = bitmap.getHeight();
                }

                // The width is capped at 600. For a 600-wide or narrower image both sizes are
                // kept, so the call only copies the image.
                final Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, Math.min(bitmap.getWidth(), 600), (int) yourImageHeight, true);

                // The scaled photo goes into the slot tapped before the picker opened. Any other
                // slot value leaves all three statics unchanged.
                if (selectedImageSlot == 1) {
                    firstPhotoBitmap = newBitmap;
                } else if (selectedImageSlot == 2) {
                    secondPhotoBitmap = newBitmap;
                } else if (selectedImageSlot == 3) {
                    thirdPhotoBitmap = newBitmap;
                }

                try {
                    // The scaled photo is saved again under a new name with no slot digit, and
                    // imagePath is moved to that new file.
                    final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault()).format(new Date());
                    final String imageFileName = "IMG_" + imageTimeStamp;
                    final String filePath = SplashScreen.imageFolder + File.separator;
                    final File path = new File(filePath);
                    final File photoFile = new File(path, imageFileName + ".jpg");
                    SplashScreen.imagePath = photoFile.getPath();
                    final FileOutputStream out = new FileOutputStream(photoFile);
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The slots are redrawn only after the file is written. If the write fails,
                    // the error dialog shows the exception messages instead.
                    showImages();
                } catch (final Exception ex) {
                    new ErrorDialog(UrunEkleDuzenle.this, ex.getLocalizedMessage(), ex.getMessage()).show();
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(UrunEkleDuzenle.this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 101) {
            if (resultCode != RESULT_OK) {
                return;
            }

            // Result 101 builds a video thumbnail from the path in SplashScreen.videoPath. It is
            // scaled by the same 600-width rule, kept in SplashScreen.pickedBitmap, written as
            // THUMB_<timestamp>.jpg, and then the preview screen opens.
            final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(SplashScreen.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

            if (bitmap != null) {
                double aspectRatio, yourImageHeight;

                // scale to a width of 600 keeping the aspect ratio
                if (bitmap.getWidth() > 600) {
                    aspectRatio = bitmap.getHeight() / (bitmap.getWidth() / (double) 600);
                    yourImageHeight = aspectRatio;
                } else {
                    yourImageHeight = bitmap.getHeight();
                }

                // The scaled thumbnail is passed to OnizlemeVideo through the static, not through
                // the intent.
                SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(bitmap, Math.min(bitmap.getWidth(), 600), (int) yourImageHeight, true);

                try {
                    final String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault()).format(new Date());
                    final String imageFileName = "THUMB_" + imageTimeStamp;
                    final String filePath = SplashScreen.imageFolder + File.separator;
                    final File path = new File(filePath);
                    final File photoFile = new File(path, imageFileName + ".jpg");
                    SplashScreen.imagePath = photoFile.getPath();
                    final FileOutputStream out = new FileOutputStream(photoFile);
                    SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                    final Intent intent = new Intent(getApplicationContext(), OnizlemeVideo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (final Exception ex) {
                    new ErrorDialog(UrunEkleDuzenle.this, ex.getLocalizedMessage(), ex.getMessage()).show();
                    ex.printStackTrace();
                }

            } else {
                Toast.makeText(UrunEkleDuzenle.this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back does not finish this screen the default way. It starts Dukkanim with CLEAR_TOP and
     * NEW_TASK, and super is not called.
     */
    @Override
    public void onBackPressed() {

        final Intent intent = new Intent(UrunEkleDuzenle.this, Dukkanim.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * pendingView is stored before the switch, so a replay from onRequestPermissionsResult takes
     * the same case. Image taps record the slot and then open ImagePickerDialog, which is shown
     * after the switch.
     */
    @Override
    public void onClick(final View v) {
        pendingView = v;
        Dialog imageDialog = null;

        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;

            case R.id.btnKaydet:
                // The button is disabled at once so that a second tap cannot start a second save.
                // It is enabled again when validation fails or there is no network.
                saveButton.setEnabled(false);

                productName = nameEditText.getText().toString();
                productDescription = descriptionEditText.getText().toString();
                productPrice = priceEditText.getText().toString();

                // Every field must contain something other than whitespace, and at least one slot
                // must hold an image. For example, a name of "  " or three empty slots shows the
                // toast and does nothing else.
                if (productName.trim().equals("") || productDescription.trim().equals("") ||
                        productPrice.trim().equals("") ||
                        (firstPhotoBitmap == null && secondPhotoBitmap == null && thirdPhotoBitmap == null)) {

                    saveButton.setEnabled(true);
                    Toast.makeText(UrunEkleDuzenle.this, "En az 1 fotoğraf yüklenmesi ve alanların dolu olması zorunludur.", Toast.LENGTH_SHORT).show();

                } else {
                    // A new list for each attempt keeps paths from an earlier save out of this
                    // upload.
                    imagePaths = new ArrayList<>();
                    saveBitmapsToFiles();
                }
                break;

            case R.id.img1:
                selectedImageSlot = 1;
                imageDialog = new ImagePickerDialog(UrunEkleDuzenle.this);
                break;

            case R.id.img2:
                selectedImageSlot = 2;
                imageDialog = new ImagePickerDialog(UrunEkleDuzenle.this);
                break;

            case R.id.img3:
                selectedImageSlot = 3;
                imageDialog = new ImagePickerDialog(UrunEkleDuzenle.this);
                break;
        }

        if (imageDialog != null) {
            imageDialog.show();
        }
    }

    /**
     * Both entries of grantResults must be granted. Any denial, or fewer than two results, does
     * nothing. Replaying an image tap opens the picker dialog again rather than the camera or
     * gallery directly.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // After a grant under code 2 or 100, the tapped slot runs again.
        if ((requestCode == 2 || requestCode == 100) && pendingView != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onClick(pendingView);
        }
    }
}
