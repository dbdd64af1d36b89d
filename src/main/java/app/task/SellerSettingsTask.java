package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Dukkanim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Saves the seller's phone and e-mail settings and, on success, mirrors them into the cached
 * seller.
 */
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
        h_2 request = new h_2(SplashScreen.namespace, "SaticiAyari");
        request.o("saticiUyeId", SplashScreen.resultState);
        request.o("tel", phone);
        request.o("ePosta", email);
        j_2 soapEnvelope = new j_2(120);
        soapEnvelope.n = true;
        soapEnvelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;
        try {
            androidHttpTransport.d(SplashScreen.namespace + "SaticiAyari", soapEnvelope);
            // Reading the reply sits inside the same try, so a transport or XML failure becomes
            // "Basarisiz".
            i_2 response = (i_2) soapEnvelope.n();
            strRsp = response.toString();
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            strRsp = "Basarisiz";
        }
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // onPreExecute always creates the dialog before this runs.
        progressDialog.dismiss();
        if (result.equals("Basarili")) {
            // Only entry 0 of LoadSellerTask.sellers is updated, so that list must already hold at
            // least one seller when the reply is "Basarili".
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
