/*
 * Previews a multi-photo post: the photos picked in Galeri are shown in a ViewPager, and the user
 * types a description, picks tags in a full-screen dialog and toggles a comment setting. On save,
 * onClick builds the description from the typed text plus the tag string. saveImages then writes
 * each non-null bitmap from Galeri.selectedItems under SplashScreen.imageFolder and records the
 * paths, and uploadSelected hands everything to MultiPhotoUploadTask when a network is up.
 * tagNames, selectedItems and tagIndex are public statics, so code outside this class can reach
 * them; the dialog's back button reads tagNames. onCreate sends the user to SplashScreen instead
 * when its shared fonts are not loaded.
 */
package izm.yazilim.paragraf;

import Adapters.GalleryPagerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.task.GraphsLoadTask;
import app.task.MultiPhotoUploadTask;

import app.model.Thumbnail;

import app.dialogs.NoConnectionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

//Çoklu fotoğraf gönderisi önizlemesi
public class OnizlemeCoklu extends AppCompatActivity implements View.OnClickListener {

    EditText descriptionInput;
    TextView backButton, saveButton, tagButton, tagsLabel, commentToggle;
    ViewPager viewPager;
    /**
     * Paths of the files written by saveImages, in write order; its current size also numbers each
     * new file name, and the whole list goes to MultiPhotoUploadTask.
     */
    ArrayList<String> savedPaths;
    String taggedText, tagListText, description;
    /**
     * Read from the "hangi" extra with default 0; onBackPressed goes to Akis2 for 0 and to Galeri
     * for any other value.
     */
    int launchSource;

    private View tagDialogView;

    Dialog tagDialog;

    /**
     * Only ever 0 or 1, flipped by the comment toggle and passed to MultiPhotoUploadTask.
     */
    int commentMode = 0; //Yorum ayarı
    /**
     * These statics are replaced with new empty lists both in initViews and each time the tag
     * dialog is opened.
     */
    public static ArrayList<String> tagNames;
    public static ArrayList selectedItems;
    public static int tagIndex;

    /**
     * Runs only when onCreate finds the shared fonts loaded; resets per-post state and routes the
     * four clickable views to onClick.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        savedPaths = new ArrayList<>();
        taggedText = "";
        launchSource = getIntent().getIntExtra("hangi", 0);

        saveButton = (TextView) findViewById(R.id.btnKaydet);
        backButton = (TextView) findViewById(R.id.btnGeri);
        ImageView previewImage = (ImageView) findViewById(R.id.imgGonderi);
        descriptionInput = (EditText) findViewById(R.id.editAciklama);
        tagButton = (TextView) findViewById(R.id.btnGrafEtiketle);
        tagsLabel = (TextView) findViewById(R.id.txtGraflar);
        commentToggle = (TextView) findViewById(R.id.cbYorumAyari);
        TextView commentLabel = (TextView) findViewById(R.id.txtYorumAyari);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        backButton.setTypeface(SplashScreen.faSolidFont);
        commentToggle.setTypeface(SplashScreen.faRegularFont);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        tagButton.setOnClickListener(this);
        commentToggle.setOnClickListener(this);

        selectedItems = new ArrayList();
        tagNames = new ArrayList<>();

        // The adapter is built from the application context alone; no photo list is passed to it
        // here.
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getApplicationContext());
        viewPager.setAdapter(adapter);
    }


    //Seçilen resimleri kaydet
    private void saveImages() {

        // Entries whose bitmap is null are skipped, so they get neither a file nor a path.
        for (Thumbnail objectItem : Galeri.selectedItems) {

            Bitmap imageToSave = objectItem.getBitmap();

            if (imageToSave != null) {
                File pictureFile = null;
                try {
                    // The SplashScreen.memberId suffix is part of the date pattern, not quoted
                    // text, so any letters in it are read as pattern letters.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss" + SplashScreen.memberId, Locale.getDefault()).format(new Date());
                    String uploadFile = SplashScreen.imageFolder + File.separator;
                    File mediaStorageDir = new File(uploadFile);
                    // The photo's place in the post keeps photos saved within one second apart.
                    pictureFile = new File(mediaStorageDir, "IMG_" + timeStamp + "_" + savedPaths.size() + ".jpg");
                    // The path is recorded before the bitmap is written, so it is in the list even
                    // if the write below throws.
                    savedPaths.add(pictureFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    try (FileOutputStream fos = new FileOutputStream(new File(pictureFile.getPath()))) {
                        // PNG is lossless, so the quality argument 100 has no effect on the bytes
                        // written.
                        imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the loop, once every file write has been tried, on the same thread.
        uploadSelected();

    }

    /**
     * Joins each selected item's toString with a trailing underscore, e.g. items 12 and 7 give
     * "12_7_", and an empty list gives "". Any exception inside is caught and dropped without a
     * message.
     */
    private void uploadSelected() {
        try {
            StringBuilder selectedPaths = new StringBuilder();
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    selectedPaths.append(selectedItems.get(i).toString());
                    selectedPaths.append("_");
                }
            }

            // Re-reads the active network each call and writes the result back into the shared
            // SplashScreen fields rather than trusting an older value.
            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            // Offline, only a toast is shown and nothing is uploaded; the saved files stay on
            // disk.
            if (!SplashScreen.isConnected) {
                Toast.makeText(this, getResources().getString(R.string.internetyok), Toast.LENGTH_SHORT).show();
            } else {
                new MultiPhotoUploadTask(this,
                        description,
                        selectedPaths.toString(),
                        commentMode,
                        savedPaths)
                        .execute();
            }


        } catch (final Exception ex) {

        }
    }

    //Grafların Gösterildiği Alan
    private void showTagDialog() {
        // A new dialog and view are built on every call, then made title-less, full screen and
        // white before showing.
        tagDialogView = View.inflate(this, R.layout.graflarim, null);
        tagDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        tagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tagDialog.setContentView(tagDialogView);
        tagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView backButton = (TextView) tagDialog.findViewById(R.id.btnGeri);
        TextView txtTitle = (TextView) tagDialog.findViewById(R.id.txtTitle);

        ListView lvGraflar = (ListView) tagDialog.findViewById(R.id.lvGraflarim);

        TextView txtBos = (TextView) tagDialog.findViewById(R.id.txtBos);
        ImageView imgBos = (ImageView) tagDialog.findViewById(R.id.imgBos);
        RelativeLayout rLBos = (RelativeLayout) tagDialog.findViewById(R.id.rLBos);

        backButton.setTypeface(SplashScreen.faSolidFont);

        // Tags are applied when the dialog closes: names a and b add "@a @b " to taggedText and
        // "a\nb\n" to tagListText. Both strings start empty because onClick clears them before
        // opening.
        backButton.setOnClickListener(v -> {
            if (tagNames.size() > 0) {
                for (int i = 0; i < tagNames.size(); i++) {
                    taggedText += "@" + tagNames.get(i) + " ";
                    tagListText += tagNames.get(i) + "\n";
                }
            }
            tagsLabel.setText(tagListText);
            tagDialog.dismiss();
        });


        //İnternet kontrolü ve işlem
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        // Online, GraphsLoadTask fills lvGraflar and uses rLBos; offline, a NoConnectionDialog
        // appears but the tag dialog still opens with an empty list.
        if (SplashScreen.isConnected) {
            GraphsLoadTask doTask = new GraphsLoadTask(
                    this,
                    lvGraflar,
                    rLBos
            );
            doTask.execute();

        } else {
            NoConnectionDialog dialog = new NoConnectionDialog(this);
            dialog.show();
        }

        tagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        tagDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, starts Akis2 or Galeri by launchSource; CLEAR_TOP removes any
        // activities above that one if it is already in the task.
        Intent i;
        if (launchSource == 0) {
            i = new Intent(getApplicationContext(), Akis2.class);
        } else {
            i = new Intent(getApplicationContext(), Galeri.class);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKaydet:
                // The tag string follows a space, e.g. "hello" and "@a " give "hello @a "; with no
                // tags the text ends in one space.
                description = descriptionInput.getText().toString() + " " + taggedText;
                try {
                    saveImages();
                } catch (final Exception ss) {

                }
                break;
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnGrafEtiketle:
                // Opening the tag dialog drops every earlier tag choice, including the static
                // lists, so the result reflects only this dialog session.
                taggedText = "";
                tagListText = "";
                tagIndex = 0;
                tagNames = new ArrayList<>();
                selectedItems = new ArrayList<>();
                showTagDialog();
                break;
            case R.id.cbYorumAyari:
                // Alternates 0 and 1 on each tap; 0 shows the cbBos text and 1 the cbDolu text.
                commentMode = (commentMode + 1) % 2;
                if (commentMode == 0) {
                    commentToggle.setText(getResources().getString(R.string.cbBos));
                } else {
                    commentToggle.setText(getResources().getString(R.string.cbDolu));
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onizlemecoklu);
        // A null font is taken to mean SplashScreen has not set up the shared state; the user is
        // sent there and initViews does not run.
        if (SplashScreen.montserratFont == null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        } else {
            initViews();
        }
    }

}
