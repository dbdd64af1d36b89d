/*
 * Runs the first payout check off the main thread. onPreExecute shows a blocking progress dialog,
 * doInBackground sends the member id and the amount to the OdemeKontrol SOAP method and returns
 * the reply text, and onPostExecute acts on that text. A "Basarili" reply hands control to
 * Odeme.checkRecipient with the member's own username. Any other reply shows a toast and
 * re-enables the form so the member can try again. A network or XML failure comes back as
 * "Basarisiz" and takes the generic failure branch.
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
 * First step of a payout request: asks whether the member may ask for amount now (at least 10
 * lira, no other request waiting). On "Basarili" the form goes on to the recipient check.
 */
public class PaymentMethodCheckTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Odeme activity;
    int amount;

    public PaymentMethodCheckTask(Odeme activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ödeme bilgileri kontrol ediliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "OdemeKontrol");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("miktar", amount);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet makes ksoap2 write the request in the form an ASP.NET service expects. The SOAP
        // action used at the call is the namespace followed by the method name.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "OdemeKontrol", envelope);
            return ((SoapPrimitive) envelope.getResponse()).toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A finishing activity is left as it is: there is no dismissal, no toast and no change to
        // the form.
        if (activity.isFinishing())
            return;
        progressDialog.dismiss();
        if (result.equals("Basarili")) {
            activity.checkRecipient(SplashScreen.userName);
            return;
        }
        if (result.equals("BekleyenTalepVar"))
            Toast.makeText(activity, "Bekleyen bir ödeme talebiniz var.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        activity.setFormEnabled(true);
    }
}
