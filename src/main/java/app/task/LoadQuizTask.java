package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.QuizQuestion;

import izm.yazilim.paragraf.Quiz;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Fetches the quiz for the current user and publishes it through the static quizQuestions list.
 * Quiz reads quizReady to learn whether that list was filled.
 */
public class LoadQuizTask extends AsyncTask<Void, Object, ArrayList> {

    private Quiz quiz;
    ProgressDialog progressDialog;

    QuizQuestion currentQuestion;
    public static ArrayList<QuizQuestion> quizQuestions;

    public LoadQuizTask(Quiz quiz, TextView tvLikes, ImageView ivThumbLike) {
        this.quiz = quiz;
        // The shared list is cleared first, so a null after this run means this run produced
        // nothing rather than a stale earlier result.
        quizQuestions = null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        h_2 request = new h_2(SplashScreen.namespace, "QuizCek");
        request.o("uyeId", SplashScreen.resultState);
        j_2 soapEnvelope = new j_2(120);
        soapEnvelope.n = true;
        soapEnvelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;
        try {
            androidHttpTransport.d(SplashScreen.namespace + "QuizCek", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // No new list exists yet, so this returns the static field, which is null unless
            // something set it after construction.
            return quizQuestions;
        }
        i_2 response;
        try {
            response = (i_2) soapEnvelope.n();
        } catch (Exception e) {
            return null;
        }
        try {
            String strRsp = response.toString();
            JSONArray jsonArrRsp = new JSONArray(strRsp);
            int length = jsonArrRsp.length();
            quizQuestions = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                currentQuestion = new QuizQuestion();
                JSONObject jsonRsp = jsonArrRsp.getJSONObject(i);
                currentQuestion.setId(jsonRsp.getInt("quizId"));
                currentQuestion.setQuestion(jsonRsp.getString("quizSoru"));
                currentQuestion.setAnswer1(jsonRsp.getString("quizYanit1"));
                currentQuestion.setAnswer2(jsonRsp.getString("quizYanit2"));
                currentQuestion.setAnswer3(jsonRsp.getString("quizYanit3"));
                currentQuestion.setAnswer4(jsonRsp.getString("quizYanit4"));
                currentQuestion.setCorrectAnswer(jsonRsp.getInt("quizDogruYanit"));
                currentQuestion.setType(jsonRsp.getInt("quizTip"));
                quizQuestions.add(currentQuestion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quizQuestions;
    }

    @Override
    protected void onPostExecute(ArrayList strings) {
        // All UI work is skipped once the activity is closing, so a finishing window is never
        // touched.
        if (!quiz.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // This tests the static list, not the returned argument. An empty but parsed list
            // still counts as ready.
            if (quizQuestions == null) {
                quiz.quizReady = false;
            } else {
                quiz.quizReady = true;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(quiz);
        progressDialog.setMessage("Quiz yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
