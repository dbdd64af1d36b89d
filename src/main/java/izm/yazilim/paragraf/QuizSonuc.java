/*
 * Shows the end-of-quiz result and reports completion to the server. onCreate first checks that
 * SplashScreen's shared fonts exist. Only then does it build the result text from the static
 * Quiz.score and Quiz.questionIndex and start a QuizCompleteTask. Connectivity is rechecked and
 * written to SplashScreen's shared fields before any network work. The back button and btnGeri
 * both return to Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.LoadQuizTask;
import app.task.QuizCompleteTask;

public class QuizSonuc extends AppCompatActivity implements View.OnClickListener {

    private TextView txtTitle, txtQuizSonuc, btnGeri;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizsonuc);

        // A null font means SplashScreen's shared state is not set, so the screen restarts
        // SplashScreen instead of building views or contacting the server.
        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        else {
            initViews();
            checkNetworkAndLoad();

        }

    }


    private void initViews() {
        SplashScreen.applyWindowStyle(QuizSonuc.this);

        btnGeri = findViewById(R.id.btnGeri);
        txtTitle = findViewById(R.id.txtTitle);
        txtQuizSonuc = findViewById(R.id.txtQuizSonuc);

        btnGeri.setTypeface(SplashScreen.faSolidFont);

        String resultStr =null;

        // Any score other than 10 gets the count message, e.g. score 7 prints 7 correct and
        // Quiz.questionIndex as the wrong count; exactly 10 gets the full-marks message.
        if(Quiz.score!=10){
            resultStr = "Quiz'i tamamladın.\n\n" + Quiz.score + " tane doğru \n" + Quiz.questionIndex +  " tane yanlış\nyanıtın var.\n" + "\nTebrikler.";
        }

        else {
            resultStr = "TEBRİKLER !!!\n\n" + "Quiz'de 10'da 10 yaptın. Büyük başarı.";
        }

        txtQuizSonuc.setText(resultStr);

        btnGeri.setOnClickListener(QuizSonuc.this);
    }


    private void checkNetworkAndLoad() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if(!SplashScreen.isConnected){
            NoConnectionDialog noConnectionDialog = new NoConnectionDialog(QuizSonuc.this);
            noConnectionDialog.show();

        }

        else{
            // The quiz is identified by the id of the first entry in LoadQuizTask.quizQuestions,
            // so that list must be non-empty when this screen opens.
            final QuizCompleteTask completeTask = new QuizCompleteTask(QuizSonuc.this, LoadQuizTask.quizQuestions.get(0).getId());
            completeTask.execute();
        }

    }



    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;
        }

    }
}
