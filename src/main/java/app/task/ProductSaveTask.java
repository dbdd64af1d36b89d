/*
 * Submits seller product information with the member id through the "SaticiHesabi" SOAP call while
 * a blocking progress dialog is shown. doInBackground returns either the server reply or
 * "Basarisiz", never null on these paths, so onPostExecute compares the string directly.
 * "Basarili" shows a long confirmation toast. Anything else shows an error toast and re-enables
 * the submit button so the user can try again.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SaticiKayit;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProductSaveTask extends AsyncTask<Void, Object, String> {

    private SaticiKayit activity;
    String productInfo;
    /**
     * Re-enabled only on failure; after a successful save it is left in whatever state the caller
     * set.
     */
    Button submitButton;
    ProgressDialog progressDialog;

    public ProductSaveTask(SaticiKayit activity,String productInfo,Button submitButton) {
        this.activity = activity;
        this.productInfo = productInfo;
        this.submitButton = submitButton;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "SaticiHesabi");

        //Property which holds input parameters
        request.addProperty("bilgi", productInfo.replace("'", "\\'"));
        request.addProperty("saticiUyeId", SplashScreen.memberId);

        //Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;

        //Attach request to envelope
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        // Failure value returned when the transport call throws.
        String ret="Basarisiz";

        try {
            transport.call(SplashScreen.baseUrl + "SaticiHesabi", envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return ret;
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            // A reply that cannot be cast to SoapPrimitive maps to the same failure string.
            return "Basarisiz";
        }

        // Any reply text other than exactly "Basarili" is treated as failure in onPostExecute.
        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // All UI work is skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            if (progressDialog!=null){
                progressDialog.dismiss();
            }

            if (result.equals("Basarili")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.hesapInceleme), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
                // Lets the user resubmit after any non-"Basarili" result.
                submitButton.setEnabled(true);
            }

        }

    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The dialog is indeterminate and cannot be cancelled, so it stays up until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ürün kaydediliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
