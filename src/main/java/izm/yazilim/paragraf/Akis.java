/*
 * Runs the app's main feed screen: a scrolling list of video and image posts, a bottom bar, a
 * slide-in side menu and a bottom sheet for picking a post type, all wired to one click handler.
 * onClick dispatches on the view id and records the tapped view, so onRequestPermissionsResult can
 * replay it once storage or camera permissions are granted. The camera-backed options prepare
 * folders under SplashScreen's static fields and launch the camera; onActivityResult scales the
 * photo or a video thumbnail to at most 600 px wide, writes it to a file and opens a preview
 * screen. Paths, folders, the picked bitmap, fonts and feed posts are shared with other screens
 * through SplashScreen's static fields, which this class both reads and overwrites.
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
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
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

import app.model.StorageChecker;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import app.dialogs.ErrorDialog;
import app.dialogs.DeleteAccountDialog;

import playback.manager.FeedHost;
import player.manager.PlayerChangeLogger;
import playback.meta.PlayerItem;
import player.log.LogUtil;

import feed.FeedAdapter;

import tags.FeedLogTag;

import visibility.tracking.scroll.list.calculator.ListVisibilityCalculator;
import visibility.tracking.scroll.list.calculator.VisibilityCalculator;
import visibility.tracking.scroll.list.calculator.VisibilityCallback;
import visibility.tracking.scroll.list.position.ListViewPositionGetter;
import visibility.tracking.scroll.list.position.PositionGetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import feed2.VideoListAdapter;

/**
 * Activity that is also the OnClickListener for every view it registers, so all taps from the bar,
 * the menu dialog and the post-type dialog arrive in onClick.
 */
public class Akis extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Simple name of FeedLogTag, used as the log tag by the lambda inside playerEventSource.
	 */
	private static final String logTag = FeedLogTag.class.getSimpleName();
	/**
	 * Stays null until loadFeed finds at least one item; each such call replaces it with a new
	 * adapter.
	 */
	public FeedAdapter feedAdapter;
	private RelativeLayout bildirimlerLayout,sohbetlerLayout,menuEmptyAreaLayout,pickerDialogLayout;
	private LinearLayout gorselKameraLayout,gorselGaleriLayout,metinLayout,videoKameraLayout,videoGaleriLayout;
	/**
	 * The last view passed to onClick. onRequestPermissionsResult passes it back to onClick after
	 * a grant, which repeats the action the user first tapped.
	 */
	private View pendingView;
	private TextView menuButton,homeButton,searchButton,newPostButton,gamesButton,profileButton,bildirimlerLabel,sohbetlerLabel;
	private TextView menuPaylasItem,menuHakkimizdaItem,menuKurallarItem,menuSozlesmelerItem,menuGeriBildirimItem,menuHesapSilItem,menuBagisItem,menuPazaryeriItem;	
	private TextView gorselKameraButton,gorselGaleriButton,metinButton,videoKameraButton,videoGaleriButton;
	View menuView,postTypeView;
	/**
	 * Output address handed to the camera. It is written by openCamera and openVideoCamera, saved
	 * in onSaveInstanceState, restored in onCreate and read by onActivityResult for request code
	 * 100.
	 */
	Uri fileUri;
	/**
	 * Each show call builds a new dialog and stores it here, so the empty-area taps in onClick and
	 * openVideoGallery dismiss the one most recently shown.
	 */
	Dialog menuDialog,postTypeDialog;
	private Picasso picasso;
	private ListView feedListView;
	/**
	 * One VideoListAdapter per feed post. The same list object is given to the visibility
	 * calculator and to FeedAdapter, and it starts empty so the isEmpty checks in the scroll
	 * listener and onResume hold before any feed is loaded.
	 */
	public ArrayList<VideoListAdapter> feedItems=new ArrayList<>();
	/**
	 * Last scroll state reported to onScrollStateChanged; onScroll forwards it to the calculator.
	 * It starts as idle.
	 */
	private int scrollState =AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Built in loadFeed around feedListView and passed to every calculator call so it can read the
	 * list's item views.
	 */
	private PositionGetter listViewPreloadView;
    /**
     * Null until loadFeed finds items; the scroll listener and onResume only call it while
     * feedItems is non-empty, which loadFeed only leaves so after creating it.
     */
    private VisibilityCalculator scrollPreloader;		
	/**
	 * Single player event source shared by every VideoListAdapter and by FeedAdapter; each item
	 * change is logged under logTag, and onStop calls stopPlayer on it.
	 */
	private final FeedHost<PlayerItem>  playerEventSource= new PlayerChangeLogger(item -> LogUtil.e(logTag, "onPlayerItemChanged " + item));


	/**
	 * Must run after setContentView because every lookup here reads the activity layout. onCreate
	 * calls it only when SplashScreen's fonts are loaded.
	 */
	private void initViews()
	{
		SplashScreen.applyWindowStyle(this);		
		// Subscribes this device to the named Firebase Cloud Messaging topic each time the
		// screen's views are set up.
		FirebaseMessaging.getInstance().subscribeToTopic("ParagrafTopic");
		menuButton=(TextView) findViewById(R.id.btnMenu);
		homeButton=(TextView) findViewById(R.id.btnAnasayfa);
		searchButton=(TextView) findViewById(R.id.btnArama);
		newPostButton=(TextView) findViewById(R.id.btnYeni);
		gamesButton=(TextView) findViewById(R.id.btnOyunlar);
		profileButton=(TextView) findViewById(R.id.btnProfilim);
		TextView header = findViewById(R.id.txtTitle);
		bildirimlerLabel=(TextView) findViewById(R.id.txtBildirimler);
		sohbetlerLabel=(TextView) findViewById(R.id.txtSohbetler);
		bildirimlerLayout=(RelativeLayout) findViewById(R.id.layoutBildirimler);
		sohbetlerLayout=(RelativeLayout) findViewById(R.id.layoutSohbetler);
        feedListView = (ListView) findViewById(R.id.lvAkis);
		
		// The bar buttons and the two labels display glyphs from the solid icon font held in
		// SplashScreen.
		menuButton.setTypeface(SplashScreen.faSolidFont);
		homeButton.setTypeface(SplashScreen.faSolidFont);
		searchButton.setTypeface(SplashScreen.faSolidFont);
		newPostButton.setTypeface(SplashScreen.faSolidFont);
		gamesButton.setTypeface(SplashScreen.faSolidFont);
		profileButton.setTypeface(SplashScreen.faSolidFont);
		bildirimlerLabel.setTypeface(SplashScreen.faSolidFont);
		sohbetlerLabel.setTypeface(SplashScreen.faSolidFont);
		
		// Every view registered here routes to onClick, which tells them apart by id.
		homeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		newPostButton.setOnClickListener(this);
		gamesButton.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		bildirimlerLayout.setOnClickListener(this);
		sohbetlerLayout.setOnClickListener(this);

		// notificationCount must not be null here. When it is "0" the notifications label uses the
		// regular font instead of the solid one.
		if(SplashScreen.notificationCount.equals("0"))
			bildirimlerLabel.setTypeface(SplashScreen.faRegularFont);
    }
	
    /**
     * Builds a fresh bottom-sheet dialog on every call, pinned to the bottom edge and stretched to
     * full width. Click listeners go on the row layouts rather than the icon TextViews, so a tap
     * anywhere on a row reaches onClick with the row's id.
     */
    private void showPostTypeDialog()
    {
		postTypeView= View.inflate(this, R.layout.dialoggonderitipi,null);
		postTypeDialog = new Dialog(this, R.style.DialogTheme);
		postTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postTypeDialog.setContentView(postTypeView);
		postTypeDialog.getWindow().setGravity(Gravity.BOTTOM);
		postTypeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView txtPaylasim=(TextView) postTypeDialog.findViewById(R.id.txtPaylasim);
		gorselKameraButton=(TextView) postTypeDialog.findViewById(R.id.btnGorselKamera);
		TextView txtGorselKamera=(TextView) postTypeDialog.findViewById(R.id.txtGorselKamera);
		gorselGaleriButton=(TextView) postTypeDialog.findViewById(R.id.btnGorselGaleri);
		TextView txtGorselGaleri=(TextView) postTypeDialog.findViewById(R.id.txtGorselGaleri);
		gorselKameraLayout=(LinearLayout) postTypeDialog.findViewById(R.id.layoutGorselKamera);
		gorselGaleriLayout=(LinearLayout) postTypeDialog.findViewById(R.id.layoutGorselGaleri);
		
		metinButton=(TextView) postTypeDialog.findViewById(R.id.btnMetin);
		TextView txtMetin=(TextView) postTypeDialog.findViewById(R.id.txtMetin);
		metinLayout=(LinearLayout) postTypeDialog.findViewById(R.id.layoutMetin);

		videoKameraButton=(TextView) postTypeDialog.findViewById(R.id.btnVideoKamera);
		TextView txtVideoKamera=(TextView) postTypeDialog.findViewById(R.id.txtVideoKamera);
		videoGaleriButton=(TextView) postTypeDialog.findViewById(R.id.btnVideoGaleri);
		TextView txtVideoGaleri=(TextView) postTypeDialog.findViewById(R.id.txtVideoGaleri);
		videoKameraLayout=(LinearLayout) postTypeDialog.findViewById(R.id.layoutVideoKamera);
		videoGaleriLayout=(LinearLayout) postTypeDialog.findViewById(R.id.layoutVideoGaleri);		
		
		// The dialog's outer layout; tapping it reaches onClick as layoutDialog, which dismisses
		// the dialog.
		pickerDialogLayout=(RelativeLayout) postTypeDialog.findViewById(R.id.layoutDialog);
		
		gorselKameraButton.setTypeface(SplashScreen.faSolidFont);
		gorselGaleriButton.setTypeface(SplashScreen.faSolidFont);
		metinButton.setTypeface(SplashScreen.faSolidFont);
		videoKameraButton.setTypeface(SplashScreen.faSolidFont);
		videoGaleriButton.setTypeface(SplashScreen.faSolidFont);
		
		gorselKameraLayout.setOnClickListener(this);
		gorselGaleriLayout.setOnClickListener(this);
		metinLayout.setOnClickListener(this);
		videoKameraLayout.setOnClickListener(this);
		videoGaleriLayout.setOnClickListener(this);
		pickerDialogLayout.setOnClickListener(this);
		// This sets the activity's own window background, not the dialog's, to the transparent
		// colour; showMenu does the same.
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
		// The animation style is placed on the dialog window's attributes before show so the
		// opening animation uses it.
		postTypeDialog.getWindow().getAttributes().windowAnimations = R.style.AsagidanYukari;
		postTypeDialog.show();
	}

    /**
     * Reads the boolean stored under the given key in the private "camera_pref" preferences and
     * returns false when the key is absent. Callers pass "ALLOWED", and a true result makes them
     * show the settings alert instead of asking for permissions again.
     */
    public static Boolean isAllowedByPref(Context context, String eklemek)
    {
		SharedPreferences camera = context.getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
		return camera.getBoolean(eklemek, false);
	}

    /**
     * Explains why storage access is needed; the permission helpers call it only when the system
     * says a rationale should be shown for both storage permissions.
     */
    private void showStoragePermissionAlert()
    {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(getResources().getString(R.string.alertStorage));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog, which) -> dialog.dismiss());
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer), (dialog, which) -> {
					dialog.dismiss();
					// This uses request code 2, the same code as the direct storage requests, and
					// asks for storage read and write.
					ActivityCompat.requestPermissions(Akis.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				});
		alertDialog.show();
	}
	
	/**
	 * Rationale dialog for camera plus storage write. Its positive button always asks under
	 * request code 100, so after a grant onRequestPermissionsResult replays whichever camera
	 * option was last tapped.
	 */
	private void showCameraPermissionAlert()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
		alertDialog.setMessage(getResources().getString(R.string.alertIzinler));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog, which) -> dialog.dismiss());
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.izinVer), (dialog, which) -> {
					dialog.dismiss();
					ActivityCompat.requestPermissions(Akis.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
				});
		alertDialog.show();

		// AlertDialog creates its buttons only when shown, so the colours are applied after show.
		final Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		negativeButton.setTextColor(getResources().getColor(R.color.renk1));
		
		final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextColor(getResources().getColor(R.color.renk1golgekoyu));
		
	}
	
	/**
	 * Builds a fresh side-menu dialog on every call, attached to the start edge with a slide
	 * animation. Its empty area reaches onClick as layoutBosKisim and closes the menu.
	 */
	private void showMenu()
	{
		menuView= View.inflate(this, R.layout.dialogmenu,null);
		menuDialog = new Dialog(this, R.style.MyAlertDialogStyle);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setContentView(menuView);
		menuDialog.getWindow().setGravity(Gravity.START);
		menuPaylasItem=(TextView) menuDialog.findViewById(R.id.menuPaylas);
		menuKurallarItem=(TextView) menuDialog.findViewById(R.id.menuKurallar);
		menuHakkimizdaItem=(TextView) menuDialog.findViewById(R.id.menuHakkimizda);
		menuSozlesmelerItem=(TextView) menuDialog.findViewById(R.id.menuSozlesmeler);
		menuGeriBildirimItem=(TextView) menuDialog.findViewById(R.id.menuGeriBildirim);
		menuHesapSilItem=(TextView) menuDialog.findViewById(R.id.menuHesapSil);
		menuBagisItem=(TextView) menuDialog.findViewById(R.id.menuBagis);
		menuPazaryeriItem=(TextView) menuDialog.findViewById(R.id.menuPazaryeri);		
		menuEmptyAreaLayout=(RelativeLayout) menuDialog.findViewById(R.id.layoutBosKisim);
		
		menuPaylasItem.setOnClickListener(this);
		menuKurallarItem.setOnClickListener(this);
		menuHakkimizdaItem.setOnClickListener(this);
		menuSozlesmelerItem.setOnClickListener(this);
		menuGeriBildirimItem.setOnClickListener(this);
		menuHesapSilItem.setOnClickListener(this);
		menuBagisItem.setOnClickListener(this);
		menuPazaryeriItem.setOnClickListener(this);
		menuEmptyAreaLayout.setOnClickListener(this);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
		menuDialog.getWindow().getAttributes().windowAnimations = R.style.SoldanSaga;
		menuDialog.show();
	}
	
    /**
     * Shown when isAllowedByPref reports "ALLOWED"; instead of asking again, its positive button
     * opens this app's page in the system settings.
     */
    private void showSettingsAlert()
    {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
		alertDialog.setMessage(getResources().getString(R.string.alertIzinler));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.izinVerme), (dialog, which) -> dialog.dismiss());
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ayarlar), (dialog, which) -> {
					dialog.dismiss();
					openAppSettings(getApplicationContext(), getPackageName());
				});
		alertDialog.show();

		final Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		negativeButton.setTextColor(getResources().getColor(R.color.renk1));
		
		final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextColor(getResources().getColor(R.color.renk1golgekoyu));
	}

    /**
     * Starts the system screen that shows one app's details. FLAG_ACTIVITY_NEW_TASK is required
     * because the caller may pass a non-activity context, as showSettingsAlert does with the
     * application context.
     */
    public static void openAppSettings(Context context, String packageName)
    {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// From API 9 the details action takes a package URI; Uri.fromParts with scheme "package"
		// yields "package:" followed by the given name.
		if(apiLevel >= 9)
		{
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		}
		else
		{
			// Older platforms open the installed app details screen directly
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Builds the list content from SplashScreen.feedPosts, then, if there is anything to show,
	 * creates a new visibility calculator, adapter and position getter and attaches a scroll
	 * listener that reports the visible range. onCreate calls it only when feedPosts is non-null.
	 */
	public void loadFeed()
	{
		//Picasso'yu yükleyelim
		picasso= Picasso.get();

		// The list is replaced only when it holds exactly 50 items. At any other size the quiz
		// items below are appended to what is already there, so calling this twice without
		// reaching 50 lists each feed post twice.
		if(feedItems != null && feedItems.size() == 50)
		{
			feedItems = new ArrayList<>();
		}

		if(SplashScreen.feedPosts != null)
		{
			// One VideoListAdapter is created per feed post. The first argument is always empty,
			// and the video and image paths come from that item.
			for(int i=0;i < SplashScreen.feedPosts.size();i++)
			{
				feedItems.add(new VideoListAdapter("", SplashScreen.feedPosts.get(i).getVideoUrl(), playerEventSource, picasso, SplashScreen.feedPosts.get(i).getPostUrl(), this));
			}
		}

		// With no items nothing below runs: the list keeps its previous adapter, no scroll
		// listener is attached and scrollPreloader keeps its old value.
		if(feedItems != null && feedItems.size() > 0)
		{

			// The calculator and FeedAdapter both hold the same feedItems list, so they see the
			// same items by index.
			scrollPreloader = new ListVisibilityCalculator(new VisibilityCallback(), feedItems);
			feedAdapter = new FeedAdapter(playerEventSource, this, feedItems);
			feedListView.setAdapter(feedAdapter);
			listViewPreloadView = new ListViewPositionGetter(feedListView);
			// onScroll forwards the first visible index and visible count with the last known
			// state; onScrollStateChanged records the new state and, on reaching idle, reports the
			// first and last visible positions.
			feedListView.setOnScrollListener(new AbsListView.OnScrollListener()
				{
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
					{
						if (!feedItems.isEmpty())
						{
							scrollPreloader.onScroll(listViewPreloadView, firstVisibleItem, visibleItemCount, scrollState);
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState)
					{
						// Stored first so that later onScroll calls pass the new state to the
						// calculator.
						Akis.this.scrollState = scrollState;
						if (scrollState == SCROLL_STATE_IDLE && !feedItems.isEmpty())
						{
							scrollPreloader.onScrollIdle(listViewPreloadView, view.getFirstVisiblePosition(), view.getLastVisiblePosition());
						}
					}
				}
			);


		}



	}
	
    /**
     * hangi is forwarded unchanged to Galeri as the "hangi" extra; onClick passes 0. With both
     * storage permissions granted it prepares the Paragraf and Fotograflar folders and opens
     * Galeri. Otherwise it either shows the settings alert, shows a rationale or requests the
     * permissions under code 2.
     */
    public void openGallery(int hangi)
    {
		if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			if(StorageChecker.isMounted())
			{
				// The folders are kept in SplashScreen's static fields so later screens can find
				// them, and mkdirs runs only for folders that do not exist yet.
				SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator +  "Fotograflar");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();
			}
			else
			{
				// Fallback under app storage: the "files" part of the files-dir path is removed,
				// so a path like /data/data/app/files becomes /data/data/app/ before "Paragraf" is
				// added.
				String myDir = getApplicationContext().getFilesDir().getPath().replace("files", "");
				SplashScreen.appFolder = new File(myDir + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Fotograflar");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();
			}
			Intent galeriIntent = new Intent(this, Galeri.class);
			galeriIntent.putExtra("hangi", hangi);
			galeriIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			galeriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(galeriIntent);
		}
		else
		{
			// Reached when at least one storage permission is missing.
			if(isAllowedByPref(Akis.this, "ALLOWED"))
			{
				showSettingsAlert();
			}
			else
			{
				if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					// The rationale alert appears only when the system asks for one for both
					// permissions; otherwise, as on a first request, the system prompt is shown
					// directly under code 2.
					if(ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						showStoragePermissionAlert();
					}
					else
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				}
			}
		}
	}
	
    /**
     * Same permission flow as openGallery, but it prepares Thumbs and Videolar and opens
     * GaleriVideo. It points SplashScreen.imageFolder at Thumbs, so that field names the thumbnail
     * folder until openGallery or openCamera sets it again.
     */
    public void openVideoGallery()
    {
		if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			if(StorageChecker.isMounted())
			{
				SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator +  "Thumbs");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();

				SplashScreen.videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf" + File.separator +  "Videolar");
				if (!SplashScreen.videoFolder.exists())
					SplashScreen.videoFolder.mkdirs();
			}
			else
			{
				String myDir = getApplicationContext().getFilesDir().getPath().replace("files", "");
				SplashScreen.appFolder = new File(myDir + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.videoFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Videolar");
				if (!SplashScreen.videoFolder.exists())
					SplashScreen.videoFolder.mkdirs();

				SplashScreen.imageFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Thumbs");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();
			}
			// The post-type sheet is closed before the video picker opens.
			postTypeDialog.dismiss();
			Intent galeriIntent = new Intent(this, GaleriVideo.class);
			galeriIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			galeriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(galeriIntent);
		}
		else
		{
			if(isAllowedByPref(Akis.this, "ALLOWED"))
			{
				showSettingsAlert();
			}
			else
			{
				if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					if(ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						showStoragePermissionAlert();
					}
					else
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				}
			}
		}
	}

    /**
     * Checks camera and storage write permission, prepares the photo folders, then starts the
     * camera with an output file named IMG_ plus a timestamp and .jpg. Code 100 is used both for
     * the permission request and for the camera result, which onActivityResult handles.
     */
    public void openCamera()
    {
		if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			if(StorageChecker.isMounted())
			{
				SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf/Fotograflar");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();
			}
			else
			{
				String myDir = getApplicationContext().getFilesDir().getPath().replace("files", "");
				SplashScreen.appFolder = new File(myDir + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Fotograflar");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// SimpleDateFormat reads SplashScreen.memberId as part of the pattern, so any
			// letters in it are taken as date fields unless they are quoted.
			final SimpleDateFormat sdf_TEL = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
			// The pattern yields a four-digit year, month, day, an underscore, then hour, minute
			// and second, followed by what the memberId part of the pattern produces.
			final String timestamp = sdf_TEL.format(new Date());
			String name = "IMG_" + timestamp + ".jpg";
			String pathToMyAttachedFile = SplashScreen.imageFolder + File.separator;
			File file = new File(pathToMyAttachedFile);
			File outputFile = new File(file, name);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				fileUri = FileProvider.getUriForFile(getApplicationContext(), "izm.yazilim.paragraf.fileprovider", outputFile);
			}
			else
			{
				fileUri = Uri.fromFile(outputFile);
			}
			if(fileUri != null)
			{
				// The camera's own file path is recorded first; onActivityResult later replaces it
				// with the scaled copy's path.
				SplashScreen.imagePath = outputFile.getPath();
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, 100);
			}
		}
		else
		{
			if(isAllowedByPref(Akis.this, "ALLOWED"))
			{
				showSettingsAlert();
			}
			else
			{
				if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					if(ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						showCameraPermissionAlert();
					}
					else
					{
						// Requested under code 100, so onRequestPermissionsResult replays the
						// tapped camera row once both are granted.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
					}
				}
		}
		}
		
	
	}

    /**
     * Video counterpart of openCamera: it prepares Thumbs and Videolar, names the output VID_ plus
     * a timestamp and .mp4 in the video folder, and uses code 101 for both the recording result
     * and the direct permission request.
     */
    public void openVideoCamera()
    {
		if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			if(StorageChecker.isMounted())
			{
				SplashScreen.appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf/Thumbs");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();

				SplashScreen.videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Paragraf/Videolar");
				if (!SplashScreen.videoFolder.exists())
					SplashScreen.videoFolder.mkdirs();
			}
			else
			{
				String myDir = getApplicationContext().getFilesDir().getPath().replace("files", "");
				SplashScreen.appFolder = new File(myDir + File.separator + "Paragraf");
				if(!SplashScreen.appFolder.exists())
					SplashScreen.appFolder.mkdirs();

				SplashScreen.imageFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Thumbs");
				if (!SplashScreen.imageFolder.exists())
					SplashScreen.imageFolder.mkdirs();

				SplashScreen.videoFolder = new File(myDir + File.separator + "Paragraf" + File.separator +  "Videolar");
				if (!SplashScreen.videoFolder.exists())
					SplashScreen.videoFolder.mkdirs();
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			final SimpleDateFormat sdf_TEL = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
			final String timestamp = sdf_TEL.format(new Date());
			String name = "VID_" + timestamp + ".mp4";
			String pathToMyAttachedFile = SplashScreen.videoFolder + File.separator;
			File file = new File(pathToMyAttachedFile);
			File outputFile = new File(file, name);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				fileUri = FileProvider.getUriForFile(getApplicationContext(), "izm.yazilim.paragraf.fileprovider", outputFile);
			}
			else
			{
				fileUri = Uri.fromFile(outputFile);
			}
			if(fileUri != null)
			{
				// onActivityResult builds the thumbnail from this path, so it must still hold this
				// recording's path when code 101 returns.
				SplashScreen.videoPath = outputFile.getPath();
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				// The limit is in seconds, so the recorder is asked to stop at 30 seconds.
				cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
				startActivityForResult(cameraIntent, 101);
			}
		}
		else
		{
			if(isAllowedByPref(Akis.this, "ALLOWED"))
			{
				showSettingsAlert();
			}
			else
			{
				if(ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					if(ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(Akis.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						showCameraPermissionAlert();
					}
					else
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
					}
				}
		}
		}
	
	}
   
	/**
	 * Shows the feed layout, restores the camera address, and then either restarts at SplashScreen
	 * when its shared font is missing or sets up the views and feed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akis);

		// The camera's result reads the address it wrote to, also when this screen was destroyed
		// and created again while the camera was in front.
		if(savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");

		// Without the font this screen cannot style its views, so it starts SplashScreen instead;
		// initViews and loadFeed are skipped in that branch.
		if(SplashScreen.montserratFont==null)
		{
			Intent homeIntent = new Intent(getApplicationContext(), SplashScreen.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}
		else
		{
			initViews();
			// loadFeed reads SplashScreen.feedPosts, so it runs only when that list exists.
			if(SplashScreen.feedPosts != null)
				loadFeed();
		}
	}
	
	/**
	 * Saves the camera output address so onCreate can restore it if this activity is destroyed and
	 * rebuilt while another app is in front; a null value is stored as null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	/**
	 * Codes 2, 100 and 101 all end in the same replay. For example, tapping the camera row with
	 * permissions missing asks under 100; when both come back granted, onClick receives that row
	 * again and openCamera now passes its check. Other codes, a null pendingView or fewer than two
	 * results do nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// After a grant under codes 2, 100 or 101, the tapped option runs again.
			case 2: case 100: case 101:
				if (pendingView != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
				{        
					onClick(pendingView);
				}        
				return;
			}    
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is the photo result from openCamera; any result other than RESULT_OK is
		// ignored.
		if(requestCode == 100)
		{
			if (resultCode == RESULT_OK)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bitmap;
				// From API 24 fileUri is a content URI, so the picture is read through the content
				// resolver; on older versions it is a file URI whose path can be decoded directly.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					InputStream inputStream = null;
					try
					{
						inputStream = getContentResolver().openInputStream(fileUri);
					}	
					catch (FileNotFoundException fnfex)
					{
						// A missing file is only logged, and decoding continues with whatever
						// stream was obtained.
						fnfex.printStackTrace();
					}
					bitmap = BitmapFactory.decodeStream(inputStream, null, options);
					if(inputStream != null)
					{
						try
						{
							inputStream.close();
						}
						catch (Exception closeEx)
						{
							closeEx.printStackTrace();
						}
					}
				}
				else
				{
					bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
				}
				if(bitmap != null)
				{
					int h = (int) (bitmap.getHeight());
					int w = (int) (bitmap.getWidth());
					// Only wide images get their height reduced to keep the aspect ratio at 600 px width
					if (w > 600)
					{
						w = 600;
						// aspectRatio is the original width over 600; for 1250x999 it is about
						// 2.083, so h becomes 479.52 truncated to 479.
						double aspectRatio = (double) bitmap.getWidth() / w;
						h = (int) (bitmap.getHeight() / aspectRatio);
					}
					// The width passed here is w, capped at 600, and h is reduced only when the original
					// is wider than that. A 1800x1200 photo becomes 600x400. A 400x300 photo keeps
					// its size and comes out 400x300.
					SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
					try
					{
						final SimpleDateFormat sdf_TEL = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
						final String timestamp = sdf_TEL.format(new Date());
						String name = "IMG_" + timestamp + ".jpg";
						String pathToMyAttachedFile = SplashScreen.imageFolder + File.separator;
						File file = new File(pathToMyAttachedFile);
						File outputFile = new File(file, name);
						// imagePath set in openCamera is replaced here by the path of the scaled
						// copy, so the following screen gets the copy and not the camera original.
						SplashScreen.imagePath = outputFile.getPath();

						FileOutputStream ostream = new FileOutputStream(outputFile);
						// PNG is lossless, so the quality value 100 is ignored for this format.
						SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
						ostream.flush();
						ostream.close();
						
						// The scaled bitmap and its path are left in SplashScreen's static fields,
						// where the preview screen can reach them.
						Intent onIntent = new Intent(getApplicationContext(), Onizleme.class);
						onIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						onIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(onIntent);
					}
					catch (Exception eSave1)
					{
						// Any failure while naming, writing or starting the preview shows
						// ErrorDialog with the exception's messages and leaves the user on the
						// feed.
						new ErrorDialog(this, eSave1.getLocalizedMessage(), eSave1.getMessage()).show();
						eSave1.printStackTrace();
					}
				}
				else
				{
					// A null bitmap means the picture could not be read or decoded; the user only
					// sees a short error toast.
					Toast.makeText(Akis.this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		else if(requestCode == 101)
		{
			if(resultCode == RESULT_OK)
			{
				// videoPath holds the path that openVideoCamera gave the recorder, so a thumbnail
				// is only found if that path is still in place when the result arrives.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(SplashScreen.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
				if(bitmap != null)
				{
					// Same width cap as the photo branch: frames wider than 600 px are scaled to
					// 600 px wide with the height reduced in proportion.
					int h = (int) (bitmap.getHeight());
					int w = (int) (bitmap.getWidth());
					if (w > 600)
					{
						w = 600;
						double aspectRatio = (double) bitmap.getWidth() / w;
						h = (int) (bitmap.getHeight() / aspectRatio);
					}
					SplashScreen.pickedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
					try
					{
						final SimpleDateFormat sdf_TEL = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault());
						final String timestamp = sdf_TEL.format(new Date());
						// The thumbnail is named THUMB_ plus a timestamp and written to
						// imageFolder, which openVideoCamera pointed at Thumbs.
						String name = "THUMB_" + timestamp + ".jpg";
						String pathToMyAttachedFile = SplashScreen.imageFolder + File.separator;
						File file = new File(pathToMyAttachedFile);
						File outputFile = new File(file, name);
						SplashScreen.imagePath = outputFile.getPath();

						FileOutputStream ostream = new FileOutputStream(outputFile);
						SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
						ostream.flush();
						ostream.close();
						
						// The video preview receives the thumbnail through
						// SplashScreen.pickedBitmap and imagePath, and the recording through
						// SplashScreen.videoPath.
						Intent onIntent = new Intent(getApplicationContext(), OnizlemeVideo.class);
						onIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						onIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(onIntent);
					}
					catch (Exception eSave1)
					{
						new ErrorDialog(this, eSave1.getLocalizedMessage(), eSave1.getMessage()).show();
						eSave1.printStackTrace();
					}
				}
				else
				{
					Toast.makeText(Akis.this, getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	

	@Override
	public void onBackPressed()
	{	
		// Back from the feed closes the whole app
		moveTaskToBack(true);
		// The task is moved to the background first and the process is then ended; System.exit
		// follows the kill call.
		android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(0);
	}
	
	/**
	 * Single dispatcher for every registered view. Cases that open a dialog or call a helper act
	 * at once; cases that pick a screen set intent, and the block after the switch starts it with
	 * CLEAR_TOP and NEW_TASK.
	 */
	@Override
	public void onClick(View clk)
	{
		// Stored before dispatch so that a permission request made by any helper below can later
		// replay this same click.
		pendingView = clk;
		Intent intent=null;
		switch(clk.getId())
		{
			case R.id.btnMenu:
				showMenu();
			break;
				case R.id.btnAnasayfa:
				intent = new Intent(this, Akis2.class);
				break;
			case R.id.btnArama:
				intent = new Intent(this, Arama.class);
				break;
			case R.id.btnYeni:
				showPostTypeDialog();
				break;
			case R.id.btnOyunlar:
				intent = new Intent(this, Oyunlar.class);
				break;
			case R.id.btnProfilim:
				intent = new Intent(this, Profilim.class);
				break;
			case R.id.layoutBildirimler:
				intent = new Intent(this, Bildirimlerim.class);
				break;
			case R.id.layoutSohbetler:
				intent = new Intent(this, Sohbetlerim.class);
				break;
			// Opens the system chooser with plain text; the subject is the package name and the
			// body and chooser title come from string resources.
			case R.id.menuPaylas:
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			final String shareBody = getResources().getString(R.string.paylasIcerik);
			final String shareTitle = getResources().getString(R.string.paylasBaslik);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,getPackageName());
			shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent,shareTitle));
			break;
			case R.id.menuKurallar:
				intent = new Intent(this, Kurallar.class);
				break;
			case R.id.menuHakkimizda:
				intent = new Intent(this, Hakkimizda.class);
				break;
			case R.id.menuSozlesmeler:
				intent = new Intent(this, Sozlesmeler.class);
				break;
			case R.id.menuGeriBildirim:
				intent = new Intent(this, DestekHatti.class);
				break;	
			case R.id.menuHesapSil:
				// Account deletion is handled entirely by DeleteAccountDialog; no intent is set
				// here.
				new DeleteAccountDialog(Akis.this).show();
			break;
			case R.id.menuBagis:
				intent = new Intent(this, Bagis.class);
				break;
			case R.id.menuPazaryeri:
				intent = new Intent(this, Urunler.class);
				break;
			case R.id.layoutBosKisim:
				// Taps on the menu's empty area close the menu dialog.
				menuDialog.dismiss();
				break;
			case R.id.layoutDialog:
				postTypeDialog.dismiss();
				break;
			case R.id.layoutGorselKamera:
				openCamera();
				break;
			case R.id.layoutGorselGaleri:
				// Passes 0 as the hangi extra for Galeri.
				openGallery(0);
				break;
			case R.id.layoutMetin:
				intent = new Intent(this, OnizlemeYazi.class);
				break;
			case R.id.layoutVideoKamera:
				openVideoCamera();
			break;
			case R.id.layoutVideoGaleri:
				openVideoGallery();
			break;
			default:
				
		}
		// Only screen cases set intent; dialog, share and helper cases leave it null and start
		// nothing here.
		if(intent != null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
	}

	/**
	 * Only logs the lifecycle step under the "Akis" tag.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("Akis", "onStart");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("Akis", "onPause");
	}

	/**
	 * Stops playback through the shared player event source whenever the screen is no longer
	 * visible.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		playerEventSource.stopPlayer();
		Log.d("Akis", "onStop");
	}

	/**
	 * When there are items, reports the visible range to the calculator again on return to the
	 * screen.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!feedItems.isEmpty())
		{
			// Posting defers the call until the list has had a chance to lay out, so the first and
			// last visible positions are current.
			feedListView.post(() -> scrollPreloader.onScrollIdle(listViewPreloadView, feedListView.getFirstVisiblePosition(), feedListView.getLastVisiblePosition()));
		}
	}
}
