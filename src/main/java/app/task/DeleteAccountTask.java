package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.dialogs.AccountCreatedDialog;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

public class DeleteAccountTask extends AsyncTask<Void, Object, String> {

	ProgressDialog progressDialog;

    private Context context;

	public DeleteAccountTask(Context context) {
        this.context = context;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("İşlem yapılıyor...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... arg0) {
        h_2 request = new h_2(SplashScreen.namespace, "HesapSil");
        request.o("uyeId", SplashScreen.userId);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);

        a transport = new a(SplashScreen.serviceUrl);
        transport.d = true;

        // call the web service and return its raw result
        try {
            transport.d(SplashScreen.namespace + "HesapSil", envelope);

            i_2 response;
            try {
                response = (i_2) envelope.n();
            } catch (Exception e) {
                return null;
            }

            return response.toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return "";
	}

	@Override
	protected void onPostExecute(String result) {
		if(progressDialog != null) { progressDialog.dismiss(); }

		if(result.equals("Basarili")) {
            new AccountCreatedDialog(context).show();
        }
        else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
	}
}
