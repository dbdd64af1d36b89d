/*
 * Asks the SOAP service to update the member's feed privacy setting and then reopens the profile
 * screen. doInBackground sends only the member id as AkisGizliligi and hands the reply text to
 * onPostExecute. onPostExecute shows a failure toast when needed and restarts Profilim whether or
 * not the call succeeded.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class FeedPrivacyTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    Profilim activity;

    public FeedPrivacyTask(Profilim activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Akış gizliliği ayarınız güncelleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String serviceName = "AkisGizliligi";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, serviceName);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapPrimitive response = null;
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + serviceName, envelope);
            response = (SoapPrimitive) envelope.getResponse();
            // The reply text is passed on unchanged. Only the sentinel below is checked, so a
            // reply that reads exactly Basarisiz is also treated as a failure.
            return response.toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Sentinel for a transport or XML error. In ksoap2 a SoapFault from getResponse is an
            // IOException, so it ends here too.
            return "Basarisiz";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is dismissed before the finishing check, so it closes even while the activity
        // is going away. An IllegalArgumentException from dismiss is caught and logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (!activity.isFinishing()) {
            if ("Basarisiz".equals(s)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_LONG).show();
            }
            // CLEAR_TOP finishes any activities above an existing Profilim so that instance comes
            // to the front. This runs after success and failure alike.
            Intent intent = new Intent(activity, Profilim.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
