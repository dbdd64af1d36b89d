/*
 * Pushes SplashScreen.notificationStatus for SplashScreen.memberId to the "BildirimDurumuGuncelle"
 * operation in the background and shows nothing. Both values are read when doInBackground runs, so
 * the setting in place at execution time is the one sent. The constructor takes no arguments
 * because all input comes from these shared fields.
 */
package app.task;

import android.os.AsyncTask;

import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends SplashScreen.notificationStatus as the member's notification status. The reply is never used.
 */
public class UpdateNotificationStatusTask extends AsyncTask<Void, Object, String> {

	
	public UpdateNotificationStatusTask() {}
	
	@Override
	protected String doInBackground(Void...params) {

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"BildirimDurumuGuncelle");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("bildirimDurumu", SplashScreen.notificationStatus);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"BildirimDurumuGuncelle", envelope);
            // XmlPullParserException and IOException become "Basarisiz". The empty onPostExecute
            // ignores every result, so a failed update gives the user no sign.
            SoapPrimitive r = (SoapPrimitive) envelope.getResponse();
            return r.toString();
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }
	}
	
	@Override
	protected void onPostExecute(String result) { }

}
