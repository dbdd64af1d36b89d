package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import izm.yazilim.paragraf.QuizSonuc;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Tells the server that the current user finished quizId, with a non-cancelable dialog shown while
 * it waits.
 */
public class QuizCompleteTask extends AsyncTask<Void, Object, String> {

    private QuizSonuc quizResult;
    ProgressDialog progressDialog;
    int quizId;

    public QuizCompleteTask(QuizSonuc quizResult, int quizId) {
        this.quizResult = quizResult;
        this.quizId = quizId;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strRsp;
        h_2 request = new h_2(SplashScreen.namespace, "QuizYapildi");
        request.o("uyeId", SplashScreen.resultState);
        request.o("quizId", quizId);
        j_2 soapEnvelope = new j_2(120);
        soapEnvelope.n = true;
        soapEnvelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;
        try {
            androidHttpTransport.d(SplashScreen.namespace + "QuizYapildi", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // A transport failure yields "" and an unreadable reply yields null. Neither equals
            // "Basarili".
            return "";
        }
        i_2 response;
        try {
            response = (i_2) soapEnvelope.n();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed only while the result screen is still alive.
        if (!quizResult.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // Putting the constant first keeps a null result from throwing.
        if ("Basarili".equals(result)) {

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(quizResult);
        progressDialog.setMessage("Quiz sonucun hazırlanıyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
