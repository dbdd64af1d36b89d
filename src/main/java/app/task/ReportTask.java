package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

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
        h_2 request = new h_2(SplashScreen.baseUrl, "SikayetEkle");

        //Property which holds input parameters
        request.o("benimUyeId", SplashScreen.resultState);
        request.o("uyeId", userId);
        request.o("sikayet", complaint);

        //Create envelope
        j_2 envelope = new j_2(120);
        envelope.n = true;

        //Attach request to envelope
        envelope.d(request);

        a transport = new a(SplashScreen.serviceUrl);
        transport.d = true;

        String ret = "";

        try {
            transport.d(SplashScreen.baseUrl + "SikayetEkle", envelope);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return ret;
        }

        i_2 response;
        try {
            response = (i_2) envelope.n();
        } catch (Exception e) {
            return null;
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        if (result == null || result.equals("Basarisiz")) {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.sikayetAlindi), Toast.LENGTH_SHORT).show();
        }
    }

}
