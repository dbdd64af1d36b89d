/*
 * Sends the completed payout request to the OdemeTalebi SOAP method in the background: the member
 * id from SplashScreen, then the method, name, account number and amount given to the constructor.
 * onPostExecute reads the reply text, and only "Basarili" counts as success, handing over to
 * Odeme.showAdThenExit. Any other text, including the "Basarisiz" returned on a network or XML
 * failure, shows the generic failure toast and re-enables the form.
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
 * Last step of a payout request: sends it, and on "Basarili" leaves the form through the
 * interstitial.
 */
public class PaymentSubmitTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Odeme activity;
    int method, amount;
    String name, number;

    /**
     * The values are stored as given. Nothing here checks that name or number is non-empty or that
     * amount is positive, so any such rule has to hold before the task is started.
     */
    public PaymentSubmitTask(Odeme activity, int method, String name, String number, int amount) {
        this.activity = activity;
        this.method = method;
        this.name = name;
        this.number = number;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ödeme talebiniz gönderiliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "OdemeTalebi");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("yontem", method);
        request.addProperty("adSoyad", name);
        request.addProperty("hesapNo", number);
        request.addProperty("miktar", amount);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            // transport.call blocks this background thread until the reply arrives or the call
            // fails. The action string matches the namespace the request was built with.
            transport.call(SplashScreen.baseUrl + "OdemeTalebi", envelope);
            return ((SoapPrimitive) envelope.getResponse()).toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing())
            return;
        progressDialog.dismiss();
        // The form is not re-enabled on success, because showAdThenExit leaves the screen right
        // after.
        if (result.equals("Basarili")) {
            Toast.makeText(activity, "Ödeme talebiniz alındı.", Toast.LENGTH_SHORT).show();
            activity.showAdThenExit();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
            activity.setFormEnabled(true);
        }
    }
}
