package app.task;

import android.os.AsyncTask;

import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Sends SplashScreen.widthScale as the member's notification sound setting. The reply is never
 * used.
 */
public class UpdateNotificationSoundTask extends AsyncTask<Void, Object, String> {

	
	public UpdateNotificationSoundTask() {}
	
	@Override
	protected String doInBackground(Void...params) {

        h_2 request = new h_2(SplashScreen.baseUrl,"BildirimSesiGuncelle");
        request.o("uyeId", SplashScreen.resultState);
        request.o("bildirimSesi", SplashScreen.widthScale);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);
        a ht = new a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl+"BildirimSesiGuncelle", envelope);
            i_2 r = (i_2) envelope.n();
            return r.toString();
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A network or XML failure yields "Basarisiz", but onPostExecute ignores every result.
            return "Basarisiz";
        }
	}
	
	@Override
	protected void onPostExecute(String result) { }

}
