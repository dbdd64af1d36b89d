/*
 * Runs a hangman game on a five-letter word. onCreate first sends the user to SplashScreen if its
 * shared fonts are not loaded yet. Otherwise it builds the views and, when a network connection
 * exists, starts WordListLoadTask, which fills the static word list. Each letter button's tag goes
 * through onClick to guessLetter. guessLetter checks the tag against the first loaded word,
 * reveals the matching positions and counts them, and shows CorrectAnswerDialog once all five
 * positions are shown. A miss takes one of ten tries and moves the figure image forward. At zero
 * tries every button is disabled.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.CorrectAnswerDialog;
import app.dialogs.NoConnectionDialog;
import app.model.Text;
import app.task.WordListLoadTask;

import java.util.ArrayList;

public class AdamAsmaca extends AppCompatActivity implements View.OnClickListener {

    private Button buttonA; // A harfi için
    private Button buttonB; // B harfi için
    private Button buttonC; // C harfi için
    private Button buttonCedilla; // Ç harfi için
    private Button buttonD; // D harfi için
    private Button buttonE; // E harfi için
    private Button buttonF; // F harfi için
    private Button buttonG; // G harfi için
    private Button buttonSoftG; // Ğ harfi için
    private Button buttonH; // H harfi için
    private Button buttonI; // I harfi için
    private Button buttonDottedI; // İ harfi için
    private Button buttonJ; // J harfi için
    private Button buttonK; // K harfi için
    private Button buttonL; // L harfi için
    private Button buttonM; // M harfi için
    private Button buttonN; // N harfi için
    private Button buttonO; // O harfi için
    private Button buttonOUmlaut; // Ö harfi için
    private Button buttonP; // P harfi için
    private Button buttonR; // R harfi için
    private Button buttonS; // S harfi için
    private Button buttonSCedilla; // Ş harfi için
    private Button buttonT; // T harfi için
    private Button buttonU; // U harfi için
    private Button buttonUUmlaut; // Ü harfi için
    private Button buttonV; // V harfi için
    private Button buttonY; // Y harfi için
    private Button buttonZ; // Z harfi için

    /**
     * Holds all letter buttons, so guessLetter can find one by its tag and can disable every one
     * of them when the game is lost.
     */
    private Button[] letterButtons;

    /**
     * Set to 10 in initViews. Each wrong guess takes one, and reaching 0 ends the game.
     */
    private int remainingTries;
    /**
     * Holds ten figure stages. The stage shown is the entry at index 9 - remainingTries.
     */
    private int[] figureImages;
    private ImageView hangmanImage;

    private TextView backButton;

    private TextView firstTextView;  // 1. harfi göstercek TextView
    private TextView secondTextView; // 2. harfi göstercek TextView
    private TextView thirdTextView;  // 3. harfi göstercek TextView
    private TextView fourthTextView; // 4. harfi göstercek TextView
    private TextView fifthTextView;  // 5. harfi göstercek TextView

    /**
     * Position i of the word is shown in wordViews[i], so the game handles exactly five letters.
     */
    private TextView[] wordViews;

    /**
     * Counts revealed positions, not distinct letters. A letter that appears twice adds 2. The
     * word is complete at 5.
     */
    int revealedCount = 0;


    /**
     * Must run before any guess, since it fills the arrays that guessLetter and the loss branch
     * walk through. It also resets tries to 10.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        backButton = findViewById(R.id.btnGeri);

        firstTextView = findViewById(R.id.txtBir);
        secondTextView = findViewById(R.id.txtIki);
        thirdTextView = findViewById(R.id.txtUc);
        fourthTextView = findViewById(R.id.txtDort);
        fifthTextView = findViewById(R.id.txtBes);

        buttonA = findViewById(R.id.btnA);
        buttonB = findViewById(R.id.btnB);
        buttonC = findViewById(R.id.btnC);
        buttonCedilla = findViewById(R.id.btnÇ);
        buttonD = findViewById(R.id.btnD);
        buttonE = findViewById(R.id.btnE);
        buttonF = findViewById(R.id.btnF);
        buttonG = findViewById(R.id.btnG);
        buttonSoftG = findViewById(R.id.btnĞ);
        buttonH = findViewById(R.id.btnH);
        buttonI = findViewById(R.id.btnI);
        buttonDottedI = findViewById(R.id.btnİ);
        buttonJ = findViewById(R.id.btnJ);
        buttonK = findViewById(R.id.btnK);
        buttonL = findViewById(R.id.btnL);
        buttonM = findViewById(R.id.btnM);
        buttonN = findViewById(R.id.btnN);
        buttonO = findViewById(R.id.btnO);
        buttonOUmlaut = findViewById(R.id.btnÖ);
        buttonP = findViewById(R.id.btnP);
        buttonR = findViewById(R.id.btnR);
        buttonS = findViewById(R.id.btnS);
        buttonSCedilla = findViewById(R.id.btnŞ);
        buttonT = findViewById(R.id.btnT);
        buttonU = findViewById(R.id.btnU);
        buttonUUmlaut = findViewById(R.id.btnÜ);
        buttonV = findViewById(R.id.btnV);
        buttonY = findViewById(R.id.btnY);
        buttonZ = findViewById(R.id.btnZ);

        hangmanImage = findViewById(R.id.imgAdamAsmaca);

        remainingTries = 10;

        figureImages = new int[]{
                R.drawable.aa1,
                R.drawable.aa2,
                R.drawable.aa3,
                R.drawable.aa4,
                R.drawable.aa5,
                R.drawable.aa6,
                R.drawable.aa7,
                R.drawable.aa8,
                R.drawable.aa9,
                R.drawable.aa10};

        wordViews = new TextView[]{firstTextView, secondTextView, thirdTextView, fourthTextView, fifthTextView};

        letterButtons = new Button[]{
                buttonA,
                buttonB,
                buttonC,
                buttonCedilla,
                buttonD,
                buttonE,
                buttonF,
                buttonG,
                buttonSoftG,
                buttonH,
                buttonI,
                buttonDottedI,
                buttonJ,
                buttonK,
                buttonL,
                buttonM,
                buttonN,
                buttonO,
                buttonOUmlaut,
                buttonP,
                buttonR,
                buttonS,
                buttonSCedilla,
                buttonT,
                buttonU,
                buttonUUmlaut,
                buttonV,
                buttonY,
                buttonZ
        };

        // All letter buttons share this activity as their listener. onClick tells them apart by
        // their tag, not their id.
        for (int i = 0; i < letterButtons.length; i++) {
            letterButtons[i].setOnClickListener(this);
        }

        // The back button's text is drawn with the faSolidFont typeface that SplashScreen loaded.
        backButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
    }

    /**
     * The word is always entry 0 of WordListLoadTask.loadedWords, so that list must be loaded and
     * non-empty before any button is pressed.
     */
    private void guessLetter(String letter) {

        ArrayList<Text> wordList = WordListLoadTask.loadedWords;
        String word = wordList.get(0).getText();

        // Strikes through and disables the button whose tag equals the letter, so the same letter
        // cannot be guessed twice. The loop stops at the first match.
        for (int i = 0; i < letterButtons.length; i++) {

            if (letterButtons[i].getTag().equals(letter)) {
                letterButtons[i].setPaintFlags(letterButtons[i].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                letterButtons[i].setTextColor(getResources().getColor(R.color.renk1golge));
                letterButtons[i].setEnabled(false);
                break;
            }
        }

        // contains and the equals below match case-sensitively, so button tags and the word must
        // use the same letter case.
        if (word.contains(letter)) {

            char[] wordChars = word.toCharArray();

            // Assumes the word has at least five characters. Every matching position is revealed,
            // not just the first one.
            for (int i = 0; i < 5; i++) {
                if (String.valueOf(wordChars[i]).equals(letter)) {
                    wordViews[i].setText(letter);
                    revealedCount++;
                }
            }

            // Testing for exactly 5 works because each position can be revealed only once, since
            // the letter's button is disabled after one guess.
            if (revealedCount == 5) {
                CorrectAnswerDialog correctAnswerDialog = new CorrectAnswerDialog(this);
                correctAnswerDialog.show();
            }

        } else {
            remainingTries--;

            // After the tenth miss, the last stage is shown and every letter button is crossed out
            // and disabled, so no further guesses can reach this method.
            if (remainingTries <= 0) {
                Toast.makeText(AdamAsmaca.this, "Bu sefer olmadı !", Toast.LENGTH_SHORT).show();

                for (int i = 0; i < letterButtons.length; i++) {
                    hangmanImage.setImageResource(figureImages[9]);
                    letterButtons[i].setPaintFlags(letterButtons[i].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    letterButtons[i].setTextColor(getResources().getColor(R.color.renk1golge));
                    letterButtons[i].setEnabled(false);
                }
            } else {
                // The first miss leaves 9 tries, which gives index 0, the first stage. The ninth
                // miss leaves 1, which gives index 8. The tenth miss takes the branch above
                // instead and shows index 9.
                hangmanImage.setImageResource(figureImages[9 - remainingTries]);
            }
        }
    }


    /**
     * Stores the connection state in SplashScreen's static fields. It then either shows
     * NoConnectionDialog or starts the word load, so with no connection loadedWords is not filled
     * by this screen.
     */
    private void checkNetwork() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog connectionDialog = new NoConnectionDialog(this);
            connectionDialog.show();
        } else {
            new WordListLoadTask(this).execute();
        }
    }


    /**
     * Returns to the Oyunlar screen instead of finishing. The activity is started from the
     * application context, so it needs FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), Oyunlar.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adamasmaca);

        // A null font means SplashScreen's shared setup has not run in this process. The screen
        // then defers to it rather than building views that use those fonts.
        if (SplashScreen.montserratFont == null) {
            Intent splashScreenIntent = new Intent(getApplicationContext(), SplashScreen.class);

            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(splashScreenIntent);

        } else {
            initViews();
            checkNetwork();
        }
    }

    @Override
    public void onClick(View v) {

        // Any view that has a tag is treated as a letter guess, so the back button is recognized
        // only when it has no tag.
        if (v.getTag() != null) {
            String tag = v.getTag().toString();
            Log.d("ButonTag", tag);
            guessLetter(tag);

        } else if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
