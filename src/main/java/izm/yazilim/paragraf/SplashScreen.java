/*
 * Entry screen that fills the app-wide static state the other screens read: preferences, fonts,
 * device id, Firebase token, screen metrics and connectivity. onCreate first checks who installed
 * the app, and only a Play Store install goes on to initialize. It then routes the user. With no
 * saved user name it opens Giris. With a saved name but no network it shows NoConnectionDialog.
 * Otherwise it waits briefly and starts LoginTask. Other screens treat a null montserratFont as a
 * sign that these statics were never set, and relaunch this screen.
 */
package izm.yazilim.paragraf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.dialogs.NoConnectionDialog;
import app.model.Post;
import app.task.LoginTask;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

    /**
     * Root of the web service and its .asmx endpoint, kept as public statics so any class can read
     * them.
     */
    public static String baseUrl = "http://service.example/ParagrafWs/";
    public static String serviceUrl = "http://service.example/ParagrafWs/Service1.asmx";

    /**
     * Of these strings only defaultValue gets an initial value, "0"; the rest stay null until
     * assigned, with userName set in initialize.
     */
    public static String profilePhotoUrl,ftpHost, videoPath, userName, ftpUser, ftpPassword, rulesText,
                          aboutText, imagePath, uploadFileName, agreementText, defaultValue = "0";
    /**
     * Shared statics that stay null until initialize has run in the current process.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Other screens overwrite these before each network call, so isConnected holds the result of
     * the most recent check by any screen.
     */
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo networkInfo;

    public static int maintenanceMode, memberId,notificationSound, notificationStatus, screenWidth, latestVersion, launchCode;
    public static float scaledDensity;
    public static Bitmap pickedBitmap;
    public static Typeface montserratFont, faRegularFont, faSolidFont, faBrandsFont, manusFont;
    /**
     * Only multiSelect has an explicit initializer; the other two also start false, as Java field
     * defaults.
     */
    public static boolean isConnected,uploadRunning, multiSelect = false;
    public static String tokenId, deviceId;
    public static String notificationCount, chatMode;
    public static File appFolder, imageFolder, videoFolder;
    public static ArrayList<Post> feedPosts;
    private TextView appNameText;
    /**
     * Set at the start of initialize, before applyWindowStyle runs, because that method uses it as
     * the task header color; it is 0 until then.
     */
    static int whiteColor;

    @SuppressLint("HardwareIds")
    private void initialize(){
        whiteColor = getResources().getColor(R.color.beyaz);
        // Launch code comes from the "kod" extra, and is 0 when the intent carries none.
        launchCode = getIntent().getIntExtra("kod", 0);
        applyWindowStyle(SplashScreen.this);
        montserratFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Montserrat.otf");
        faRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-regular-400.ttf");
        faSolidFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-solid-900.ttf");
        faBrandsFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-brands-400.ttf");
        manusFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Manus_Smooth_TRIAL.ttf");

        appNameText = findViewById(R.id.txtAppName);
        appNameText.setTypeface(manusFont);

        prefs = getSharedPreferences("Paragraf", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // memberId is reset to 0 on every start, while the user name and token are restored from
        // preferences.
        memberId = 0;
        userName = prefs.getString("uyeKullaniciAdi","");
        tokenId = prefs.getString("tokenId","");
        // The saved device id is read but replaced three lines later by ANDROID_ID, which is then
        // written back under the same "cihazId" key.
        deviceId = prefs.getString("cihazId","");
        // Display width in pixels; scaledDensity lets other code convert sp sizes to pixels.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        deviceId = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        prefsEditor.putString("cihazId", deviceId);
        prefsEditor.apply();

        // Firebase jetonu alındığında kaydedilir
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, result -> {
            // The listener is bound to this activity; until it fires, tokenId holds the value read
            // from preferences, which is empty on a first run.
            tokenId = result.getToken();

            prefsEditor.putString("tokenId", tokenId);
            prefsEditor.apply();
        });
    }

    /**
     * Clears translucent status on KitKat and later, and on Lollipop and later paints the status
     * bar and sets the recents entry (label, logo, whiteColor). Every screen in these files calls
     * it from its view setup.
     */
    public static void applyWindowStyle(Activity activity){
        Window w = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(activity, R.color.renk1golgekoyu));
        }

        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription("Paragraf", icon, whiteColor);
            activity.setTaskDescription(taskDesc);
        }
    }

    // Uygulamanın Play Store üzerinden yüklenip yüklenmediğini kontrol eder
    private boolean isInstalledFromStore(){
        // getInstallerPackageName returns null when the installer is unknown, for example a
        // sideload. equals on null then throws NullPointerException, and the catch turns that into
        // false, so only com.android.vending as installer passes.
        boolean result;

        try {
            String installer = getPackageManager().getInstallerPackageName(this.getPackageName());
            result = installer.equals("com.android.vending");
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        // A non-store install gets only the toast in the else branch and stays on this screen,
        // with nothing initialized.
        boolean installedFromStore = isInstalledFromStore();
        if(installedFromStore){

            initialize();
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; isConnectedOrConnecting also
            // counts a network that is still connecting.
            isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            // An empty name, the default from initialize, means no saved login, so the Giris
            // screen opens instead.
            if(!userName.equals("")){

                if(!isConnected)
                    new NoConnectionDialog(SplashScreen.this).show();

                else{

                    // The 500 ms pause runs off the main thread so the splash layout stays
                    // visible. LoginTask is started in finally, so an interrupted sleep still
                    // leads to login.
                    Thread myThread = new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(500);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            finally {
                                new LoginTask(SplashScreen.this, userName, 1, null).execute();
                            }
                        }
                    };

                    myThread.start();
                }
            }
            else{

                Intent i = new Intent(getApplicationContext(), Giris.class);
                // CLEAR_TOP with NEW_TASK brings an existing Giris to the front and clears the
                // activities above it; every screen switch in these files uses this flag pair.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        else
           Toast.makeText(SplashScreen.this, "Uygulamamızı Play Store'dan indirerek kullanınız.", Toast.LENGTH_LONG).show();
    }
}
