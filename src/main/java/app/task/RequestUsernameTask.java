/*
 * Sends an e-mail address to the "KullaniciAdiTalebi" operation and reports the outcome with a
 * toast. doInBackground returns the reply text, or null when the call or the reply reading fails.
 * onPostExecute shows the failure message for null or "Basarisiz", and the kullaniciaditalebiyanit
 * message for anything else.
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

public class RequestUsernameTask extends AsyncTask<Void, Object, String> {

	private Context context;
    /**
     * Sent as "ePosta" with no check here, so an empty or malformed address reaches the service as
     * given.
     */
    String email;
	
	public RequestUsernameTask(Context context, String email) {
		this.context = context;
		this.email = email;
	}
	
	@Override
	protected String doInBackground(Void... params) {

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"KullaniciAdiTalebi");

        request.addProperty("ePosta", email);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"KullaniciAdiTalebi", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }

        SoapPrimitive r;
        try {
            r = (SoapPrimitive)envelope.getResponse();
        }
        catch(Exception e) {
            return null;
        }

        return r.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		// Every reply other than "Basarisiz", an empty string included, is treated as success.
		if(result == null || result.equals("Basarisiz"))
			Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciaditalebiyanit), Toast.LENGTH_SHORT).show();
	}

}
