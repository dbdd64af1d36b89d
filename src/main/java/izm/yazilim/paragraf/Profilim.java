/*
 * A profile screen that shows the signed-in member's posts in list, grid or tagged views, opens a
 * full-screen detail dialog per post with like, likers and comment actions, and offers a side menu
 * and a new-post sheet. onCreate either sends the user back to SplashScreen or wires the views and
 * starts ProfileLoader, which receives the list and empty layout to fill. The activity shares
 * state with other classes through its own public static lists and adapters and through
 * SplashScreen statics for fonts, connectivity, notification flags, folders, media paths and the
 * picked bitmap. The camera flows store an output URI and path, start a capture for a request
 * code, and onActivityResult scales the result to at most 600 pixels wide, writes it into
 * SplashScreen.imageFolder and opens a preview activity.
 */
package izm.yazilim.paragraf;

import Adapters.GrafListAdapter;
import Adapters.PendingFollowAdapter;
import Adapters.PendingUserAdapter;
import Adapters.PostAdapter2;
import Adapters.ProfileAdapter;
import Adapters.ProfilePostAdapter;
import Adapters.SearchResultAdapter;
import Adapters.StringPagerAdapter;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.ErrorDialog;
import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import app.model.FollowEntry;
import app.model.Playlist;
import app.model.Score;
import app.model.StorageChecker;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;
import app.task.LoadTaggedPostsTask;
import app.task.ProfileLoader;
import app.task.UpdateNotificationSoundTask;
import app.task.UpdateNotificationStatusTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Single activity for the profile screen; every clickable view in its layout and in the dialogs it
 * builds registers this object as listener, and onClick dispatches on the view id.
 */
public class Profilim extends AppCompatActivity implements View.OnClickListener
{
    public static ArrayList<Score> commentsAdapter, pendingGrafs, grafs;
    /**
     * posts backs the detail dialog, the list and grid tabs, and is read by index at click time;
     * null makes the list and grid tabs show the empty layout. A null taggedPosts makes the tagged
     * tab start a load instead of building an adapter.
     */
    public static ArrayList<Playlist> taggedPosts, posts;
    public static ArrayList<FollowEntry> userAdapter, likesAdapter;
    public static GrafListAdapter grafListAdapter, secondGrafListAdapter;
    /**
     * The like and comment handlers in showPostDetail call notifyDataSetChanged on this adapter,
     * so it must be non-null by the time a post is liked or commented on.
     */
    public static ProfileAdapter postsAdapter;
    /**
     * Replaced with a new PostAdapter2 each time the tagged tab is chosen while taggedPosts is
     * non-null.
     */
    public static PostAdapter2 taggedPostsAdapter;
    public static SearchResultAdapter searchResultAdapter;
    public static ArrayList<FollowEntry> followers, following, pendingFollows;
    public static SearchResultAdapter followingAdapter, followersAdapter;
    public static PendingUserAdapter pendingUserAdapter;
    public static PendingFollowAdapter pendingFollowAdapter;

    private TextView homeButton;
    private TextView searchButton;
    private TextView newPostButton;
    private TextView gamesButton;
    private TextView profileButton;

    private TextView tabDivider, emptyText;
    private TextView oddTab, evenTab, taggedTab;
    private TextView menuButton;

    private GridView postsGrid;
    private ListView postsList, taggedList;

    private ImageView emptyImage;

    private RelativeLayout emptyLayout;

    private LinearLayout sortLayout;

    /**
     * Entry point handed to openCamera; it is forwarded as the "hangi" extra to Onizleme after a
     * photo capture and is kept across recreation by onSaveInstanceState.
     */
    int sourceType;
    /**
     * Rebuilt over Profilim.posts every time the grid tab is chosen, so the grid always reflects
     * the current list contents.
     */
    ProfilePostAdapter postGridAdapter;

    /**
     * dialog is the new-post sheet built by showPostTypeDialog; onClick for layoutDialog and the
     * success path of openVideoGallery dismiss it, so both expect that sheet to have been shown
     * first. The other dialogs are rebuilt on every open.
     */
    Dialog dialog, commentsDialog, postDetailDialog, likesDialog, sideMenuDialog;
    private TextView photoCameraButton, photoGalleryButton, videoCameraButton, videoGalleryButton;
    private TextView soundItem, statusItem, infoItem;
    private TextView textButton;

    private RelativeLayout dialogLayout, menuEmptyLayout;

    private LinearLayout photoCameraLayout, photoGalleryLayout;
    private LinearLayout textLayout;
    private LinearLayout videoCameraLayout, videoGalleryLayout;

    View testView;
    private View commentsView, postDetailView, likesView, sideMenuView;

    /**
     * Output address given to the camera; onActivityResult reads it for request code 100, and
     * onCreate restores it so a result that arrives after recreation still finds the file.
     */
    Uri mediaUri;

    /**
     * Looks up the main layout's views, gives the icon buttons and tabs SplashScreen.faSolidFont,
     * and sends all their clicks to onClick. It needs setContentView to have run, since every
     * lookup targets the profilim layout.
     */
    private void initComponents()
    {
        SplashScreen.applyWindowStyle(this);

        homeButton = findViewById(R.id.btnAnasayfa);
        searchButton = findViewById(R.id.btnArama);
        newPostButton = findViewById(R.id.btnYeni);
        gamesButton = findViewById(R.id.btnOyunlar);
        profileButton = findViewById(R.id.btnProfilim);

        TextView title = findViewById(R.id.txtTitle);

        postsGrid = findViewById(R.id.gvGonderilerim);
        postsList = findViewById(R.id.lvGonderilerim);
        taggedList = findViewById(R.id.lvEtiketlendiklerim);

        emptyText = findViewById(R.id.txtBos);
        emptyImage = findViewById(R.id.imgBos);

        emptyLayout = findViewById(R.id.rLBos);

        menuButton = findViewById(R.id.btnSagMenu);

        sortLayout = findViewById(R.id.layoutDizilim);

        tabDivider = findViewById(R.id.imgCizgi3);

        oddTab = findViewById(R.id.txtTek);
        evenTab = findViewById(R.id.txtCift);
        taggedTab = findViewById(R.id.txtEtiketlendiklerim);

        homeButton.setTypeface(SplashScreen.faSolidFont);
        searchButton.setTypeface(SplashScreen.faSolidFont);
        newPostButton.setTypeface(SplashScreen.faSolidFont);
        gamesButton.setTypeface(SplashScreen.faSolidFont);
        profileButton.setTypeface(SplashScreen.faSolidFont);

        menuButton.setTypeface(SplashScreen.faSolidFont);

        oddTab.setTypeface(SplashScreen.faSolidFont);
        evenTab.setTypeface(SplashScreen.faSolidFont);
        taggedTab.setTypeface(SplashScreen.faSolidFont);

        // Each listener here is this activity; the switch in onClick maps btnAnasayfa, btnArama,
        // btnYeni, btnOyunlar, btnProfilim, btnSagMenu and the three tab ids to their actions.
        homeButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        newPostButton.setOnClickListener(this);
        gamesButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);

        menuButton.setOnClickListener(this);

        oddTab.setOnClickListener(this);
        evenTab.setOnClickListener(this);
        taggedTab.setOnClickListener(this);
    }

    /**
     * Refreshes the shared connectivity statics and, only when a network is present, starts
     * ProfileLoader; offline it shows NoConnectionDialog and starts no load, so Profilim.posts is
     * left as it was.
     */
    private void initWithLoadingData()
    {
        SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

        // Short-circuit evaluation keeps a null NetworkInfo, meaning no active network, from being
        // dereferenced; isConnected is true only for a network that is connected or connecting.
        // The same three-line check is repeated before every network task in this class.
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected)
        {
            new NoConnectionDialog(Profilim.this).show();
        }
        else
        {
            // ProfileLoader is given postsList and emptyLayout, the views whose content and
            // visibility it works on.
            new ProfileLoader(this, postsList, emptyLayout).execute();
        }
    }

    @SuppressLint("InflateParams")
    private void showSideMenu()
    {
        // Builds a new side-menu dialog on every open and rebinds soundItem, statusItem and
        // infoItem; the menuSes and menuDurum cases in onClick update these fields, so they rely
        // on this method having run.
        sideMenuView = View.inflate(this, R.layout.dialogsagmenu, null);

        sideMenuDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        sideMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sideMenuDialog.setContentView(sideMenuView);
        // Gravity.END places the menu against the end edge, matching the SagdanSola animation set
        // before show.
        sideMenuDialog.getWindow().setGravity(Gravity.END);

        soundItem = sideMenuDialog.findViewById(R.id.menuSes);
        statusItem = sideMenuDialog.findViewById(R.id.menuDurum);
        infoItem = sideMenuDialog.findViewById(R.id.menuBilgiler);

        // The empty part of the menu is clickable too; its layoutBosKisim case in onClick
        // dismisses sideMenuDialog.
        menuEmptyLayout = sideMenuDialog.findViewById(R.id.layoutBosKisim);

        soundItem.setOnClickListener(this);
        statusItem.setOnClickListener(this);
        infoItem.setOnClickListener(this);

        menuEmptyLayout.setOnClickListener(this);

        // notificationStatus 0 shows the "turn on" label. Any other value shows "turn off". The menu
        // click toggles it between 0 and 1.
        if (SplashScreen.notificationStatus == 0)
        {
            statusItem.setText(getResources().getString(R.string.bildirimleriAc));
        }
        else
        {
            statusItem.setText(getResources().getString(R.string.bildirimleriKapat));
        }

        // notificationSound drives the sound label in the same way, with 0 meaning the "turn on" label.
        if (SplashScreen.notificationSound == 0)
        {
            soundItem.setText(getResources().getString(R.string.bildirimSesiAc));
        }
        else
        {
            soundItem.setText(getResources().getString(R.string.bildirimSesiKapat));
        }

        // getWindow() here is the activity's own window, not the menu dialog's, and it gets the
        // transparan colour as background.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
        // The animation style has to be in the window attributes before show() for the opening
        // transition to use it.
        sideMenuDialog.getWindow().getAttributes().windowAnimations = R.style.SagdanSola;
        sideMenuDialog.show();
    }

    @SuppressLint("InflateParams")
    private void showPostTypeDialog()
    {
        // Inflates the new-post sheet each call and stores the view in testView and the dialog in
        // dialog, replacing any earlier sheet.
        testView = View.inflate(this, R.layout.dialoggonderitipi, null);

        dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(testView);
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height makes a full-width sheet
        // only as tall as its options.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView title = dialog.findViewById(R.id.txtPaylasim);

        photoCameraButton = dialog.findViewById(R.id.btnGorselKamera);
        TextView text1 = dialog.findViewById(R.id.txtGorselKamera);

        photoGalleryButton = dialog.findViewById(R.id.btnGorselGaleri);
        TextView text2 = dialog.findViewById(R.id.txtGorselGaleri);

        photoCameraLayout = dialog.findViewById(R.id.layoutGorselKamera);
        photoGalleryLayout = dialog.findViewById(R.id.layoutGorselGaleri);

        textButton = dialog.findViewById(R.id.btnMetin);
        TextView text3 = dialog.findViewById(R.id.txtMetin);

        textLayout = dialog.findViewById(R.id.layoutMetin);

        videoCameraButton = dialog.findViewById(R.id.btnVideoKamera);
        TextView text4 = dialog.findViewById(R.id.txtVideoKamera);

        videoGalleryButton = dialog.findViewById(R.id.btnVideoGaleri);
        TextView text5 = dialog.findViewById(R.id.txtVideoGaleri);

        videoCameraLayout = dialog.findViewById(R.id.layoutVideoKamera);
        videoGalleryLayout = dialog.findViewById(R.id.layoutVideoGaleri);

        dialogLayout = dialog.findViewById(R.id.layoutDialog);

        photoCameraButton.setTypeface(SplashScreen.faSolidFont);
        photoGalleryButton.setTypeface(SplashScreen.faSolidFont);
        textButton.setTypeface(SplashScreen.faSolidFont);
        videoCameraButton.setTypeface(SplashScreen.faSolidFont);
        videoGalleryButton.setTypeface(SplashScreen.faSolidFont);

        // The row layouts, not the icon TextViews, carry the listeners, so onClick switches on the
        // layout ids such as layoutGorselKamera and layoutVideoGaleri.
        photoCameraLayout.setOnClickListener(this);
        photoGalleryLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        videoCameraLayout.setOnClickListener(this);
        videoGalleryLayout.setOnClickListener(this);
        // Tapping the outer layout of the sheet reaches the layoutDialog case in onClick, which
        // dismisses the sheet.
        dialogLayout.setOnClickListener(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AsagidanYukari;
        dialog.show();
    }

    /**
     * Reads a boolean under permissionName from the private "camera_pref" preferences, false when
     * the key was never written. Callers pass "ALLOWED"; true makes them show the settings alert
     * instead of asking for permission. Nothing in this class writes that key.
     */
    public static Boolean isPermissionAllowed(Context context, String permissionName)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences("camera_pref", Context.MODE_PRIVATE);

        return sharedPreference.getBoolean(permissionName, false);
    }

    /**
     * Shown only when the system says a rationale is due for both storage permissions; the
     * negative button just closes the alert.
     */
    private void showStoragePermissionAlert()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Alert");
        alertDialog.setMessage(getResources().getString(R.string.alertStorage));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog2, which) -> dialog2.dismiss());

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer), (dialog3, which) ->
        {
            dialog3.dismiss();
            // This asks for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE under request code 2.
            // onRequestPermissionsResult takes no action for code 2, so the user has to tap the
            // entry again after granting.
            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 2);
        });
        alertDialog.show();
    }

    /**
     * Rationale alert for the camera flows; its positive button asks for CAMERA and
     * WRITE_EXTERNAL_STORAGE under request code 100. Permission results and activity results
     * arrive in separate callbacks, so this code does not collide with the capture request code
     * 100, and onRequestPermissionsResult has no case for 100.
     */
    private void showCameraPermissionAlert()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinler));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog2, which) -> dialog2.dismiss());

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer), (dialog3, which) ->
        {
            dialog3.dismiss();
            ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE}, 100);
        });
        alertDialog.show();

        // AlertDialog creates its buttons only once shown, so the colours are applied after
        // show(); before it getButton would return null.
        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.renk1));

        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Shown when the "ALLOWED" preference is true; the positive button hands off to
     * openAppSettings so the user can grant permissions there.
     */
    private void showAppSettingsAlert()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinler));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog2, which) -> dialog2.dismiss());

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ayarlar), (dialog3, which) ->
        {
            dialog3.dismiss();
            openAppSettings(getApplicationContext(), getPackageName());
        });
        alertDialog.show();

        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.renk1));

        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Builds an intent for the system page of packageName. On API level 9 and up it uses
     * ACTION_APPLICATION_DETAILS_SETTINGS with data "package:" plus the name; below that it
     * targets the settings app's InstalledAppDetails class and passes the name under "pkg" on
     * level 8 or under com.android.settings.ApplicationPkgName otherwise.
     */
    public static void openAppSettings(Context context, String packageName)
    {
        Intent i = new Intent();

        final int apiLevel = Build.VERSION.SDK_INT;

        if (apiLevel >= 9)
        {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            i.setData(uri);
        }
        else
        {
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");

            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            i.putExtra(appPkgName, packageName);
        }
        // The caller passes the application context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }

    /**
     * Opens a photo picker once both storage permissions are granted: it points
     * SplashScreen.appFolder and imageFolder at Paragraf and Paragraf/Fotograflar, then starts
     * GaleriProfil for type 1 or Galeri for any other type, passing type as "hangi". onClick calls
     * it with 0, which opens Galeri.
     */
    public void openPhotoGallery(int type)
    {
        int readPermissionCheck = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);

        // The permission ladder checks, in order: both granted, then the "ALLOWED" preference,
        // then whether a rationale is due; only the first branch prepares folders or starts
        // anything.
        if ((readPermissionCheck == PackageManager.PERMISSION_GRANTED) && (writePermissionCheck == PackageManager.PERMISSION_GRANTED))
        {
            if (StorageChecker.isMounted())
            {
                // SplashScreen.appFolder and imageFolder are shared statics. They must be set before
                // the gallery starts and before onActivityResult, which writes into imageFolder.
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");

                // mkdirs also creates missing parent folders; its boolean result is not read, so a
                // folder that could not be made shows up only when a file is later written into
                // it.
                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator + "Fotograflar");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            else
            {
                // Used when external storage is not mounted. Removing "files" from the internal
                // files path gives the app's data folder, for example "/data/data/<pkg>/files"
                // becomes "/data/data/<pkg>/", and Paragraf is created under it. String.replace
                // removes every occurrence of "files" in the path, not only the last segment.
                String nonExternalPath = getApplicationContext().getFilesDir().getPath().replace("files", "");

                SplashScreen.appFolder = new File(nonExternalPath + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Fotograflar");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }
            }

            Intent i;

            // Type 1 chooses GaleriProfil; every other value, including the 0 passed by onClick,
            // chooses Galeri.
            if (type == 1)
            {
                i = new Intent(this, GaleriProfil.class);
            }
            else
            {
                i = new Intent(this, Galeri.class);
            }
            i.putExtra("hangi", type);
            // CLEAR_TOP removes any activities above an existing instance of the target, and
            // NEW_TASK is also set; the same pair is used for every screen this class starts.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else if (isPermissionAllowed(this, "ALLOWED"))
        {
            showAppSettingsAlert();
        }
        else if ((readPermissionCheck != PackageManager.PERMISSION_GRANTED) || (writePermissionCheck != PackageManager.PERMISSION_GRANTED))
        {
            // The rationale alert appears only when both storage permissions report a rationale;
            // on a first request both report false, so the system prompt is shown directly with
            // code 2.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
            {
                showStoragePermissionAlert();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * Same permission ladder as openPhotoGallery, but it prepares Paragraf/Thumbs as imageFolder
     * and Paragraf/Videolar as videoFolder before starting GaleriVideo. Because imageFolder is a
     * shared static, whichever flow ran last decides where later thumbnails or photos are written.
     */
    public void openVideoGallery()
    {
        int readPermissionCheck = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);

        if ((readPermissionCheck == PackageManager.PERMISSION_GRANTED) && (writePermissionCheck == PackageManager.PERMISSION_GRANTED))
        {
            if (StorageChecker.isMounted())
            {
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                // imageFolder is retargeted from Fotograflar to Thumbs for the video flows.
                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator + "Thumbs");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }

                SplashScreen.videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator + "Videolar");

                if (!SplashScreen.videoFolder.exists())
                {
                    SplashScreen.videoFolder.mkdirs();
                }
            }
            else
            {
                String nonExternalPath = getApplicationContext().getFilesDir().getPath().replace("files", "");

                SplashScreen.appFolder = new File(nonExternalPath + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.videoFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Videolar");

                if (!SplashScreen.videoFolder.exists())
                {
                    SplashScreen.videoFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Thumbs");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }
            }

            // Only the success branch closes the new-post sheet; on the permission branches it
            // stays open behind the alert or prompt.
            dialog.dismiss();

            Intent i = new Intent(this, GaleriVideo.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else if (isPermissionAllowed(this, "ALLOWED"))
        {
            showAppSettingsAlert();
        }
        else if ((readPermissionCheck != PackageManager.PERMISSION_GRANTED) || (writePermissionCheck != PackageManager.PERMISSION_GRANTED))
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
            {
                showStoragePermissionAlert();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * Starts a photo capture into a new file under imageFolder and requests result code 100. type
     * is kept in sourceType so onActivityResult can forward it to the preview.
     */
    public void openCamera(int type)
    {
        // sourceType is stored before the permission check, so it holds the latest entry point
        // even when the capture does not start.
        sourceType = type;

        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, permission.CAMERA);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);

        if ((cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) && (writePermissionCheck == PackageManager.PERMISSION_GRANTED))
        {
            if (StorageChecker.isMounted())
            {
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator + "Fotograflar");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }
            }
            else
            {
                String nonExternalPath = getApplicationContext().getFilesDir().getPath().replace("files", "");

                SplashScreen.appFolder = new File(nonExternalPath + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Fotograflar");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }
            }

            // The system camera writes the full-size image to the EXTRA_OUTPUT address set below
            // instead of returning a thumbnail in the result intent.
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File mediaFile;

            // memberId is appended to the SimpleDateFormat pattern. Digits are not pattern
            // letters, so a numeric value is copied as is, giving "IMG_" + date + "_" + time + id.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
            String imageFileName = "IMG_" + dateFormat.format(new Date());

            File resultFile = new File(SplashScreen.imageFolder + File.separator);
            // Two captures by the same member within the same second give the same file name, and
            // the later one replaces the earlier file.
            mediaFile = new File(resultFile, imageFileName + ".jpg");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mediaUri = FileProvider.getUriForFile(getApplicationContext(), "izm.yazilim.paragraf.fileprovider", mediaFile);
            }
            else
            {
                // Before N a plain file URI is used, and onActivityResult decodes from its path
                // rather than through the content resolver.
                mediaUri = Uri.fromFile(mediaFile);
            }
            // The capture path is remembered here, but the result handler overwrites imagePath
            // with the path of the rescaled copy it writes.
            SplashScreen.imagePath = mediaFile.getPath();
            i.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            // Request code 100 selects the photo branch of onActivityResult.
            startActivityForResult(i, 100);
        }
        else if (isPermissionAllowed(this, "ALLOWED"))
        {
            showAppSettingsAlert();
        }
        else if ((cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) || (writePermissionCheck != PackageManager.PERMISSION_GRANTED))
        {
            // Camera and storage rationales must both be due for the custom camera alert;
            // otherwise the system prompt opens directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
            {
                showCameraPermissionAlert();
            }
            else
            {
                // Code 100 has no case in onRequestPermissionsResult, so after granting nothing
                // starts until the user taps the option again.
                ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Records a video of at most 30 seconds into a new file under videoFolder and requests result
     * code 101. Unlike openCamera it leaves sourceType untouched and does not close the new-post
     * sheet.
     */
    public void openVideoCamera()
    {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, permission.CAMERA);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);

        if ((cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) && (writePermissionCheck == PackageManager.PERMISSION_GRANTED))
        {
            if (StorageChecker.isMounted())
            {
                SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                // imageFolder points at Paragraf/Thumbs here, where onActivityResult writes the
                // THUMB_ image for the video.
                SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf/Thumbs");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }

                SplashScreen.videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf/Videolar");

                if (!SplashScreen.videoFolder.exists())
                {
                    SplashScreen.videoFolder.mkdirs();
                }
            }
            else
            {
                String nonExternalPath = getApplicationContext().getFilesDir().getPath().replace("files", "");

                SplashScreen.appFolder = new File(nonExternalPath + File.separator + "Paragraf");

                if (!SplashScreen.appFolder.exists())
                {
                    SplashScreen.appFolder.mkdirs();
                }

                SplashScreen.imageFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Thumbs");

                if (!SplashScreen.imageFolder.exists())
                {
                    SplashScreen.imageFolder.mkdirs();
                }

                SplashScreen.videoFolder = new File(nonExternalPath + File.separator + "Paragraf" + File.separator + "Videolar");

                if (!SplashScreen.videoFolder.exists())
                {
                    SplashScreen.videoFolder.mkdirs();
                }
            }

            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            File mediaFile;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
            // The "VID_" prefix plus the same date and member pattern as photos, with an ".mp4"
            // extension in videoFolder.
            String imageFileName = "VID_" + dateFormat.format(new Date());

            File resultFile = new File(SplashScreen.videoFolder + File.separator);
            mediaFile = new File(resultFile, imageFileName + ".mp4");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mediaUri = FileProvider.getUriForFile(getApplicationContext(), "izm.yazilim.paragraf.fileprovider", mediaFile);
            }
            else
            {
                mediaUri = Uri.fromFile(mediaFile);
            }

            // Capture starts only when a URI was built. videoPath must hold the target path before
            // the result handler runs.
            if (mediaUri != null)
            {
                SplashScreen.videoPath = mediaFile.getPath();
                i.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
                // EXTRA_DURATION_LIMIT is in seconds, so the recorder stops at 30 seconds.
                i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                startActivityForResult(i, 101);
            }
        }
        else if (isPermissionAllowed(this, "ALLOWED"))
        {
            showAppSettingsAlert();
        }
        else if ((cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) || (writePermissionCheck != PackageManager.PERMISSION_GRANTED))
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
            {
                showCameraPermissionAlert();
            }
            else
            {
                // Permission request code 101 matches no case in onRequestPermissionsResult, so
                // nothing happens after the grant by itself.
                ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }
    }

    /**
     * Switches the content area or leaves the screen depending on index: 0 shows the list, 3 the
     * grid and 6 the tagged list in place, while 1, 2, 4 and 5 start other activities. onClick
     * here passes only 0, 3 and 6, and any value outside 0 to 6 does nothing.
     */
    public void selectTab(int index)
    {
        Intent i;

        switch (index)
        {
            case 0: // Tek Paylaşımları

                // The single-post tab hides the sort bar and divider, which only the grid and
                // tagged tabs show.
                sortLayout.setVisibility(View.INVISIBLE);
                tabDivider.setVisibility(View.INVISIBLE);

                if (Profilim.posts != null)
                {
                    postsGrid.setVisibility(View.INVISIBLE);
                    // postsList keeps whatever adapter it already has; nothing is attached here.
                    postsList.setVisibility(View.VISIBLE);
                    taggedList.setVisibility(View.INVISIBLE);

                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    postsGrid.setVisibility(View.INVISIBLE);
                    postsList.setVisibility(View.INVISIBLE);
                    taggedList.setVisibility(View.INVISIBLE);

                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.bosGonderi));
                    emptyImage.setImageResource(R.drawable.bosgonderi);
                }
                break;

            case 1: // Takipçilerim

                i = new Intent(getApplicationContext(), Takipcilerim.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case 2: // Takip Ettiklerim

                i = new Intent(getApplicationContext(), TakipEttiklerim.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case 3: // Çift Paylaşımları - GridView

                sortLayout.setVisibility(View.VISIBLE);
                tabDivider.setVisibility(View.VISIBLE);

                if (Profilim.posts != null)
                {
                    // A new ProfilePostAdapter is built over the same posts list on each
                    // selection, so edits made to the list since the last visit appear.
                    postGridAdapter = new ProfilePostAdapter(this, Profilim.posts);
                    postsGrid.setAdapter(postGridAdapter);

                    postsGrid.setVisibility(View.VISIBLE);
                    postsList.setVisibility(View.INVISIBLE);
                    taggedList.setVisibility(View.INVISIBLE);

                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    postsGrid.setVisibility(View.INVISIBLE);
                    postsList.setVisibility(View.INVISIBLE);

                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.bosGonderi));
                    emptyImage.setImageResource(R.drawable.bosgonderi);
                }
                break;

            case 4: // Grafladıklarım

                i = new Intent(getApplicationContext(), Graflarim.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case 5: // Bekleyen Graflarım

                i = new Intent(getApplicationContext(), BekleyenGraflar.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case 6: // Etiketlendiklerim

                sortLayout.setVisibility(View.VISIBLE);
                tabDivider.setVisibility(View.VISIBLE);

                // Tagged posts already loaded get a fresh PostAdapter2 bound to taggedList;
                // otherwise the views are hidden and a load is started when online.
                if (Profilim.taggedPosts != null)
                {
                    taggedPostsAdapter = new PostAdapter2(this, Profilim.taggedPosts, taggedList);
                    taggedList.setAdapter(taggedPostsAdapter);

                    postsGrid.setVisibility(View.INVISIBLE);
                    postsList.setVisibility(View.INVISIBLE);
                    taggedList.setVisibility(View.VISIBLE);

                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    postsGrid.setVisibility(View.INVISIBLE);
                    postsList.setVisibility(View.INVISIBLE);
                    taggedList.setVisibility(View.INVISIBLE);

                    // The empty layout is hidden as well, so the content area stays blank while
                    // offline or until LoadTaggedPostsTask changes these views.
                    emptyLayout.setVisibility(View.INVISIBLE);

                    SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                    if (!SplashScreen.isConnected)
                    {
                        new NoConnectionDialog(Profilim.this).show();
                    }
                    else
                    {
                        // LoadTaggedPostsTask receives taggedList, emptyLayout and the member id.
                        new LoadTaggedPostsTask(this, taggedList, emptyLayout, SplashScreen.memberId).execute();
                    }
                }
                break;
        }
    }

    /**
     * Builds a full-screen detail dialog for Profilim.posts at index, which must be non-null and
     * contain that index. It fills the header, counts and media by post type, sets the like style,
     * and wires play, back, like, likers and comments handlers.
     */
    @SuppressLint("InflateParams")
    public void showPostDetail(final int index)
    {
        postDetailView = View.inflate(this, R.layout.gonderidetay, null);

        postDetailDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        postDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDetailDialog.setContentView(postDetailView);
        postDetailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView title = postDetailDialog.findViewById(R.id.txtTitle);
        TextView backButton = postDetailDialog.findViewById(R.id.btnGeri);

        TextView usernameText = postDetailDialog.findViewById(R.id.txtUyeKullaniciAdi);

        TextView likeButton = postDetailDialog.findViewById(R.id.btnBegen);
        TextView likesText = postDetailDialog.findViewById(R.id.txtBegeniSayisi);

        TextView commentsButton = postDetailDialog.findViewById(R.id.btnYorum);
        TextView commentsText = postDetailDialog.findViewById(R.id.txtYorumSayisi);

        RelativeLayout postLayout = postDetailDialog.findViewById(R.id.rLGonderi);

        ImageView postImageView = postDetailDialog.findViewById(R.id.imgGonderi);
        ImageView profileImageView = postDetailDialog.findViewById(R.id.imgProfil);

        TextView playButton = postDetailDialog.findViewById(R.id.btnOynat);
        TextView textView = postDetailDialog.findViewById(R.id.txtMetin);
        TextView textView2 = postDetailDialog.findViewById(R.id.txtAciklama);

        ViewPager viewPager = postDetailDialog.findViewById(R.id.viewPager);

        backButton.setTypeface(SplashScreen.faSolidFont);
        likeButton.setTypeface(SplashScreen.faRegularFont);
        commentsButton.setTypeface(SplashScreen.faRegularFont);
        playButton.setTypeface(SplashScreen.faSolidFont);

        // posts.get(index) is read again at every use, including inside the click handlers, so a
        // handler acts on whatever post sits at that index when it is tapped, not when the dialog
        // opened.
        usernameText.setText(Profilim.posts.get(index).getUserName());

        // A count of zero shows the invitation text; a count of 3, for example, shows "3 kişi
        // beğendi.".
        if (Profilim.posts.get(index).getLikeCount() == 0)
        {
            likesText.setText("İlk beğenen sen ol.");
        }
        else
        {
            likesText.setText(Profilim.posts.get(index).getLikeCount() + " kişi beğendi.");
        }

        title.setText(Profilim.posts.get(index).getUserName());
        commentsText.setText(String.valueOf(Profilim.posts.get(index).getCommentCount()));

        Glide.with(getApplicationContext()).load(Profilim.posts.get(index).getProfilePhoto()).into(profileImageView);

        // getPostType() selects the layout: 1 is an image without the play button, 2 is an image with
        // the play button, 3 is text only, and 4 is a pager over all tags. Any other value leaves
        // every view visible.
        switch (Profilim.posts.get(index).getPostType())
        {
            case 1:

                playButton.setVisibility(View.GONE);

                textView.setVisibility(View.GONE);

                // The post area is made square at the screen width, so a 1080-pixel-wide screen
                // gives a 1080×1080 area.
                postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));

                // getImageIndex() picks which tag URL is shown, so it must be within the bounds of
                // getImageUrls().
                RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(Profilim.posts.get(index).getImageUrls()[Profilim.posts.get(index).getImageIndex()]);
                request.apply(RequestOptions.placeholderOf(R.drawable.blur));
                request.into(postImageView);

                textView2.setText(Profilim.posts.get(index).getDescription());
                break;

            case 2:

                textView.setVisibility(View.GONE);

                postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));

                RequestBuilder<Drawable> request2 = Glide.with(getApplicationContext()).load(Profilim.posts.get(index).getImageUrls()[Profilim.posts.get(index).getImageIndex()]);
                request2.apply(RequestOptions.placeholderOf(R.drawable.blur));
                request2.into(postImageView);

                textView2.setText(Profilim.posts.get(index).getDescription());
                break;

            // Text posts hide the image, play button, pager and description, and keep the post
            // area at its layout size.
            case 3:

                postImageView.setVisibility(View.GONE);

                playButton.setVisibility(View.GONE);

                viewPager.setVisibility(View.GONE);

                textView2.setVisibility(View.GONE);

                textView.setText(Profilim.posts.get(index).getText());
                break;

            case 4:

                playButton.setVisibility(View.GONE);

                textView.setVisibility(View.GONE);

                postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));

                textView2.setText(Profilim.posts.get(index).getDescription());

                // The pager gets the whole URL array, so getImageIndex() is not used for this
                // layout.
                StringPagerAdapter adapter = new StringPagerAdapter(getApplicationContext(), Profilim.posts.get(index).getImageUrls());
                viewPager.setAdapter(adapter);
                break;
        }

        // Like id -1 (a like in flight) disables the button. 0 shows the not-liked style, and any
        // other value shows the liked style.
        if (Profilim.posts.get(index).getLikeId() == -1)
        {
            likeButton.setEnabled(false);
        }
        else
        {
            likeButton.setEnabled(true);

            if (Profilim.posts.get(index).getLikeId() == 0)
            {
                likeButton.setTextColor(getResources().getColor(R.color.koyutext));
                likeButton.setTypeface(SplashScreen.faRegularFont);
            }
            else
            {
                likeButton.setTextColor(getResources().getColor(R.color.renk1golge));
                likeButton.setTypeface(SplashScreen.faSolidFont);
            }
        }
        // The play button opens the media dialog for this post's getVideoUrl() value. It is visible
        // only for layout 2.
        playButton.setOnClickListener(v -> new MediaDialog(Profilim.this, Profilim.posts.get(index).getVideoUrl()).show());

        // Back closes only the detail dialog; likers and comments dialogs are separate and close
        // on their own buttons.
        backButton.setOnClickListener(v -> postDetailDialog.dismiss());

        likeButton.setOnClickListener(v ->
        {
            // The like id is read before any UI change. 0 means not yet liked, so a tap likes; any
            // other value unlikes.
            final int rank = posts.get(index).getLikeId();

            // The button is disabled before the request and handed to LikeTask together with the
            // post model.
            likeButton.setEnabled(false);

            if (rank == 0)
            {
                likeButton.setTypeface(SplashScreen.faSolidFont);

                likeButton.setTextColor(getResources().getColor(R.color.renk1golge));
                // The count shown is optimistic and the model's like count is not changed here. For
                // example, like count 4 shows "5 kişi beğendi." right away.
                likesText.setText((Profilim.posts.get(index).getLikeCount() + 1) + " kişi beğendi.");

                // The third argument chooses the action, 1 to like and 0 to unlike, and the fourth
                // passes the like id read before it is set to -1.
                new LikeTask(Profilim.this, Profilim.posts.get(index).getId(), 1, Profilim.posts.get(index).getLikeId(), Profilim.posts.get(index), likeButton, SplashScreen.memberId).execute();
            }
            else
            {
                likeButton.setTextColor(getResources().getColor(R.color.koyutext));
                likeButton.setTypeface(SplashScreen.faRegularFont);

                // The unlike path mirrors the like path: a like count of 5 shows "4 kişi beğendi."
                // straight away.
                likesText.setText((Profilim.posts.get(index).getLikeCount() - 1) + " kişi beğendi.");

                new LikeTask(Profilim.this, Profilim.posts.get(index).getId(), 0, Profilim.posts.get(index).getLikeId(), Profilim.posts.get(index), likeButton, SplashScreen.memberId).execute();
            }
            // -1 marks the like as in flight. LikeTask was already built with the old like id on the
            // line above, so this must stay after it. When the detail dialog is reopened for this
            // post, the check near the top disables the like button.
            Profilim.posts.get(index).setLikeId(-1);
            // postsAdapter must already be set, because the list rows read the like id that was just
            // changed.
            postsAdapter.notifyDataSetChanged();
        });

        // Tapping the like count opens a likers dialog; LikersLoadTask gets the ListView and the
        // post id. The dialog is shown even when offline, with NoConnectionDialog shown alongside
        // it and the list left empty.
        likesText.setOnClickListener(v ->
        {
            likesView = View.inflate(Profilim.this, R.layout.dialogbegenenler, null);

            likesDialog = new Dialog(Profilim.this, R.style.MyAlertDialogStyle);
            likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            likesDialog.setContentView(likesView);
            likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            TextView title1 = likesDialog.findViewById(R.id.txtTitle);
            TextView backButton1 = likesDialog.findViewById(R.id.btnKapat);

            ListView likeList = likesDialog.findViewById(R.id.lvBegenenler);

            backButton1.setTypeface(SplashScreen.faSolidFont);

            backButton1.setOnClickListener(v1 -> likesDialog.dismiss());

            SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected)
            {
                new NoConnectionDialog(Profilim.this).show();
            }
            else
            {
                LikersLoadTask likersLoadTask = new LikersLoadTask(Profilim.this, likeList, Profilim.posts.get(index).getId());
                likersLoadTask.execute();
            }

            // A white background is set on this dialog's own window, then it is shown.
            likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
            likesDialog.show();
        });

        commentsButton.setOnClickListener(v ->
        {
            // Comments open only when getCommentSetting() is 0. Any other value shows the
            // closed-for-comments toast and no dialog.
            if (Profilim.posts.get(index).getCommentSetting() == 0)
            {
                commentsView = View.inflate(Profilim.this, R.layout.dialogyorumlar, null);

                commentsDialog = new Dialog(Profilim.this, R.style.MyAlertDialogStyle);
                commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentsDialog.setContentView(commentsView);
                commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                TextView title1 = commentsDialog.findViewById(R.id.txtTitle);
                TextView backButton1 = commentsDialog.findViewById(R.id.btnKapat);

                ListView commentList = commentsDialog.findViewById(R.id.lvYorumlar);

                EditText editText = commentsDialog.findViewById(R.id.editYorum);
                TextView sendButton = commentsDialog.findViewById(R.id.btnGonder);

                // This local emptyLayout, from the comments dialog, shadows the activity's field
                // of the same name and is the one passed to LoadCommentsTask.
                RelativeLayout emptyLayout = commentsDialog.findViewById(R.id.rLBos);

                TextView textEmpty = commentsDialog.findViewById(R.id.txtBos);

                sendButton.setTypeface(SplashScreen.faSolidFont);
                backButton1.setTypeface(SplashScreen.faSolidFont);

                // Long press deletes the comment if it belongs to the current user
                commentList.setOnItemLongClickListener((adapterView, view, position, id) ->
                {
                    // position indexes LoadCommentsTask.comments directly, so that list must be in
                    // the same order as the rows in commentList. Only comments whose user id
                    // equals SplashScreen.memberId can be deleted.
                    if (LoadCommentsTask.comments.get(position).getMemberId() == SplashScreen.memberId)
                    {
                        SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                        if (!SplashScreen.isConnected)
                        {
                            new NoConnectionDialog(Profilim.this).show();
                        }
                        else
                        {
                            // DeleteCommentTask gets the comment id, post id, row position and the
                            // comment text.
                            new DeleteCommentTask(Profilim.this, LoadCommentsTask.comments.get(position).getCommentId(), Profilim.posts.get(index).getId(), position, LoadCommentsTask.comments.get(position).getContent()).execute();
                        }
                    }
                    // Returning true consumes every long press, including on other members'
                    // comments, so no click event follows it.
                    return true;
                });

                backButton1.setOnClickListener(v1 -> commentsDialog.dismiss());

                sendButton.setOnClickListener(v12 ->
                {
                    // At least six characters are needed after trimming: "  hello " trims to five
                    // and shows the yorumKarakter toast, while "hello!" passes. Only the check
                    // trims; the untrimmed text is sent.
                    if (editText.getText().toString().trim().length() >= 6)
                    {
                        SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                        if (!SplashScreen.isConnected)
                        {
                            new NoConnectionDialog(Profilim.this).show();
                        }
                        else
                        {
                            // CommentPoster gets the post id, the text, the post model and the
                            // member id.
                            new CommentPoster(Profilim.this, Profilim.posts.get(index).getId(), editText.getText().toString(), Profilim.posts.get(index), SplashScreen.memberId).execute();

                            // The comment count is raised locally as soon as the post is sent, for
                            // example 2 becomes 3, and the list is refreshed before any server
                            // reply.
                            Profilim.posts.get(index).setCommentCount(Profilim.posts.get(index).getCommentCount() + 1);
                            postsAdapter.notifyDataSetChanged();

                            commentsDialog.dismiss();
                        }
                    }
                    else
                    {
                        Toast.makeText(Profilim.this, getResources().getString(R.string.yorumKarakter), Toast.LENGTH_SHORT).show();
                    }
                });

                // Comments load only after the long-press and send handlers are attached; offline,
                // the dialog still opens, with no load started.
                SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected)
                {
                    new NoConnectionDialog(Profilim.this).show();
                }
                else
                {
                    LoadCommentsTask loadCommentsTask = new LoadCommentsTask(Profilim.this, commentList, Profilim.posts.get(index).getId(), emptyLayout);
                    loadCommentsTask.execute();
                }

                commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
                commentsDialog.show();
            }
            else
            {
                Toast.makeText(Profilim.this, getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
            }
        });
        postDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        postDetailDialog.show();
    }

    /**
     * Handles the photo capture (100) and video capture (101). A cancelled capture or any other
     * code returns quietly; a write error shows ErrorDialog and returns; success opens a preview
     * and returns. Only a null decoded bitmap or thumbnail falls through to the hataOldu toast at
     * the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Used only on the N-and-later branch, where the capture is read through the content
        // resolver.
        InputStream inputStream = null;

        switch (requestCode)
        {
            case 100:

                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }
                // Default options decode the capture at full size before it is scaled down.
                BitmapFactory.Options options = new BitmapFactory.Options();

                Bitmap bitmap;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    try
                    {
                        // If opening fails, inputStream stays null; BitmapFactory.decodeStream
                        // returns null for a null stream, so the flow ends in the error toast.
                        inputStream = getContentResolver().openInputStream(mediaUri);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    bitmap = BitmapFactory.decodeFile(mediaUri.getPath(), options);
                }

                if (bitmap != null)
                {
                    double newHeight = bitmap.getHeight();

                    if (bitmap.getWidth() > 600)
                    {
                        // Worked example: a 1200×900 capture gives factor 2.0 and newHeight 450,
                        // so the stored bitmap is 600×450. A bitmap 600 wide or narrower keeps its
                        // size.
                        double factor = bitmap.getWidth() / (double)600;

                        newHeight = bitmap.getHeight() / factor;
                    }
                    // Width is capped at 600 and the height cast to int truncates: a 700×501
                    // capture gives factor about 1.1667 and height 429.43, stored as 600×429. A
                    // 400×300 capture stays 400×300.
                    SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(bitmap, Math.min(bitmap.getWidth(), 600), (int)newHeight, true);

                    try
                    {
                        // A second file name is built with a fresh timestamp in the same folder;
                        // if the save happens in the same second as the capture, the name matches
                        // and the original capture is overwritten.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
                        String imageFileName = "IMG_" + dateFormat.format(new Date());

                        File resultFile = new File(SplashScreen.imageFolder + File.separator);
                        File mediaFile = new File(resultFile, imageFileName + ".jpg");

                        SplashScreen.imagePath = mediaFile.getPath();

                        try (FileOutputStream fOut = new FileOutputStream(mediaFile))
                        {
                            // The bitmap is written as PNG into a file named .jpg; Bitmap.compress
                            // ignores the quality value for PNG.
                            SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                            // try-with-resources closes the stream after the flush, including when
                            // compress throws.
                            fOut.flush();
                        }
                    }
                    catch (Exception e)
                    {
                        new ErrorDialog(Profilim.this, e.getLocalizedMessage(), e.getMessage()).show();
                        e.printStackTrace();
                        return;
                    }

                    // The preview starts only after the file is fully written, so
                    // SplashScreen.imagePath names a complete file; sourceType is passed as
                    // "hangi".
                    Intent i = new Intent(getApplicationContext(), Onizleme.class);
                    i.putExtra("hangi", sourceType);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                    return;
                }
                // Reached only when the capture could not be decoded, leading to the error toast.
                break;

            case 101:

                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }
                // The thumbnail is built from the path saved in videoPath before capture, not from
                // mediaUri.
                Bitmap thumbMap = ThumbnailUtils.createVideoThumbnail(SplashScreen.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

                if (thumbMap != null)
                {
                    double newHeight = thumbMap.getHeight();

                    if (thumbMap.getWidth() > 600)
                    {
                        double factor = thumbMap.getWidth() / (double)600;

                        newHeight = thumbMap.getHeight() / factor;
                    }

                    // The thumbnail uses the same 600-pixel width cap and proportional height as
                    // photos.
                    SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(thumbMap, Math.min(thumbMap.getWidth(), 600), (int)newHeight, true);

                    try
                    {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
                        // THUMB_ files go into imageFolder, which the video flows pointed at
                        // Paragraf/Thumbs.
                        String imageFileName = "THUMB_" + dateFormat.format(new Date());

                        File resultFile = new File(SplashScreen.imageFolder + File.separator);
                        File mediaFile = new File(resultFile, imageFileName + ".jpg");

                        SplashScreen.imagePath = mediaFile.getPath();

                        try (FileOutputStream fOut = new FileOutputStream(mediaFile))
                        {
                            SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                            fOut.flush();
                        }

                        // OnizlemeVideo is started without a "hangi" extra.
                        Intent i = new Intent(getApplicationContext(), OnizlemeVideo.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                        return;
                    }
                    catch (Exception e)
                    {
                        new ErrorDialog(Profilim.this, e.getLocalizedMessage(), e.getMessage()).show();
                        e.printStackTrace();
                        return;
                    }
                }
                break;

            default:
                // Unknown request codes return before the error toast.
                return;
        }
        // Reached only through a break, meaning decoding gave a null bitmap or thumbnail.
        Toast.makeText(this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
    }

    /**
     * super is not called, so back never simply finishes this screen; it starts Akis2 with
     * CLEAR_TOP instead.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(this, Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Cases that assign i fall out of the switch into the shared flag setup and startActivity at
     * the end; cases that act in place, such as opening dialogs, toggles or tabs, return early.
     */
    @Override
    public void onClick(View v)
    {
        Intent i;

        switch (v.getId())
        {
            case R.id.btnAnasayfa: // Ana Sayfa

                i = new Intent(this, Akis2.class);
                break;

            case R.id.btnArama: // Arama

                i = new Intent(this, Arama.class);
                break;

            case R.id.btnYeni: // Yeni Paylaşım

                showPostTypeDialog();
                return;

            case R.id.btnOyunlar: // Oyunlar

                i = new Intent(this, Oyunlar.class);
                break;

            case R.id.btnProfilim: // Profilim

                // Profilim is launched with CLEAR_TOP while already on top; without SINGLE_TOP the
                // running instance is finished and created again, which reloads the profile.
                i = new Intent(this, Profilim.class);
                break;

            case R.id.layoutDialog:

                // Closes the new-post sheet when its outer layout is tapped.
                dialog.dismiss();
                return;

            case R.id.layoutGorselKamera: // Yeni Paylaşım - Kamera

                openCamera(0);
                return;

            case R.id.layoutGorselGaleri: // Yeni Paylaşım - Galeri

                openPhotoGallery(0);
                return;

            // The text option starts OnizlemeYazi directly and leaves the sheet open.
            case R.id.layoutMetin: // Yeni Paylaşım - Metin

                i = new Intent(this, OnizlemeYazi.class);
                break;

            case R.id.layoutVideoKamera: // Yeni Paylaşım - Video Kamera

                openVideoCamera();
                return;

            case R.id.layoutVideoGaleri: // Yeni Paylaşım - Video Galeri

                openVideoGallery();
                return;

            case R.id.btnSagMenu: // Sağ Menü

                showSideMenu();
                return;

            case R.id.layoutBosKisim:

                sideMenuDialog.dismiss();
                return;

            case R.id.menuSes: // Profil Menü - Ses

                // The sound flag flips locally first: 1 becomes 0 and any other value becomes 1.
                // The label changes with it, and the new value stays set even when offline and no
                // update task runs.
                if (SplashScreen.notificationSound == 1)
                {
                    SplashScreen.notificationSound = 0;
                    soundItem.setText(getResources().getString(R.string.bildirimSesiAc));
                }
                else
                {
                    SplashScreen.notificationSound = 1;
                    soundItem.setText(getResources().getString(R.string.bildirimSesiKapat));
                }

                SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected)
                {
                    new NoConnectionDialog(Profilim.this).show();
                }
                else
                {
                    new UpdateNotificationSoundTask().execute();
                }
                return;

            case R.id.menuDurum: // Profil Menü - Durum

                // Same toggle for notificationStatus: 1 becomes 0, any other value becomes 1, and
                // the label is updated before the network check.
                if (SplashScreen.notificationStatus == 1)
                {
                    SplashScreen.notificationStatus = 0;
                    statusItem.setText(getResources().getString(R.string.bildirimleriAc));
                }
                else
                {
                    SplashScreen.notificationStatus = 1;
                    statusItem.setText(getResources().getString(R.string.bildirimleriKapat));
                }

                SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected)
                {
                    new NoConnectionDialog(Profilim.this).show();
                }
                else
                {
                    new UpdateNotificationStatusTask().execute();
                }
                return;

            case R.id.menuBilgiler: // Profil Menü - Bilgiler

                i = new Intent(this, KisiselBilgilerim.class);
                break;

            case R.id.txtTek: // Tek Paylaşımlarım Sekme

                selectTab(0);
                return;

            case R.id.txtCift: // Çift Paylaşımlarım Sekme

                selectTab(3);
                return;

            case R.id.txtEtiketlendiklerim: // Etiketlendiklerim Sekmesi

                selectTab(6);
                return;

            default:
                return;
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Sets the layout, restores the capture state, then either redirects to SplashScreen or
     * initialises the views and starts the profile load. The redirect happens when
     * SplashScreen.montserratFont is null, in which case no view is looked up and no listener is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profilim);

        // The camera's result reads the address it wrote to and the entry point that started it,
        // also when this screen was destroyed and created again while the camera was in front.
        if (savedInstanceState != null)
        {
            // getParcelable returns null when no URI was saved, which is what onActivityResult
            // would then read.
            mediaUri = savedInstanceState.getParcelable("mediaUri");
            sourceType = savedInstanceState.getInt("sourceType");
        }

        // A null font means SplashScreen's statics are not set in this process, and the views here
        // depend on its fonts and values.
        if (SplashScreen.montserratFont == null)
        {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else
        {
            initComponents();
            initWithLoadingData();
        }
    }

    /**
     * Keeps mediaUri and sourceType so a capture result delivered after recreation can still be
     * decoded and forwarded; mediaUri may be null and is stored as such.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mediaUri", mediaUri);
        outState.putInt("sourceType", sourceType);
    }

    /**
     * Receives the permission prompt results. Code 0 has an empty success block, code 2 returns,
     * and codes 100 and 101 from the camera flows match no case, so in every case the user must
     * tap the entry again to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 0:

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED))
                {

                }
                return;

            case 2:
                return;
        }
    }

}
