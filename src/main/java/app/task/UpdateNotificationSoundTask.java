/*
 * Pushes the member's current notification sound setting to the "BildirimSesiGuncelle" operation
 * in the background, with no UI before or after. SplashScreen.memberId and
 * SplashScreen.notificationSound are read when doInBackground runs, not when the task is
 * constructed, so the value sent is the one in place at execution time.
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
 * Sends SplashScreen.notificationSound as the member's notification sound setting. The reply is never
 * used.
 */
public class UpdateNotificationSoundTask extends AsyncTask<Void, Object, String> {

	
	public UpdateNotificationSoundTask() {}
	
	@Override
	protected String doInBackground(Void...params) {

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"BildirimSesiGuncelle");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("bildirimSesi", SplashScreen.notificationSound);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"BildirimSesiGuncelle", envelope);
            // XmlPullParserException and IOException become "Basarisiz". Since onPostExecute is
            // empty, neither the reply nor that marker has any effect.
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
