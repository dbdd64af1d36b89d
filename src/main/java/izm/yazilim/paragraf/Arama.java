/*
 * Runs a screen where the user searches for other users and starts a new post from a photo, a
 * video, a gallery pick or text. On creation it refreshes the connection state kept in
 * SplashScreen and fills the result list with UserSearchTask2; the keyboard's search action runs
 * UserSearchTask with the typed text. The post dialog's options go through onClick to open methods
 * that first check runtime permissions, then create folders in SplashScreen's static fields, then
 * start a gallery screen or a capture. Capture results come back to onActivityResult, which
 * scales, saves and previews them. onClick keeps the clicked view so a granted permission request
 * can repeat the same click.
 */
package izm.yazilim.paragraf;

import Adapters.SearchResultAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.task.UserSearchTask;
import app.task.UserSearchTask2;

import app.model.StorageChecker;

import app.dialogs.ErrorDialog;
import app.dialogs.NoConnectionDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the single click listener for its own buttons and for the post dialog's options, so
 * onClick has to tell all of them apart by view id.
 */
public class Arama extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bottom navigation icons and the clear button, bound in initViews and drawn with the shared
     * icon font.
     */
    private TextView homeButton, searchButton, newButton, gamesButton, profileButton, clearButton;
    private ListView resultList;
    /**
     * Option views of the post dialog. They are null until showPostDialog runs and are bound again
     * on every call, so each call's values replace the last.
     */
    private TextView cameraButton, galleryButton, textButton;
    private LinearLayout cameraLayout, galleryLayout, textLayout;
    private TextView videoCameraButton, videoGalleryButton;
    private LinearLayout videoCameraLayout, videoGalleryLayout;
    /**
     * Where the camera writes its output. openCamera and openVideoCamera set it, onActivityResult
     * reads it, and onSaveInstanceState and onCreate carry it across recreation.
     */
    Uri imageUri;
    private EditText searchField;
    private RelativeLayout emptyLayout, dialogLayout;
    /**
     * The post dialog from the latest showPostDialog call. openVideoGallery and the layoutDialog
     * click dismiss it.
     */
    Dialog dialog;
    View dialogView;
    /**
     * The view of the latest click. onRequestPermissionsResult passes it back to onClick once both
     * requested permissions are granted.
     */
    private View pendingView;

    /**
     * Must run after setContentView, because every findViewById here searches the arama layout. It
     * gives each view its font, hides the keyboard and attaches the listeners.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        homeButton = findViewById(R.id.btnAnasayfa);
        searchButton = findViewById(R.id.btnArama);
        newButton = findViewById(R.id.btnYeni);
        gamesButton = findViewById(R.id.btnOyunlar);
        profileButton = findViewById(R.id.btnProfilim);
        clearButton = findViewById(R.id.btnTemizle);
        resultList = findViewById(R.id.lvArama);
        searchField = findViewById(R.id.editArama);
        emptyLayout = findViewById(R.id.rLBos);
        TextView emptyText = findViewById(R.id.txtBos);

        homeButton.setTypeface(SplashScreen.faSolidFont);
        searchButton.setTypeface(SplashScreen.faSolidFont);
        newButton.setTypeface(SplashScreen.faSolidFont);
        gamesButton.setTypeface(SplashScreen.faSolidFont);
        profileButton.setTypeface(SplashScreen.faSolidFont);
        clearButton.setTypeface(SplashScreen.faSolidFont);

        // Keeps the soft keyboard closed when the screen opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Returning true only for IME_ACTION_SEARCH consumes that key. Any other editor action
        // returns false and gets the default handling.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        homeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        gamesButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * Blank or whitespace-only text does nothing. The trim only decides emptiness: the task
     * receives the text untrimmed, so "  ali " is sent with its spaces.
     */
    private void search() {
        if (!searchField.getText().toString().trim().equals("")) {
            // The connection state is read again on every search rather than reused, so a network
            // lost after onCreate is caught here.
            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected. No active network at all
            // gives null, which counts as disconnected.
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected) {
                new NoConnectionDialog(this).show();
            }
            else {
                UserSearchTask userSearchTask = new UserSearchTask(this, resultList, emptyLayout, searchField.getText().toString());
                userSearchTask.execute();
            }
        }
    }

    /**
     * Builds a new bottom-sheet dialog on every call, full width and sized to its content, and
     * routes every option's click to onClick.
     */
    private void showPostDialog() {
        dialogView = View.inflate(this, R.layout.dialoggonderitipi, null);
        dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView dialog_txtpost = dialog.findViewById(R.id.txtPaylasim);
        cameraButton = dialog.findViewById(R.id.btnGorselKamera);
        TextView dialog_txtimage_kamera = dialog.findViewById(R.id.txtGorselKamera);
        galleryButton = dialog.findViewById(R.id.btnGorselGaleri);
        TextView dialog_txtimage_galeri = dialog.findViewById(R.id.txtGorselGaleri);
        cameraLayout = dialog.findViewById(R.id.layoutGorselKamera);
        galleryLayout = dialog.findViewById(R.id.layoutGorselGaleri);
        textButton = dialog.findViewById(R.id.btnMetin);
        TextView dialog_txtyaziyla_ilerle = dialog.findViewById(R.id.txtMetin);
        textLayout = dialog.findViewById(R.id.layoutMetin);
        videoCameraButton = dialog.findViewById(R.id.btnVideoKamera);
        TextView dialog_txtvideo_kamera = dialog.findViewById(R.id.txtVideoKamera);
        videoGalleryButton = dialog.findViewById(R.id.btnVideoGaleri);
        TextView dialog_txtvideo_galeri = dialog.findViewById(R.id.txtVideoGaleri);
        videoCameraLayout = dialog.findViewById(R.id.layoutVideoKamera);
        videoGalleryLayout = dialog.findViewById(R.id.layoutVideoGaleri);

        // The dialog's outer layout also goes to onClick, where a tap on it closes the dialog.
        dialogLayout = dialog.findViewById(R.id.layoutDialog);

        //initialize the icons
        cameraButton.setTypeface(SplashScreen.faSolidFont);
        galleryButton.setTypeface(SplashScreen.faSolidFont);
        textButton.setTypeface(SplashScreen.faSolidFont);
        videoCameraButton.setTypeface(SplashScreen.faSolidFont);
        videoGalleryButton.setTypeface(SplashScreen.faSolidFont);

        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        videoCameraLayout.setOnClickListener(this);
        videoGalleryLayout.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);

        // Sets the background of the activity's own window, not of the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
        // The enter and exit animation is put into the window attributes before show, so it
        // applies the first time the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AsagidanYukari;

        dialog.show();
    }

    /**
     * Reads a boolean stored under the given key in the "camera_pref" preferences and returns
     * false when the key is absent. All four open methods call it with "ALLOWED" to choose the
     * settings dialog over a new permission request.
     */
    public static Boolean isAllowed(Context context, String permission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("camera_pref", MODE_PRIVATE);
        return sharedPreferences.getBoolean(permission, false);
    }

    /**
     * Shown when the system reports that both storage permissions warrant an explanation.
     * Accepting requests them again with code 2, the same code used by the direct request, so
     * onRequestPermissionsResult handles both routes alike.
     */
    private void showStoragePermissionRationale() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Alert");
        dialog.setMessage(getResources().getString(R.string.alertStorage));
        // The negative button only closes the dialog, and no request is made.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                (dialog11, which) -> dialog11.dismiss());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.izinVer),
                (dialog12, which) -> {
                    dialog12.dismiss();
                    ActivityCompat.requestPermissions(Arama.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                });
        dialog.show();
    }

    /**
     * Used by both camera paths but always requests with code 100, also when openVideoCamera,
     * whose direct request uses 101, led here. onRequestPermissionsResult accepts both codes and
     * repeats the click either way.
     */
    private void showCameraPermissionRationale() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getResources().getString(R.string.alertBaslik));
        dialog.setMessage(getResources().getString(R.string.alertIzinler));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                (dialog1, which) -> dialog1.dismiss());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.izinVer),
                (dialog12, which) -> {
                    dialog12.dismiss();
                    ActivityCompat.requestPermissions(Arama.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                });
        dialog.show();
        // AlertDialog returns its buttons only after show, so the colors are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.renk1));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Shown instead of a new request when the "ALLOWED" flag is set. Its positive button opens
     * this app's system settings page.
     */
    private void showSettingsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getResources().getString(R.string.alertBaslik));
        dialog.setMessage(getResources().getString(R.string.alertIzinler));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme),
                (dialog1, which) -> dialog1.dismiss());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ayarlar),
                (dialog12, which) -> {
                    dialog12.dismiss();
                    // Passes the application context, which is why openAppSettings adds
                    // FLAG_ACTIVITY_NEW_TASK before starting.
                    openAppSettings(getApplicationContext(), getPackageName());
                });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.renk1));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * From API 9 onward it opens the application details settings with a "package:" URI. Below
     * that it targets the settings app's InstalledAppDetails screen directly, naming the package
     * under "pkg" on API 8 and under "com.android.settings.ApplicationPkgName" below 8.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent i = new Intent();
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", packageName, null));
        }
        else {
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            i.putExtra(appPkgName, packageName);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Needs both read and write storage permission. Without them it shows the settings dialog when
     * the flag is set, otherwise a rationale when both permissions call for one, otherwise a
     * request with code 2. With both granted it prepares the photo folders and opens Galeri,
     * passing i unchanged as "hangi".
     */
    public void openGallery(int i) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (isAllowed(this, "ALLOWED")) {
                showSettingsDialog();
            }
            else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                // The rationale appears only when both permissions call for one. If just one does,
                // the request is sent directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showStoragePermissionRationale();
                }
                else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }
        }
        else {
            // With storage mounted, the folders go under the external storage root. Otherwise they
            // go under the path of the app's files directory with "files" removed.
            if (StorageChecker.isMounted()) {
                String outputFile = String.valueOf(Environment.getExternalStorageDirectory());
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    // The return value of mkdirs is not checked, so a folder that cannot be
                    // created goes unnoticed here.
                    SplashScreen.appFolder.mkdirs();
                }
                // Photo paths point imageFolder at "Fotograflar". Later capture and save code
                // writes into whatever folder this field holds at that moment.
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            else {
                // replace removes every "files" in the path, not only the last segment. For
                // example, "/data/user/0/izm.yazilim.paragraf/files" becomes
                // "/data/user/0/izm.yazilim.paragraf/", and the joined separator then gives a
                // double slash, which File collapses.
                String outputFile = getApplicationContext().getFilesDir().getPath().replace("files", "");
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            // CLEAR_TOP removes any activities above an existing Galeri in the task, and NEW_TASK
            // is added as on every other screen change in this class.
            Intent intent = new Intent(Arama.this, Galeri.class);
            intent.putExtra("hangi", i);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Uses the same permission steps and the same request code 2 as openGallery. Once both are
     * granted it prepares the "Thumbs" and "Videolar" folders, closes the post dialog and opens
     * GaleriVideo with no extras.
     */
    public void openVideoGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (isAllowed(this, "ALLOWED")) {
                showSettingsDialog();
            }
            else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showStoragePermissionRationale();
                }
                else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }
        }
        else {
            if (StorageChecker.isMounted()) {
                String outputFile = String.valueOf(Environment.getExternalStorageDirectory());
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                // The video paths point SplashScreen.imageFolder at "Thumbs" and add videoFolder for
                // "Videolar", while the photo paths point imageFolder at "Fotograflar". Whichever
                // open method ran last decides which folder later code writes into.
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Thumbs");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
                SplashScreen.videoFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Videolar");
                if (!SplashScreen.videoFolder.exists()) {
                    SplashScreen.videoFolder.mkdirs();
                }
            }
            else {
                String outputFile = getApplicationContext().getFilesDir().getPath().replace("files", "");
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                SplashScreen.videoFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Videolar");
                if (!SplashScreen.videoFolder.exists()) {
                    SplashScreen.videoFolder.mkdirs();
                }
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Thumbs");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            // The click that leads here comes from inside the post dialog, directly or repeated
            // after a permission result, so dialog was set by showPostDialog.
            dialog.dismiss();
            Intent intent = new Intent(Arama.this, GaleriVideo.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Needs CAMERA and WRITE_EXTERNAL_STORAGE, and asks for them with code 100. Once both are
     * granted it points imageFolder at "Fotograflar", chooses a file name and starts the system
     * camera. The camera writes the picture to that file, and onActivityResult reads it.
     */
    public void openCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (isAllowed(this, "ALLOWED")) {
                showSettingsDialog();
            }
            else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showCameraPermissionRationale();
                }
                else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
        }
        else {
            if (StorageChecker.isMounted()) {
                String outputFile = String.valueOf(Environment.getExternalStorageDirectory());
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                // A literal "/" joins the path here. It is the same as File.separator on Android.
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf/Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            else {
                String outputFile = getApplicationContext().getFilesDir().getPath().replace("files", "");
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Fotograflar");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Whatever SplashScreen.memberId holds becomes part of the date pattern itself, so
            // its characters are interpreted as pattern symbols.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
            String timeStamp = format.format(new Date());
            // The file is only named here and not created. The camera app creates it when it
            // writes the picture.
            File image = new File(SplashScreen.imageFolder + File.separator, "IMG_" + timeStamp + ".jpg");

            // From Android N onward the camera gets a content URI through the app's FileProvider
            // authority. On older versions it gets a plain file URI. onActivityResult picks its
            // decoding method by the same version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(),
                        "izm.yazilim.paragraf.fileprovider", image);
            }
            else {
                imageUri = Uri.fromFile(image);
            }
            // Recorded as the photo path for now. onActivityResult replaces it with the path of
            // the scaled copy it saves.
            SplashScreen.imagePath = image.getPath();
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 100 selects the photo branch in onActivityResult. Permission requests
            // use the same number on their own callback, and the two do not mix.
            startActivityForResult(photoPickerIntent, 100);
        }
    }

    /**
     * Works like openCamera but uses request code 101, records video, and puts the MP4 in
     * "Videolar" while pointing imageFolder at "Thumbs" for the thumbnail saved later.
     */
    public void openVideoCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (isAllowed(this, "ALLOWED")) {
                showSettingsDialog();
            }
            else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showCameraPermissionRationale();
                }
                else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
            }
        }
        else {
            if (StorageChecker.isMounted()) {
                String outputFile = String.valueOf(Environment.getExternalStorageDirectory());
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf/Thumbs");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
                SplashScreen.videoFolder = new File(outputFile + File.separator + "Paragraf/Videolar");
                if (!SplashScreen.videoFolder.exists()) {
                    SplashScreen.videoFolder.mkdirs();
                }
            }
            else {
                String outputFile = getApplicationContext().getFilesDir().getPath().replace("files", "");
                SplashScreen.appFolder = new File(outputFile + File.separator + "Paragraf");
                if (!SplashScreen.appFolder.exists()) {
                    SplashScreen.appFolder.mkdirs();
                }
                SplashScreen.imageFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Thumbs");
                if (!SplashScreen.imageFolder.exists()) {
                    SplashScreen.imageFolder.mkdirs();
                }
                SplashScreen.videoFolder = new File(outputFile + File.separator + "Paragraf" + File.separator + "Videolar");
                if (!SplashScreen.videoFolder.exists()) {
                    SplashScreen.videoFolder.mkdirs();
                }
            }
            Intent photoPickerIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
            String timeStamp = format.format(new Date());
            // Named with "VID_" and the same timestamp pattern as photos, which includes
            // SplashScreen.memberId as an existing comment notes.
            File image = new File(SplashScreen.videoFolder + File.separator, "VID_" + timeStamp + ".mp4");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(),
                        "izm.yazilim.paragraf.fileprovider", image);
            }
            else {
                imageUri = Uri.fromFile(image);
            }

            // The capture starts only when a URI was produced for the target file.
            if (imageUri != null) {
                // onActivityResult reads this path back to build the thumbnail, since the result
                // Intent is not used for it.
                SplashScreen.videoPath = image.getPath();
                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // EXTRA_DURATION_LIMIT is in seconds, so recordings are asked to stop at 30
                // seconds.
                photoPickerIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                // Request code 101 selects the video branch in onActivityResult.
                startActivityForResult(photoPickerIntent, 101);
            }
        }
    }

    /**
     * Handles only codes 100 (photo) and 101 (video). A cancelled or failed capture returns
     * silently. A successful one is decoded, scaled to at most 600 wide, saved as a new file in
     * imageFolder and opened in a preview screen. When the capture succeeded but no bitmap came
     * out, the flow falls through to a short error Toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 101) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                Bitmap photoBitmap = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N onward imageUri is a content URI, so it is opened through the content
                    // resolver rather than as a file path.
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(imageUri);
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If opening failed, in is still null, and BitmapFactory.decodeStream returns
                    // null for a null stream. The null check below then skips the save, and the
                    // Toast runs.
                    photoBitmap = BitmapFactory.decodeStream(in, null, opts);
                    if (in != null) {
                        try {
                            in.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // Before N imageUri is a file URI, so its path is the file on disk.
                    String imagePath = imageUri.getPath();
                    photoBitmap = BitmapFactory.decodeFile(imagePath, opts);
                }
                if (photoBitmap != null) {
                    // The output width is at most 600. Height is scaled only for wider images, for
                    // example 1200x900 becomes 600x450. A 400x300 image keeps its size.
                    double height = photoBitmap.getHeight();
                    // The division by 600. happens in double, and the (int) cast in
                    // createScaledBitmap truncates. For example, 1000x333 gives 333 / 1.6667 =
                    // 199.8, which becomes 199.
                    if (photoBitmap.getWidth() > 600) {
                        height = photoBitmap.getHeight() / (photoBitmap.getWidth() / 600.);
                    }
                    // The scaled bitmap is kept in SplashScreen.pickedBitmap for the preview screen
                    // as well as being written to disk.
                    SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(photoBitmap, Math.min(photoBitmap.getWidth(), 600), (int) height, true);
                    try {
                        // A new timestamp is taken, so the saved copy gets its own name. The file
                        // the camera wrote stays where openCamera put it.
                        SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
                        String name = timestamp.format(new Date());
                        File newFile = new File(SplashScreen.imageFolder + File.separator, "IMG_" + name + ".jpg");
                        SplashScreen.imagePath = newFile.getPath();
                        FileOutputStream out = new FileOutputStream(newFile);
                        // For PNG the quality argument has no effect, because the format is
                        // lossless.
                        SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    }
                    catch (Exception e) {
                        // On any write error the user sees an error dialog and the preview does
                        // not open.
                        ErrorDialog errorDialog = new ErrorDialog(this, e.getLocalizedMessage(), e.getMessage());
                        errorDialog.show();
                        e.printStackTrace();
                        return;
                    }
                    // The preview opens only after the scaled copy was written.
                    Intent intent = new Intent(getApplicationContext(), Onizleme.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
            }
            else {
                // Cancelled captures end here without a message
                if (requestCode != 101 || resultCode != Activity.RESULT_OK) {
                    return;
                }
                Bitmap photoBitmap = null;
                // The video path comes from SplashScreen.videoPath, which openVideoCamera set
                // before starting the capture.
                photoBitmap = ThumbnailUtils.createVideoThumbnail(SplashScreen.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (photoBitmap != null) {
                    double height = photoBitmap.getHeight();
                    if (photoBitmap.getWidth() > 600) {
                        height = photoBitmap.getHeight() / (photoBitmap.getWidth() / 600.);
                    }
                    // The scaled thumbnail is kept in SplashScreen.pickedBitmap in the same way as
                    // for photos.
                    SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(photoBitmap, Math.min(photoBitmap.getWidth(), 600), (int) height, true);
                    try {
                        SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
                        String name = timestamp.format(new Date());
                        // Goes into imageFolder, which openVideoCamera pointed at "Thumbs", with a
                        // "THUMB_" prefix.
                        File newFile = new File(SplashScreen.imageFolder + File.separator, "THUMB_" + name + ".jpg");
                        SplashScreen.imagePath = newFile.getPath();
                        FileOutputStream out = new FileOutputStream(newFile);
                        SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        Intent intent = new Intent(getApplicationContext(), OnizlemeVideo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    catch (Exception e) {
                        ErrorDialog errorDialog = new ErrorDialog(this, e.getLocalizedMessage(), e.getMessage());
                        errorDialog.show();
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // Reached only when a capture came back OK but decoding the photo or making the video
            // thumbnail gave no bitmap.
            Toast.makeText(this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arama);

        // The camera's result reads the address it wrote to, also when this screen was destroyed
        // and created again while the camera was in front.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // A null font is taken to mean the shared static setup in SplashScreen is missing. The app
        // then starts SplashScreen and skips the rest of this method, so no views are bound.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else {
            initViews();

            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected) {
                new NoConnectionDialog(this).show();
            }
            else {
                // The first list is loaded without a query. The clear button later shows it again
                // from UserSearchTask2.users.
                UserSearchTask2 userSearchTask2 = new UserSearchTask2(this, resultList, emptyLayout);
                userSearchTask2.execute();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate under the same "imageUri" key. Without it, a screen
        // recreated during capture would lose where the camera wrote.
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the storage code 2 and the camera codes 100 and 101, and only after some click
        // has set pendingView.
        if ((requestCode == 2 || requestCode == 100 || requestCode == 101) && pendingView != null) {
            // Both requested permissions must be granted, and there must be at least two results,
            // so an empty array from an interrupted request is skipped. For example, [DENIED,
            // GRANTED] does nothing, while [GRANTED, GRANTED] repeats the click, which now gets
            // past the permission check.
            if (grantResults.length > 1
                    &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                    &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                onClick(pendingView);
            }
        }
    }

    /**
     * Does not call super, so Back opens Akis2 with CLEAR_TOP instead of simply finishing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Akis2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Set for every click, navigation included, so the view repeated after a permission grant
        // is always the latest click.
        pendingView = v;
        switch (v.getId()) {
            case R.id.btnAnasayfa:
                i = new Intent(Arama.this, Akis2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.btnArama:
                // Starts this same screen again. CLEAR_TOP removes whatever is above an existing
                // instance in the task.
                i = new Intent(Arama.this, Arama.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.btnYeni:
                // Each press builds a new dialog and rebinds the dialog fields.
                showPostDialog();
                break;

            case R.id.btnOyunlar:
                i = new Intent(Arama.this, Oyunlar.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.btnProfilim:
                i = new Intent(Arama.this, Profilim.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.btnTemizle:
                // Clears the field only when it holds non-blank text, so a field with only spaces
                // stays as it is. The list then goes back to the users UserSearchTask2 loaded, or
                // to the empty view when that list is null.
                if (!searchField.getText().toString().trim().equals("")) {
                    searchField.setText("");
                    if (UserSearchTask2.users != null) {
                        emptyLayout.setVisibility(View.INVISIBLE);
                        resultList.setVisibility(View.VISIBLE);
                        // A new adapter is built over the stored users and replaces the one
                        // showing search results.
                        UserSearchTask2.adapter = new SearchResultAdapter(getApplicationContext(), UserSearchTask2.users, null, 0);
                        resultList.setAdapter(UserSearchTask2.adapter);
                    }
                    else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.layoutGorselKamera:
                openCamera();
                break;

            case R.id.layoutGorselGaleri:
                // The gallery option always passes 0 as the "hangi" extra.
                openGallery(0);
                break;

            case R.id.layoutVideoKamera:
                openVideoCamera();
                break;

            case R.id.layoutVideoGaleri:
                openVideoGallery();
                break;

            case R.id.layoutMetin:
                // The text option needs no permission and opens OnizlemeYazi directly.
                i = new Intent(Arama.this, OnizlemeYazi.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.layoutDialog:
                // A tap on the dialog's outer layout closes it without choosing an option.
                dialog.dismiss();
                break;
        }
    }
}
