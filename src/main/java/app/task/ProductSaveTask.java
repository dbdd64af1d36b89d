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

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

public class ProductSaveTask extends AsyncTask<Void, Object, String> {

    private SaticiKayit activity;
    String productInfo;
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
        h_2 request = new h_2(SplashScreen.baseUrl, "SaticiHesabi");

        //Property which holds input parameters
        request.o("bilgi", productInfo.replace("'", "\\'"));
        request.o("saticiUyeId", SplashScreen.resultState);

        //Create envelope
        j_2 envelope = new j_2(120);
        envelope.n = true;

        //Attach request to envelope
        envelope.d(request);

        a transport = new a(SplashScreen.serviceUrl);
        transport.d = true;

        String ret="Basarisiz";

        try {
            transport.d(SplashScreen.baseUrl + "SaticiHesabi", envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return ret;
        }

        i_2 response;
        try {
            response = (i_2) envelope.n();
        } catch (Exception e) {
            return "Basarisiz";
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (!activity.isFinishing()) {
            if (progressDialog!=null){
                progressDialog.dismiss();
            }

            if (result.equals("Basarili")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.hesapInceleme), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
                submitButton.setEnabled(true);
            }

        }

    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ürün kaydediliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
