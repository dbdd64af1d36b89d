/*
 * Asks the remote SOAP service to change the current member's user name and acts on its one-string
 * reply. doInBackground sends SplashScreen.memberId and the new name to SplashScreen.serviceUrl
 * and returns the reply text, or null on failure. onPostExecute turns that result into a toast. On
 * success it also updates the shared SplashScreen.userName and the saved preference, then opens
 * Profilim.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangeUsernameTask extends AsyncTask<Void, Object, String> {

	private Context context;
    String username;
	
	public ChangeUsernameTask(Context context, String userName) {
		this.context = context;
		this.username = userName;
	}
	
	@Override
	protected String doInBackground(Void... params) {

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"KullaniciAdiDegistir");

        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("kullaniciAdi", username);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"KullaniciAdiDegistir", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A transport failure, or a reply that cannot be read as SoapPrimitive, gives null;
            // onPostExecute shows the generic failure toast for it.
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

		// There are three outcomes. null means the call failed, "Basarisiz" shows the
		// kullaniciAdiVar message, and any other reply counts as success.
		if(result == null)
			Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
		else if(!result.equals("Basarisiz")) {
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciAdiDegisti), Toast.LENGTH_SHORT).show();
			// The shared name changes only after the service accepts it, so a refused or failed
			// call leaves the old name everywhere.
			SplashScreen.userName = username;

			try {
				// Saving under "uyeKullaniciAdi" keeps the new name across restarts. Any exception
				// here is swallowed, so the navigation below still runs.
				SplashScreen.prefsEditor.putString("uyeKullaniciAdi", SplashScreen.userName);
				SplashScreen.prefsEditor.commit();
			}
            catch (Exception e) { }

			Intent i = new Intent(context, Profilim.class);
			// CLEAR_TOP removes activities above an existing Profilim. NEW_TASK lets startActivity
			// work when context is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciAdiVar), Toast.LENGTH_SHORT).show();
	}

}
