/*
 * Second stage of the payout flow. Off the main thread it sends the member id and the given
 * username to the AliciKontrol SOAP method, then reacts to the reply text on the main thread.
 * "Basarili" hands over to Odeme.submitPayment, which goes on with the submission.
 * "KisiselBilgiEksik" gets a toast asking for a first and last name in the personal details. Any
 * other text, including the "Basarisiz" from a network or XML failure, gets the generic failure
 * toast. Every path other than success re-enables the form.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.Odeme;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Second step of a payout request: checks the receiving account (the member named name, not
 * under a penalty, with a first and last name in the personal details), then submits the form.
 */
public class RecipientCheckTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Odeme activity;
    String name;

    public RecipientCheckTask(Odeme activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Alıcı bilgileri kontrol ediliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "AliciKontrol");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("kullaniciAdi", name);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "AliciKontrol", envelope);
            return ((SoapPrimitive) envelope.getResponse()).toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A finishing activity gets no dismissal, no toast and no change to the form.
        if (activity.isFinishing())
            return;
        progressDialog.dismiss();
        if (result.equals("Basarili")) {
            activity.submitPayment();
            // Returning here skips setFormEnabled(true), leaving the form as it is for the
            // submission step.
            return;
        }
        if (result.equals("KisiselBilgiEksik"))
            Toast.makeText(activity, "Ödeme için kişisel bilgilerinize adınızı ve soyadınızı giriniz.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        activity.setFormEnabled(true);
    }
}
