/*
 * Runs one timed multiple-choice question from LoadQuizTask.quizQuestions. showQuestion fills the
 * card and four answer buttons for an index and starts a 13-second CountDownTimer. Either a button
 * press or the timer's end records selectedAnswer and calls checkAnswer. checkAnswer highlights
 * the pick, waits two seconds, then opens an AnswerResultDialog with 1 when the pick matches the
 * question's correct answer and 0 otherwise. A button press cancels the timer before grading, so
 * the press and the timer's end do not both report.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.dialogs.AnswerResultDialog;
import app.dialogs.ConfirmExitDialog;
import app.task.LoadQuizTask;

public class QuizSoru extends AppCompatActivity implements View.OnClickListener {

    private TextView txtTitle, txtSoru, btnGeri;
    private Button btnYanit1, btnYanit2, btnYanit3, btnYanit4;
    private CardView cardSoru;
    private CountDownTimer countDownTimer;
    private int secondsLeft;
    /**
     * Answer buttons in order, so index selectedAnswer - 1 is the pressed button.
     */
    private Button[] buttons;


    /**
     * 1 to 4 for the pressed button; 0 means the timer ran out with no answer.
     */
    int selectedAnswer;
    /**
     * Index into LoadQuizTask.quizQuestions that checkAnswer grades against; initViews shows this
     * index, which is 0 on start.
     */
    public int questionIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizsoru);


        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else  initViews();


    }


    private void initViews()  {
        SplashScreen.applyWindowStyle(QuizSoru.this);

        btnGeri = findViewById(R.id.btnGeri);
        txtTitle = findViewById(R.id.txtTitle);
        txtSoru = findViewById(R.id.txtSoru);
        btnYanit1 = findViewById(R.id.btnYanit1);
        btnYanit2 = findViewById(R.id.btnYanit2);
        btnYanit3 = findViewById(R.id.btnYanit3);
        btnYanit4 = findViewById(R.id.btnYanit4);
        cardSoru = findViewById(R.id.cardSoru);

        btnGeri.setTypeface(SplashScreen.faSolidFont);

        buttons = new Button[4];

        buttons[0] = btnYanit1;
        buttons[1] = btnYanit2;
        buttons[2] = btnYanit3;
        buttons[3] = btnYanit4;


        btnGeri.setOnClickListener(QuizSoru.this);
        btnYanit1.setOnClickListener(QuizSoru.this);
        btnYanit2.setOnClickListener(QuizSoru.this);
        btnYanit3.setOnClickListener(QuizSoru.this);
        btnYanit4.setOnClickListener(QuizSoru.this);



        showQuestion(questionIndex);


    }


    private void checkAnswer(){

        // A timeout leaves selectedAnswer at 0, so no button is highlighted; a pick of 3
        // highlights buttons[2].
        if(selectedAnswer!=0){
            buttons[selectedAnswer-1].setBackgroundResource(R.drawable.radiusbutton);
            buttons[selectedAnswer-1].setTextColor(getResources().getColor(R.color.beyaz));
        }

        Toast.makeText(QuizSoru.this, getResources().getString(R.string.yanitKontrol),Toast.LENGTH_SHORT).show();

        // The result dialog comes 2000 ms later so the toast and highlight are seen first; the
        // isFinishing check keeps it from opening on a screen that is closing.
        final Handler handlerSplash = new Handler();
        handlerSplash.postDelayed(() -> {
            if(!isFinishing()){
                AnswerResultDialog answerResultDialog = null;

                // The stored correct answer is compared with the 1-based selection, e.g. correct
                // answer 2 with btnYanit2 pressed builds the dialog with 1.
                if(LoadQuizTask.quizQuestions.get(questionIndex).getCorrectAnswer() == selectedAnswer){
                    answerResultDialog = new AnswerResultDialog(QuizSoru.this, 1);
                }

                else{
                    answerResultDialog = new AnswerResultDialog(QuizSoru.this, 0);
                }
                answerResultDialog.show();
            }
        }, 2000);


    }



    /**
     * The parameter hides the questionIndex field, so the shown question comes from the argument
     * while checkAnswer grades by the field; the one call shown passes the field itself.
     */
    public void showQuestion(int questionIndex) {
        cardSoru.setVisibility(View.VISIBLE);

        // All four buttons are reset to visible, enabled and the unselected style, undoing the
        // disabling and highlight left by the last answer.
        for(int i=0; i< 4; i++){
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setEnabled(true);
            buttons[i].setBackgroundResource(R.drawable.radiusbutton2);
            buttons[i].setTextColor(getResources().getColor(R.color.renk1golge));
        }


        txtSoru.setText(LoadQuizTask.quizQuestions.get(questionIndex).getQuestion());
        btnYanit1.setText(LoadQuizTask.quizQuestions.get(questionIndex).getAnswer1());
        btnYanit2.setText(LoadQuizTask.quizQuestions.get(questionIndex).getAnswer2());
        btnYanit3.setText(LoadQuizTask.quizQuestions.get(questionIndex).getAnswer3());
        btnYanit4.setText(LoadQuizTask.quizQuestions.get(questionIndex).getAnswer4());

        // The timer runs 13000 ms with 1000 ms ticks; each tick shows secondsLeft before
        // decrementing it, so the title counts down from 12.
        secondsLeft = 12;

        countDownTimer = new CountDownTimer(13000, 1000) {
            @Override
            public void onTick(long l) {

                txtTitle.setText(String.valueOf(secondsLeft));
                secondsLeft--;

            }

            @Override
            public void onFinish() {
                // Time is up: selectedAnswer 0 marks no answer before grading.
                cancel();
                selectedAnswer=0;
                checkAnswer();
            }


        }.start();




    }







    @Override
    protected void onDestroy() {
        // Stops a running countdown so onFinish cannot call checkAnswer after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation through ConfirmExitDialog instead of leaving directly.
        ConfirmExitDialog confirmExitDialog = new ConfirmExitDialog(QuizSoru.this);
        confirmExitDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;

            case R.id.btnYanit1: {

                // Disabling every button blocks a second answer, and cancelling the timer keeps
                // onFinish from grading again with 0; the other three answer cases repeat these
                // steps with their own number.
                for (int i = 0; i < 4; i++) {
                    buttons[i].setEnabled(false);
                }

                countDownTimer.cancel();
                selectedAnswer = 1;
                checkAnswer();
                break;
            }



            case R.id.btnYanit2: {

                for (int i = 0; i < 4; i++) {
                    buttons[i].setEnabled(false);
                }


                countDownTimer.cancel();
                selectedAnswer = 2;
                checkAnswer();
                break;
            }




            case R.id.btnYanit3: {

                for (int i = 0; i < 4; i++) {
                    buttons[i].setEnabled(false);
                }

                countDownTimer.cancel();
                selectedAnswer = 3;
                checkAnswer();
                break;
            }

            case R.id.btnYanit4: {

                for (int i = 0; i < 4; i++) {
                    buttons[i].setEnabled(false);
                }

                countDownTimer.cancel();
                selectedAnswer = 4;
                checkAnswer();


                break;
            }

        }



    }
}
