/*
 * Runs a timed quiz whose questions come from the static LoadQuickSolveTask.quickSolves list,
 * which loadQuestions asks that task to fill when the device is online. startGame shows the first
 * question and starts a 30-second countdown whose end opens CorrectAnswerDialog. Digit buttons
 * append to both the typed answer cevap and the displayed text, and the delete key removes the
 * last digit. The confirm key compares cevap with the stored answer, counts hits in dogruSayisi
 * and moves soruIndex on.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.LoadQuickSolveTask;

import app.dialogs.CorrectAnswerDialog;
import app.dialogs.NoConnectionDialog;

public class HizliCoz extends AppCompatActivity implements View.OnClickListener {

    private TextView btnKapat;
    private TextView txtSure,txtSoru,txtDurum;
    private Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btnX,btnTamam;
    /**
     * cevap holds only the digits typed for the current question. The shown text is the question
     * plus cevap, and showQuestion resets cevap to empty.
     */
    String cevap="";
    /**
     * dogruSayisi counts correct answers and soruIndex indexes quickSolves. kalanSure is the
     * number shown on the timer, set to 30 in startGame.
     */
    int dogruSayisi=0,soruIndex=0,kalanSure;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hizlicoz);
        if (SplashScreen.montserratFont==null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            init();
            loadQuestions();
        }
    }

    private void init() {
        SplashScreen.applyWindowStyle(this);
        btnKapat = findViewById(R.id.btnKapat);
        btn0 = findViewById(R.id.btn0);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btnX = findViewById(R.id.btnX);
        btnTamam = findViewById(R.id.btnTamam);
        txtSoru = findViewById(R.id.txtSoru);
        txtSure = findViewById(R.id.txtSure);
        txtDurum = findViewById(R.id.txtDurum);
        btnKapat.setTypeface(SplashScreen.faSolidFont);
        btnX.setTypeface(SplashScreen.faSolidFont);
        btnTamam.setTypeface(SplashScreen.faSolidFont);
        btnKapat.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnX.setOnClickListener(this);
        btnTamam.setOnClickListener(this);
    }

    // 0 deletes the last entered digit, anything else checks the answer and moves on
    private void processInput(int n) {
        if (n==0) {
            if (txtSoru.getText().toString().length()>=2) {
                // Deletion is blocked when the shown text ends in "= ", i.e. when nothing has been
                // appended to a question ending that way. Requiring a non-empty cevap as well
                // keeps the substring below from running on an empty string.
                if (!txtSoru.getText().toString().substring(txtSoru.getText().toString().length()-2).equals("= ")) {
                    if (cevap.length()>0) {
                        cevap = cevap.substring(0, cevap.length()-1);
                        // Rebuilds the text from the question and the shortened cevap rather than
                        // trimming the view's text. For question "7 x 6 = " with cevap "42", one
                        // delete shows "7 x 6 = 4".
                        txtSoru.setText(LoadQuickSolveTask.quickSolves.get(soruIndex).getQuestion() + cevap);
                    }
                }
            }
        } else {
            // Exact string comparison: for a stored answer "42", a typed "042" counts as wrong,
            // and confirming with nothing typed compares against an empty string.
            if (LoadQuickSolveTask.quickSolves.get(soruIndex).getAnswer().equals(cevap)) {
                txtDurum.setText("DOĞRU");
                ++dogruSayisi;
            } else {
                txtDurum.setText("YANLIŞ");
            }
            // Advances whether the answer was right or wrong, so every confirm consumes one
            // question.
            ++soruIndex;
            showQuestion();
        }
    }

    private void loadQuestions() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
        if (!SplashScreen.isConnected)
            new NoConnectionDialog(this).show();
        else
            new LoadQuickSolveTask(this).execute();
    }

    private void appendDigit(int val) {
        cevap +=String.valueOf(val);
        // Appends to the view's current text instead of rebuilding it. The display stays equal to
        // question plus cevap only while every edit goes through these methods.
        txtSoru.setText(txtSoru.getText().toString()+val);
    }

    private void showQuestion() {
        cevap = "";
        txtSoru.setText(LoadQuickSolveTask.quickSolves.get(soruIndex).getQuestion());
    }

    /**
     * quickSolves must already be filled, since showQuestion reads entry soruIndex straight away.
     */
    public void startGame() {
        showQuestion();
        kalanSure = 30;
        // Runs for 31 seconds with 1-second ticks. Each tick shows kalanSure and then decrements
        // it, so the display counts down from 30, and onFinish pins it to 0 whatever the last tick
        // showed.
        timer = new CountDownTimer(31000, 1000) {
            public void onTick(long millisUntilFinished) {
                txtSure.setText(String.valueOf(kalanSure));
                kalanSure--;
            }
            public void onFinish() {
                cancel();
                txtSure.setText("0");
                new CorrectAnswerDialog(HizliCoz.this).show();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown so it can't open the dialog after leaving; timer is null if the
        // game never started.
        if (timer!=null) {
            timer.cancel();
        }
        Intent intent = new Intent(this, Oyunlar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Also cancelled here, covering exits that don't pass through onBackPressed.
        if (timer!=null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKapat:
                onBackPressed();
                break;
            case R.id.btnTamam:
                processInput(1);
                break;
            case R.id.btnX:
                processInput(0);
                break;
            case R.id.btn0:
                appendDigit(0);
                break;
            case R.id.btn1:
                appendDigit(1);
                break;
            case R.id.btn2:
                appendDigit(2);
                break;
            case R.id.btn3:
                appendDigit(3);
                break;
            case R.id.btn4:
                appendDigit(4);
                break;
            case R.id.btn5:
                appendDigit(5);
                break;
            case R.id.btn6:
                appendDigit(6);
                break;
            case R.id.btn7:
                appendDigit(7);
                break;
            case R.id.btn8:
                appendDigit(8);
                break;
            case R.id.btn9:
                appendDigit(9);
                break;
        }
    }

}
