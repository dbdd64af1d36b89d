/*
 * Reports quizId as done for the signed-in member through the QuizYapildi call, with a
 * non-cancelable progress dialog on the QuizSonuc screen while the request runs. doInBackground
 * yields the reply text, "" when the transport fails, or null when the reply cannot be read as a
 * primitive. onPostExecute dismisses the dialog whatever the result, so success and both failure
 * markers leave the screen in the same state.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import izm.yazilim.paragraf.QuizSonuc;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "QuizYapildi");
        request.addProperty("uyeId", SplashScreen.memberId);
        // quizId is sent unchanged as given to the constructor, and the member comes from the
        // shared SplashScreen.memberId.
        request.addProperty("quizId", quizId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "QuizYapildi", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // The empty string and the null below are told apart only here. Neither equals
            // "Basarili".
            return "";
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed whenever it is still showing, unless the result screen is destroyed.
        if (progressDialog != null && progressDialog.isShowing() && !quizResult.isDestroyed()) {
            progressDialog.dismiss();
        }
        if ("Basarili".equals(result)) {

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is bound to the result activity, and onPostExecute checks that activity
        // before dismissing the dialog.
        progressDialog = new ProgressDialog(quizResult);
        progressDialog.setMessage("Quiz sonucun hazırlanıyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
