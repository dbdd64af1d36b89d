/*
 * Games menu: each of the nine game buttons starts its activity with CLEAR_TOP and NEW_TASK, and
 * the close button or the back key returns to Akis2. When SplashScreen's fonts are not yet loaded,
 * onCreate sends the user to SplashScreen instead of wiring the buttons.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import izm.yazilim.paragraf.mayinTarlasi.MayinTarlasi;

public class Oyunlar extends AppCompatActivity implements View.OnClickListener {
    private TextView closeButton;
    private Button cardMatchButton, guessButton, fastSolveButton, quizButton, hangmanButton, snakeButton,
            minesweeperButton, tetrisButton, reflexButton;

    /**
     * Runs only after the fonts exist, since the close button uses faSolidFont; every button
     * shares this activity as its click listener.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        closeButton = findViewById(R.id.btnKapat);
        cardMatchButton = findViewById(R.id.btnKartEslestirme);
        guessButton = findViewById(R.id.btnTahminEt);
        fastSolveButton = findViewById(R.id.btnMat);
        quizButton = findViewById(R.id.btnQuiz);
        hangmanButton = findViewById(R.id.btnAdamAsmaca);
        snakeButton = findViewById(R.id.btnYilan);
        tetrisButton = findViewById(R.id.btnTetris);
        minesweeperButton = findViewById(R.id.btnMayinTarlasi);
        reflexButton = findViewById(R.id.btnRefleks);
        closeButton.setTypeface(SplashScreen.faSolidFont);
        closeButton.setOnClickListener(this);
        cardMatchButton.setOnClickListener(this);
        guessButton.setOnClickListener(this);
        fastSolveButton.setOnClickListener(this);
        quizButton.setOnClickListener(this);
        hangmanButton.setOnClickListener(this);
        snakeButton.setOnClickListener(this);
        tetrisButton.setOnClickListener(this);
        minesweeperButton.setOnClickListener(this);
        reflexButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Always returns to Akis2, clearing any activities above an existing instance.
        Intent intent = new Intent(Oyunlar.this, Akis2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each case only picks the target class, and the shared flags are added once after the switch.
     * The close and unknown ids return early, so the intent is assigned on every path that reaches
     * startActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.btnKartEslestirme:
                intent = new Intent(getApplicationContext(), KartEslestirme.class);
                break;
            case R.id.btnTahminEt:
                intent = new Intent(getApplicationContext(), TahminEt.class);
                break;
            case R.id.btnMat:
                intent = new Intent(getApplicationContext(), HizliCoz.class);
                break;
            case R.id.btnQuiz:
                intent = new Intent(getApplicationContext(), Quiz.class);
                break;
            case R.id.btnAdamAsmaca:
                intent = new Intent(getApplicationContext(), AdamAsmaca.class);
                break;
            case R.id.btnYilan:
                intent = new Intent(getApplicationContext(), SnakeDeneme.class);
                break;
            case R.id.btnTetris:
                intent = new Intent(getApplicationContext(), Tetris.class);
                break;
            case R.id.btnMayinTarlasi:
                intent = new Intent(getApplicationContext(), MayinTarlasi.class);
                break;
            case R.id.btnRefleks:
                intent = new Intent(getApplicationContext(), Refleks.class);
                break;
            case R.id.btnKapat:
                // Close behaves exactly like the back key.
                onBackPressed();
                return;
            default:
                return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oyunlar);
        // Null fonts mean SplashScreen has not run in this process, so the user is sent there
        // first.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
        }
    }
}
