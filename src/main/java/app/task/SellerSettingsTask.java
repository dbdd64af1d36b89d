/*
 * Saves the signed-in seller's phone and email settings, sent as ints, through the SaticiAyari
 * call while a progress dialog covers the Dukkanim screen. On a "Basarili" reply it copies both
 * values into the first entry of LoadSellerTask.sellers, so the local seller data matches what was
 * sent. Any other reply leaves the local data unchanged.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Dukkanim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SellerSettingsTask extends AsyncTask<Void, Object, String> {

    ProgressDialog progressDialog;
    private Dukkanim shop;
    int phone;
    int email;

    public SellerSettingsTask(Dukkanim shop, int phone, int email) {
        this.shop = shop;
        this.phone = phone;
        this.email = email;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strRsp;
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "SaticiAyari");
        request.addProperty("saticiUyeId", SplashScreen.memberId);
        request.addProperty("tel", phone);
        request.addProperty("ePosta", email);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        // Unlike the other tasks, the call and reading the reply share one try, so either step
        // failing with these exceptions gives "Basarisiz".
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "SaticiAyari", soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            strRsp = response.toString();
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            strRsp = "Basarisiz";
        }
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before the result is checked, so it closes on failure as well.
        progressDialog.dismiss();
        if (result.equals("Basarili")) {
            // LoadSellerTask.sellers must already hold at least one entry, and only index 0 is
            // updated.
            LoadSellerTask.sellers.get(0).setPhoneSetting(phone);
            LoadSellerTask.sellers.get(0).setEmailSetting(email);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(shop);
        progressDialog.setMessage("Satıcı ayarları güncelleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
