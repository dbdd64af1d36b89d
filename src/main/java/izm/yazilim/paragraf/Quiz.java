/*
 * Quiz intro screen: onCreate resets the static score and question index, then, when online, runs
 * LoadQuizTask to fill the description and image. The start button works only when quizReady is
 * true: it calls QuizStarter with the id of the first entry in LoadQuizTask.quizQuestions and
 * opens QuizSoru; otherwise a toast says no quiz is available. Back returns to the games menu.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.LoadQuizTask;
import app.task.QuizStarter;

import app.dialogs.NoConnectionDialog;

public class Quiz extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so they stay in place across screens; initViews sets both to 0 each time this screen
     * is built.
     */
    public static int score, questionIndex;
    /**
     * Starts as false; the start button checks it before touching the question list.
     */
    public boolean quizReady;
    private TextView backButton, descriptionText;
    private Button startButton;
    private ImageView imageView;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        score = 0;
        questionIndex = 0;
        backButton = findViewById(R.id.btnGeri);
        TextView titleText = findViewById(R.id.txtTitle);
        descriptionText = findViewById(R.id.txtQuizAciklama);
        startButton = findViewById(R.id.btnQuiz);
        imageView = findViewById(R.id.imgGorsel);
        backButton.setTypeface(SplashScreen.faSolidFont);
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * Refreshes SplashScreen's shared connectivity state and loads the quiz only when a network is
     * connected or connecting; otherwise NoConnectionDialog is shown.
     */
    private void loadQuiz() {
        SplashScreen.connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null &&
                SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else {
            new LoadQuizTask(this, descriptionText, imageView).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to the Oyunlar menu, not to the previous activity.
        Intent intent = new Intent(getApplicationContext(), Oyunlar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnQuiz:
                if (quizReady) {

                    SplashScreen.connectivityManager =
                            (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null &&
                            SplashScreen.networkInfo.isConnectedOrConnecting();

                    if (!SplashScreen.isConnected) {
                        new NoConnectionDialog(this).show();
                    } else {
                        // Reads the first element of quizQuestions, so the list must be non-empty
                        // whenever quizReady is true.
                        new QuizStarter(LoadQuizTask.quizQuestions.get(0).getId()).execute();
                    }
                    // QuizSoru is started after the connectivity branch whichever way that branch
                    // went.
                    Intent intent = new Intent(getApplicationContext(), QuizSoru.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.quizYok),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        // Fonts are checked before initViews and loadQuiz, the same guard the other screens use.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
            loadQuiz();
        }
    }
}
