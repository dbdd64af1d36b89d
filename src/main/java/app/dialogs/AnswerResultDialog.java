/*
 * Shows the outcome of one quiz answer and moves the quiz forward. onCreate updates the static
 * counters on Quiz once per dialog creation and picks the message by result. The OK button then
 * either advances the QuizSoru screen's own questionIndex and calls showQuestion, or opens
 * QuizSonuc once LoadQuizTask.quizQuestions has no next entry.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.task.LoadQuizTask;

import izm.yazilim.paragraf.Quiz;
import izm.yazilim.paragraf.QuizSonuc;
import izm.yazilim.paragraf.QuizSoru;
import izm.yazilim.paragraf.R;

/**
 * Tells whether a quiz answer was right (result 1) or not (0) and counts it in Quiz.score or
 * Quiz.questionIndex. OK shows the next question, or QuizSonuc after the last one.
 */
public class AnswerResultDialog extends Dialog implements OnClickListener {

    Button okButton;
    TextView messageView;
    QuizSoru quizActivity;
    int result;

    public AnswerResultDialog(QuizSoru activity, int result) {
        super(activity);
        this.quizActivity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTamam:
                dismiss();
                // The quiz advances while a next index exists: with 10 loaded questions, index 8
                // moves to 9, while at index 9 the check gives 10, not below 10, so the results
                // screen opens.
                if (quizActivity.questionIndex + 1 < LoadQuizTask.quizQuestions.size()) {
                    quizActivity.questionIndex++;
                    quizActivity.showQuestion(quizActivity.questionIndex);
                } else {
                    Intent intent = new Intent(getContext(), QuizSonuc.class);
                    // CLEAR_TOP closes any activities above an existing QuizSonuc instance instead
                    // of stacking another copy over them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogceza);
        // Only OK moves the quiz on, so the dialog cannot be closed any other way.
        setCancelable(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        messageView = (TextView) findViewById(R.id.txtYazi);
        okButton = (Button) findViewById(R.id.btnTamam);

        // Any result other than 1 is handled as a wrong answer.
        if (result == 1) {
            Quiz.score++;
            messageView.setText(getContext().getResources().getString(R.string.dogruYanit));
        } else {
            Quiz.questionIndex++;
            messageView.setText(getContext().getResources().getString(R.string.yanlisYanit));
        }
        okButton.setOnClickListener(this);
    }
}
