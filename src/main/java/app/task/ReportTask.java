/*
 * Sends a complaint about another member through the "SikayetEkle" SOAP call and shows a toast
 * with the outcome. A transport error or a reply that cannot be cast to SoapPrimitive makes
 * doInBackground return null. onPostExecute counts null and "Basarisiz" as failure and any other
 * reply as success.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ReportTask extends AsyncTask<Void, Object, String> {

    private Context context;
    int userId;
    String complaint;

    public ReportTask(Context context, int userId, String complaint) {
        this.context = context;
        this.complaint = complaint;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "SikayetEkle");

        //Property which holds input parameters
        request.addProperty("benimUyeId", SplashScreen.memberId);
        // benimUyeId carries SplashScreen.memberId, while uyeId carries the userId given to the
        // constructor.
        request.addProperty("uyeId", userId);
        request.addProperty("sikayet", complaint);

        //Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;

        //Attach request to envelope
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        String ret = "";

        try {
            transport.call(SplashScreen.baseUrl + "SikayetEkle", envelope);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Null signals failure to onPostExecute.
            return null;
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        // Only null and exactly "Basarisiz" show the failure toast; any other reply, including an
        // empty string, shows sikayetAlindi.
        if (result == null || result.equals("Basarisiz")) {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.sikayetAlindi), Toast.LENGTH_SHORT).show();
        }
    }

}
