/*
 * Asks the web service to delete the signed-in member's account and reports the outcome.
 * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground sends a SOAP 1.2
 * "HesapSil" request carrying SplashScreen.memberId and returns the raw text reply. onPostExecute
 * dismisses the dialog and compares that text with "Basarili". Every failure along the way becomes
 * an empty string, so the caller sees it as a failed deletion.
 */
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteAccountTask extends AsyncTask<Void, Object, String> {

	ProgressDialog progressDialog;

    private Context context;

	/**
	 * context must be able to host dialogs and toasts, because both the progress dialog and the
	 * result dialog are built on it.
	 */
	public DeleteAccountTask(Context context) {
        this.context = context;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("İşlem yapılıyor...");
		progressDialog.setIndeterminate(true);
		// Non-cancelable, so the user cannot close it while the request is in flight; only
		// onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... arg0) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "HesapSil");
        request.addProperty("uyeId", SplashScreen.memberId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        // call the web service and return its raw result
        try {
            // The SOAP action is the namespace followed by the method name, here baseUrl plus
            // "HesapSil".
            transport.call(SplashScreen.baseUrl + "HesapSil", envelope);

            SoapPrimitive response;
            try {
                // A reply that is not a SoapPrimitive throws on the cast and is mapped to "", the
                // same result as a transport error.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                return "";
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

		// Only the exact reply "Basarili" counts as success; "" from an error path and any other
		// service text take the toast branch.
		if(result.equals("Basarili")) {
            new AccountCreatedDialog(context).show();
        }
        else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
	}
}
