/*
 * Lets the user compose a post of up to 300 characters, tag graphs on it, pick a comment setting
 * and send it. Text is typed, or dictated by holding the mic button: onTouch starts the
 * recognizer, onEndOfSpeech restarts it while the button is held, and onResults writes the best
 * match into the input. The graph button clears the selection and opens a dialog whose list
 * GraphsLoadTask fills; closing the dialog turns graphNames into "@name " tags and display labels.
 * Save builds fullText and an underscore-joined id string, checks the network and passes both,
 * with commentMode, to PostSendTask. The public static fields hold the draft and the graph
 * selection at class level, where other classes can reach them.
 */
package izm.yazilim.paragraf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.task.GraphsLoadTask;
import app.task.PostSendTask;

import app.dialogs.NoConnectionDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own click, text-change and touch listener, so each handler tells views apart
 * by id or by event type.
 */
public class OnizlemeYazi extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    TextView saveButton, backButton, graphLabelButton, graphsText, commentToggle, remainingCountText;
    EditText descriptionInput;
    ImageButton micButton;
    String graphTags, graphLabels;
    Dialog graphDialog;
    private View graphView;
    Intent speechIntent;
    SpeechRecognizer speechRecognizer = null;
    /**
     * True from ACTION_DOWN to ACTION_UP on the mic button; onEndOfSpeech reads it to decide
     * whether to listen again.
     */
    boolean micHeld = false;

    /**
     * The text handed to PostSendTask: the typed text, a space, then graphTags. It is set to "" in
     * initViews and rebuilt on each save.
     */
    public static String fullText;
    /**
     * Either 0 or 1; the toggle flips it and save passes it to PostSendTask.
     */
    public static int commentMode;
    /**
     * Raw list of graph ids; on save each element's toString is joined with "_", and the graph
     * button replaces it with a new empty list.
     */
    public static ArrayList selectedGraphIds;
    public static StringBuilder graphIdsBuilder;
    public static ArrayList<String> graphNames;
    /**
     * Set to 0 each time the graph button reopens the dialog.
     */
    public static int graphCount;

    /**
     * Runs from onCreate only after SplashScreen's shared fonts are loaded, because it applies
     * faSolidFont and faRegularFont to the buttons; it also wires every listener and builds the
     * speech recognizer.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        graphTags = "";
        fullText = "";
        commentMode = 0;
        getIntent().getIntExtra("hangi", 0);
        selectedGraphIds = new ArrayList();
        graphNames = new ArrayList<>();
        saveButton = findViewById(R.id.btnKaydet);
        backButton = findViewById(R.id.btnGeri);
        descriptionInput = findViewById(R.id.editAciklama);
        graphLabelButton = findViewById(R.id.btnGrafEtiketle);
        graphsText = findViewById(R.id.txtGraflar);
        commentToggle = findViewById(R.id.cbYorumAyari);
        TextView commentHint = findViewById(R.id.txtYorumAyari);
        remainingCountText = findViewById(R.id.txtKalanKarakter);
        TextView micHint = findViewById(R.id.txtMikBilgi);
        micButton = findViewById(R.id.btnMik);
        backButton.setTypeface(SplashScreen.faSolidFont);
        commentToggle.setTypeface(SplashScreen.faRegularFont);
        backButton.setOnClickListener(this);
        graphLabelButton.setOnClickListener(this);
        commentToggle.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        // The mic button has both listeners; onTouch returns false, so the click still fires and
        // runs the permission check.
        micButton.setOnTouchListener(this);
        descriptionInput.addTextChangedListener(this);
        // The starting count matches the 300-character limit enforced in onTextChanged and on
        // save.
        remainingCountText.setText("Kalan karakter hakkı 300");
        // One recognizer is created per activity and released in onDestroy.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the device's default locale as a language tag.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        // 5000 ms of silence ends an utterance, which then leads to onEndOfSpeech.
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Long.valueOf(5000L));
        speechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {

                // Listening restarts after every utterance while the mic is held, so dictation
                // keeps going until onTouch calls stopListening on ACTION_UP.
                if (micHeld) {
                    speechRecognizer.startListening(speechIntent);
                }
            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onResults(Bundle results) {

                // RESULTS_RECOGNITION holds candidate strings, and the first one is used.
                ArrayList<String> arrayList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (arrayList != null) {
                    // The candidate replaces the whole input instead of being appended, so each
                    // finished utterance overwrites earlier text; a null list leaves the text
                    // unchanged.
                    descriptionInput.setText(arrayList.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
    }

    /**
     * Builds a full-screen, untitled dialog from the graflarim layout; onClick has already reset
     * the tag strings and lists, so the dialog starts from an empty selection.
     */
    private void showGraphDialog() {
        graphView = View.inflate(OnizlemeYazi.this, R.layout.graflarim, null);
        graphDialog = new Dialog(OnizlemeYazi.this, R.style.MyAlertDialogStyle);
        graphDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        graphDialog.setContentView(graphView);
        graphDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView backButton = (TextView) graphDialog.findViewById(R.id.btnGeri);
        TextView titleText = (TextView) graphDialog.findViewById(R.id.txtTitle);
        ListView graphListView = (ListView) graphDialog.findViewById(R.id.lvGraflarim);
        TextView emptyText = (TextView) graphDialog.findViewById(R.id.txtBos);
        ImageView emptyImage = (ImageView) graphDialog.findViewById(R.id.imgBos);
        RelativeLayout emptyLayout = (RelativeLayout) graphDialog.findViewById(R.id.rLBos);
        backButton.setTypeface(SplashScreen.faSolidFont);
        // Closing the dialog turns each name into a tag and a label: names ["A", "B"] give
        // graphTags "@A @B " and graphLabels "A\nB\n", which then show in graphsText.
        backButton.setOnClickListener(view -> {
            if (graphNames.size() > 0) {
                for (int i = 0; i < graphNames.size(); i++) {
                    graphTags = graphTags + "@" + graphNames.get(i) + " ";
                    graphLabels = graphLabels + graphNames.get(i) + "\n";
                }
            }
            graphsText.setText(graphLabels);
            graphDialog.dismiss();
        });
        // Refreshes SplashScreen's shared connectivity fields. With no connection,
        // NoConnectionDialog is shown, but the graph dialog still opens without data.
        SplashScreen.connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null &&
                SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else {
            // GraphsLoadTask receives the list view and the empty-state layout to fill.
            new GraphsLoadTask(this, graphListView, emptyLayout).execute();
        }
        graphDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.beyaz)));
        graphDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 with RESULT_OK takes the first recognizer string from the result extras
        // and writes it into the input.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> arrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            descriptionInput.setText(arrayList.get(0));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Akis2; CLEAR_TOP removes activities above an existing Akis2 in the
        // task.
        Intent intent = new Intent(getApplicationContext(), Akis2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reads a boolean stored under the key `type` in the private "mic_pref" preferences; a missing
     * key yields false.
     */
    public static Boolean isMicAllowed(Context context, String type) {
        SharedPreferences sharedPref =
                context.getSharedPreferences("mic_pref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(type, false);
    }

    /**
     * Rationale dialog: the positive button requests RECORD_AUDIO with request code 100.
     */
    private void showMicPermissionDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinlerMik));
        alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.izinVerme),
                (dialog, which) -> dialog.dismiss());

        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.izinVer),
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(OnizlemeYazi.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                });

        alertDialog.show();
        // Colors are set after show() because AlertDialog returns its buttons only once the dialog
        // is shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.renk1));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Shown when the "ALLOWED" preference is set but the permission is still missing; its positive
     * button opens the app's system details page.
     */
    private void showSettingsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.alertBaslik));
        alertDialog.setMessage(getResources().getString(R.string.alertIzinler));
        alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.izinVerme),
                (dialog, which) -> dialog.dismiss());

        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.ayarlar),
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings(getApplicationContext(), getPackageName());
                });

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.renk1));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.renk1golgekoyu));
    }

    /**
     * Picks the settings intent by SDK level. GINGERBREAD and later use
     * ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI; FROYO targets InstalledAppDetails
     * with the "pkg" extra; older levels use the longer extra name.
     */
    public static void openAppSettings(Context context, String appPackName) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", appPackName, null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", appPackName);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", appPackName);
        }
        // NEW_TASK is required here because showSettingsDialog passes the application context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing when RECORD_AUDIO is granted. Otherwise a stored "ALLOWED" flag leads to the
     * settings dialog, a pending rationale leads to the explanation dialog, and in any other case
     * the permission is requested directly with code 100.
     */
    public void checkMicPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (isMicAllowed(this, "ALLOWED")) {
                showSettingsDialog();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    showMicPermissionDialog();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnGrafEtiketle:
                // Clears the previous tags and selection, so each dialog visit builds them again
                // from scratch.
                graphTags = "";
                graphLabels = "";
                graphCount = 0;
                graphNames = new ArrayList<>();
                selectedGraphIds = new ArrayList();
                showGraphDialog();
                break;
            case R.id.btnMik:
                checkMicPermission();
                break;
            case R.id.cbYorumAyari:
                // Alternates 0 and 1: (1 + 1) % 2 = 0, (0 + 1) % 2 = 1; the label follows the new
                // value.
                commentMode = (commentMode + 1) % 2;
                if (commentMode == 0) commentToggle.setText(getResources().getString(R.string.cbBos));
                else {
                    commentToggle.setText(getResources().getString(R.string.cbDolu));
                }
                break;
            case R.id.btnKaydet:
                // The limit is applied to the untrimmed text, while the counter in onTextChanged
                // counts trimmed text.
                if (descriptionInput.getText().toString().length() <= 300) {
                    // Example: text "Merhaba" with graphTags "@A " gives "Merhaba @A "; without
                    // tags the post ends in a single space.
                    fullText = descriptionInput.getText().toString() + " " + graphTags;
                    graphIdsBuilder = new StringBuilder();
                    if (selectedGraphIds.size() > 0) {
                        for (int i = 0; i < selectedGraphIds.size(); i++) {
                            // Ids [3, 7] give "3_7_", including the trailing underscore; an empty
                            // selection gives "".
                            graphIdsBuilder.append(selectedGraphIds.get(i).toString()).append("_");
                        }
                    }
                    SplashScreen.connectivityManager =
                            (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null &&
                            SplashScreen.networkInfo.isConnectedOrConnecting();

                    if (!SplashScreen.isConnected) {
                        Toast.makeText(this, getResources().getString(R.string.internetyok),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The post is sent only when a network is connected or connecting.
                        new PostSendTask(this, fullText, graphIdsBuilder.toString(), commentMode)
                                .execute();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.karakterSiniri),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onizlemeyazi);
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer created in initViews before the activity goes away.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int secondResult = grantResults[1];
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts trimmed characters: 120 gives "Kalan karakter hakkı 180"; 300 or more gives the
        // limit message.
        int uzunluk = descriptionInput.getText().toString().trim().length();
        if (uzunluk < 300) {
            remainingCountText.setText("Kalan karakter hakkı " + (300 - uzunluk));
        } else remainingCountText.setText("Karakter limiti doldu.");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Speech recognition runs only while the mic button is held down
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press sets micHeld, starts listening, clears the input and shows a listening hint;
        // release clears micHeld, stops listening and restores the normal hint.
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_UP:
                micHeld = false;
                speechRecognizer.stopListening();
                descriptionInput.setHint(getResources().getString(R.string.hintYazi));
                break;
            case MotionEvent.ACTION_DOWN:
                micHeld = true;
                speechRecognizer.startListening(speechIntent);
                // Clearing on press means a new dictation replaces any draft already in the field.
                descriptionInput.setText("");
                descriptionInput.setHint("Seni dinliyoruz...");
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs.
        return false;
    }
}
