/*
 * Fetches the signed-in member's quiz through the QuizCek call and parses the JSON array reply
 * into QuizQuestion objects in the static quizQuestions list. Its only signal back to the Quiz
 * activity is the quizReady flag, set in onPostExecute from whether that list is null. The
 * questions themselves are read by other code from the static field. A progress dialog attached to
 * the Quiz activity covers the load.
 */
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadQuizTask extends AsyncTask<Void, Object, ArrayList> {

    private Quiz quiz;
    ProgressDialog progressDialog;

    QuizQuestion currentQuestion;
    public static ArrayList<QuizQuestion> quizQuestions;

    public LoadQuizTask(Quiz quiz, TextView tvLikes, ImageView ivThumbLike) {
        this.quiz = quiz;
        // Clearing the shared list here makes quizReady false unless this run parses a reply.
        quizQuestions = null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "QuizCek");
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "QuizCek", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // This returns the list the constructor cleared, so a transport failure ends with
            // quizReady false.
            return quizQuestions;
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            String strRsp = response.toString();
            JSONArray jsonArrRsp = new JSONArray(strRsp);
            int length = jsonArrRsp.length();
            // An empty reply array gives an empty list, which still counts as ready with zero
            // questions.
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
        // When the activity is finishing, nothing here runs, not even dismissing the dialog.
        if (!quiz.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null list covers a transport failure, an unreadable reply, and a reply that could
            // not be parsed as an array.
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
