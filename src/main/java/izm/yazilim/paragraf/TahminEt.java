/*
 * Image-guessing game screen. The player taps sixteen tile images to hide them one by one and
 * types a guess for the picture shown in guessImage. onCreate relaunches SplashScreen if its
 * shared fonts are null; otherwise it wires the views and, when online, starts QuizLoadTask. The
 * quiz data lives in QuizLoadTask.items, and showHint and checkGuess both read its first entry, so
 * neither works before that list is filled. Tap counting in hideTile is kept in two instance
 * fields.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.CorrectAnswerDialog;
import app.dialogs.NoConnectionDialog;
import app.task.QuizLoadTask;

import com.bumptech.glide.Glide;

public class TahminEt extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tiles 1 to 16 match the ids img1 to img16 and the positions hideTile accepts; guessImage
     * receives the quiz picture.
     */
    private ImageView tile1,tile2,tile3,tile4,tile5,tile6,tile7,tile8,
                      tile9,tile10,tile11,tile12,tile13,tile14,tile15,tile16,guessImage;

    private TextView backButton,hintText;
    private EditText guessEdit;
    private Button submitButton;

    /**
     * clickCount counts tile taps for this activity instance; remainingTiles starts at 8 and drops
     * by one every second tap.
     */
    int clickCount = 0,remainingTiles = 8;

    /**
     * Applies the shared window style, binds each view and sends back, tile and submit clicks to
     * onClick. It reads SplashScreen.faSolidFont, so it runs only after the null check in
     * onCreate.
     */
    private void initViews(){

        SplashScreen.applyWindowStyle(TahminEt.this);

        backButton = findViewById(R.id.btnGeri);
        hintText = findViewById(R.id.txtIpucu);
        guessEdit = findViewById(R.id.editTahmin);
        submitButton = findViewById(R.id.btnTahmin);
        tile1 = findViewById(R.id.img1);
        tile2 = findViewById(R.id.img2);
        tile3 = findViewById(R.id.img3);
        tile4 = findViewById(R.id.img4);
        tile5 = findViewById(R.id.img5);
        tile6 = findViewById(R.id.img6);
        tile7 = findViewById(R.id.img7);
        tile8 = findViewById(R.id.img8);
        tile9 = findViewById(R.id.img9);
        tile10 = findViewById(R.id.img10);
        tile11 = findViewById(R.id.img11);
        tile12 = findViewById(R.id.img12);
        tile13 = findViewById(R.id.img13);
        tile14 = findViewById(R.id.img14);
        tile15 = findViewById(R.id.img15);
        tile16 = findViewById(R.id.img16);
        guessImage = findViewById(R.id.imgTahmin);
        
        backButton.setTypeface(SplashScreen.faSolidFont);
        backButton.setOnClickListener(this);
        tile1.setOnClickListener(this);
        tile2.setOnClickListener(this);
        tile3.setOnClickListener(this);
        tile4.setOnClickListener(this);
        tile5.setOnClickListener(this);
        tile6.setOnClickListener(this);
        tile7.setOnClickListener(this);
        tile8.setOnClickListener(this);
        tile9.setOnClickListener(this);
        tile10.setOnClickListener(this);
        tile11.setOnClickListener(this);
        tile12.setOnClickListener(this);
        tile13.setOnClickListener(this);
        tile14.setOnClickListener(this);
        tile15.setOnClickListener(this);
        tile16.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Counts the tap before hiding the tile; a position outside 1 to 16 still counts but hides
     * nothing.
     */
    private void hideTile(int position){

        // Example: over taps one to four, clickCount goes 1, 2, 3, 4 and remainingTiles goes 8, 7,
        // 7, 6, since only even counts lower it.
        clickCount++;

        // Her iki açılışta bir kalan hak azalır
        if((clickCount%2)==0)
            remainingTiles--;

        // Each case maps a position to its tile field. INVISIBLE keeps the tile's space in the
        // layout, unlike GONE, so the grid does not shift as tiles disappear.
        switch (position){
            case 1:
                tile1.setVisibility(View.INVISIBLE);
                break;

            case 2:
                tile2.setVisibility(View.INVISIBLE);
                break;

            case 3:
                tile3.setVisibility(View.INVISIBLE);
                break;

            case 4:
                tile4.setVisibility(View.INVISIBLE);
                break;

            case 5:
                tile5.setVisibility(View.INVISIBLE);
                break;

            case 6:
                tile6.setVisibility(View.INVISIBLE);
                break;

            case 7:
                tile7.setVisibility(View.INVISIBLE);
                break;

            case 8:
                tile8.setVisibility(View.INVISIBLE);
                break;

            case 9:
                tile9.setVisibility(View.INVISIBLE);
                break;

            case 10:
                tile10.setVisibility(View.INVISIBLE);
                break;

            case 11:
                tile11.setVisibility(View.INVISIBLE);
                break;

            case 12:
                tile12.setVisibility(View.INVISIBLE);
                break;

            case 13:
                tile13.setVisibility(View.INVISIBLE);
                break;

            case 14:
                tile14.setVisibility(View.INVISIBLE);
                break;

            case 15:
                tile15.setVisibility(View.INVISIBLE);
                break;

            case 16:
                tile16.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Re-reads the active network into SplashScreen's shared fields, then shows NoConnectionDialog
     * or starts QuizLoadTask; nothing retries after the dialog.
     */
    private void checkNetworkAndLoad(){

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if(!SplashScreen.isConnected)
            new NoConnectionDialog(TahminEt.this).show();

        else {
            QuizLoadTask quizLoadTask = new QuizLoadTask(TahminEt.this);
            quizLoadTask.execute();
        }
    }

    /**
     * Lowercases the typed text and compares it exactly, without trimming, against the first quiz
     * item's answer, so a trailing space makes the guess wrong. A match opens CorrectAnswerDialog;
     * anything else shows a short toast.
     */
    private void checkGuess() {
        String userGuess = guessEdit.getText().toString().toLowerCase();
        // QuizLoadTask.items must hold at least one element here, or get(0) throws.
        if (userGuess.equals(QuizLoadTask.items.get(0).getAnswer()))
            new CorrectAnswerDialog(TahminEt.this).show();
        else
            Toast.makeText(TahminEt.this, "Yanlış Tahmin !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Public so other classes can call it. It sets the hint text and has Glide load the first
     * item's image URL into guessImage, using the application context so the request is not tied
     * to this activity's lifecycle.
     */
    public void showHint() {
       hintText.setText(QuizLoadTask.items.get(0).getHint());
       Glide.with(getApplicationContext()).load(QuizLoadTask.items.get(0).getImageUrl()).into(guessImage);
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(TahminEt.this, Oyunlar.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {

        // Tile ids become positions 1 to 16 for hideTile; back runs the same navigation as the
        // system back key, and any other id is ignored.
        switch (v.getId()){

            case R.id.btnGeri:
                 onBackPressed();
                 break;

            case R.id.btnTahmin:
                 checkGuess();
                 break;

            case R.id.img1:
                 hideTile(1);
                 break;

            case R.id.img2:
                 hideTile(2);
                 break;

            case R.id.img3:
                 hideTile(3);
                 break;

            case R.id.img4:
                 hideTile(4);
                 break;

            case R.id.img5:
                 hideTile(5);
                 break;

            case R.id.img6:
                 hideTile(6);
                 break;

            case R.id.img7:
                 hideTile(7);
                 break;

            case R.id.img8:
                 hideTile(8);
                 break;

            case R.id.img9:
                 hideTile(9);
                 break;

            case R.id.img10:
                 hideTile(10);
                 break;

            case R.id.img11:
                 hideTile(11);
                 break;

            case R.id.img12:
                 hideTile(12);
                 break;

            case R.id.img13:
                 hideTile(13);
                 break;

            case R.id.img14:
                 hideTile(14);
                 break;

            case R.id.img15:
                 hideTile(15);
                 break;

            case R.id.img16:
                 hideTile(16);
                 break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tahminet);

        // A null font means SplashScreen.initialize has not run in this process, for example when
        // the system restarts the app directly on this screen, so the splash is started instead of
        // building the views.
        if(SplashScreen.montserratFont == null){
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else{

            initViews();
            // initViews must come first, because it binds the views that showHint and checkGuess
            // later use.
            checkNetworkAndLoad();
        }
    }
}
