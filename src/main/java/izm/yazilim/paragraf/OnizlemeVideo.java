/*
 * Previews a video post: the shared SplashScreen.pickedBitmap is the still image, and tapping it
 * or the play button opens a MediaDialog on SplashScreen.videoPath. The user types a description,
 * picks tags in a full-screen dialog and toggles a comment setting. On save, unless isPreparing is
 * set, onClick writes description and selectedPaths into public static fields and uploadVideo
 * starts UploadService. The service Intent carries no extras, so these statics, and commentMode,
 * must be set before startService is called. onCreate sends the user to SplashScreen instead when
 * its shared fonts are not loaded.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import app.task.GraphsLoadTask;

import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import java.util.ArrayList;

//Video gönderisi ön izleme
public class OnizlemeVideo extends AppCompatActivity implements View.OnClickListener {

    EditText descriptionInput;
    TextView backButton, saveButton, tagButton, tagsLabel, commentToggle, playButton;
    ImageView previewImage;
    String taggedText, tagListText;
    /**
     * Public static; cleared in initViews and set in onClick just before uploadVideo starts the
     * service.
     */
    public static String description;

    private View tagDialogView;

    Dialog tagDialog;

    /**
     * While true, save only shows the txtVideoHazirlaniyor toast; no code in this class sets it.
     */
    public static boolean isPreparing;
    /**
     * Static, so UploadService can read it; initViews resets it for each new post.
     */
    public static int commentMode = 0; //Yorum ayarı
    /**
     * Filled in onClick from selectedItems, each toString followed by "_", e.g. "12_7_", before
     * uploadVideo runs.
     */
    public static StringBuilder selectedPaths;
    /**
     * Replaced with new empty lists in initViews and whenever the tag dialog opens; tagIndex is
     * reset to 0 there too.
     */
    public static ArrayList<String> tagNames;
    public static ArrayList selectedItems;
    public static int tagIndex;

    /**
     * Runs only when onCreate finds the shared fonts loaded; clears the per-post statics so values
     * from an earlier post are not sent.
     */
    private void initViews() {

        SplashScreen.applyWindowStyle(this);
        taggedText = "";
        description = "";
        commentMode = 0;

        selectedItems = new ArrayList();
        tagNames = new ArrayList<>();


        saveButton = (TextView) findViewById(R.id.btnKaydet);
        backButton = (TextView) findViewById(R.id.btnGeri);
        previewImage = (ImageView) findViewById(R.id.imgGonderi);
        playButton = (TextView) findViewById(R.id.btnOynat);
        descriptionInput = (EditText) findViewById(R.id.editAciklama);
        tagButton = (TextView) findViewById(R.id.btnGrafEtiketle);
        tagsLabel = (TextView) findViewById(R.id.txtGraflar);
        commentToggle = (TextView) findViewById(R.id.cbYorumAyari);
        TextView commentLabel = (TextView) findViewById(R.id.txtYorumAyari);

        backButton.setTypeface(SplashScreen.faSolidFont);
        commentToggle.setTypeface(SplashScreen.faRegularFont);
        playButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        tagButton.setOnClickListener(this);
        commentToggle.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);

        // The preview shows the shared SplashScreen.pickedBitmap, not an image taken from the video.
        previewImage.setImageBitmap(SplashScreen.pickedBitmap);
    }

    /**
     * Offline, only a toast shows and the user stays on this screen. Online, it starts
     * UploadService and moves to Akis2 at once, without waiting for the upload. Any exception is
     * caught and dropped.
     */
    private void uploadVideo() {
        try {

            StringBuilder selectedPaths = new StringBuilder();
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    selectedPaths.append(selectedItems.get(i).toString());
                    selectedPaths.append("_");
                }
            }

            // Re-reads the active network and writes the result back into the shared SplashScreen
            // fields.
            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected) {
                Toast.makeText(this, getResources().getString(R.string.internetyok), Toast.LENGTH_SHORT).show();
            } else {
                startService(new Intent(this, UploadService.class));
                Intent i = new Intent(getApplicationContext(), Akis2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }


        } catch (final Exception ex) {

        }
    }

    //Grafların gösterildiği alan
    private void showTagDialog() {
        // Builds a new title-less, full-screen, white dialog on every call.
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

        // Tags are applied on close: names a and b add "@a @b " to taggedText and "a\nb\n" to
        // tagListText, then tagsLabel shows the list.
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


        //İnternet kontrolü
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        // Online, GraphsLoadTask fills lvGraflar and uses rLBos; offline, a NoConnectionDialog
        // shows but the tag dialog still opens.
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
        // Always returns to Akis2, with CLEAR_TOP removing any activities above it if it is
        // already in the task.
        Intent i = new Intent(getApplicationContext(), Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKaydet:
                // Blocks saving while isPreparing is true, so no description or paths are written
                // and no upload starts.
                if (!isPreparing) {
                    // The tag string follows a space, e.g. "hi" and "@a " give "hi @a "; with no
                    // tags the text ends in one space.
                    description = descriptionInput.getText().toString() + " " + taggedText;

                    // A new builder on each save keeps a second tap from appending to the paths of
                    // the first.
                    selectedPaths = new StringBuilder();
                    if (selectedItems.size() > 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            selectedPaths.append(selectedItems.get(i).toString());
                            selectedPaths.append("_");
                        }
                    }

                    try {
                        uploadVideo();
                    } catch (final Exception ss) {

                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.txtVideoHazirlaniyor), Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the preview and the play button both open the same MediaDialog for
            // SplashScreen.videoPath.
            case R.id.imgGonderi:
                MediaDialog mdialog = new MediaDialog(this,
                        SplashScreen.videoPath);
                mdialog.show();
                break;
            case R.id.btnOynat:
                MediaDialog dialog = new MediaDialog(this,
                        SplashScreen.videoPath);
                dialog.show();
                break;
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnGrafEtiketle:
                // Opening the tag dialog drops every earlier tag choice, including the static
                // lists.
                taggedText = "";
                tagListText = "";
                tagIndex = 0;
                tagNames = new ArrayList<>();
                selectedItems = new ArrayList();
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
        setContentView(R.layout.onizlemevideo);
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
