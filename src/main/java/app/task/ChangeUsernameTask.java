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

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Asks the service to rename the current member. If that succeeds, it stores the new name and
 * reopens Profilim.
 */
public class ChangeUsernameTask extends AsyncTask<Void, Object, String> {

	private Context context;
    String username;
	
	public ChangeUsernameTask(Context context, String userName) {
		this.context = context;
		this.username = userName;
	}
	
	@Override
	protected String doInBackground(Void... params) {

        h_2 request = new h_2(SplashScreen.baseUrl,"KullaniciAdiDegistir");

        request.o("uyeId", SplashScreen.resultState);
        request.o("kullaniciAdi", username);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);

        a ht = new a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl+"KullaniciAdiDegistir", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "";
        }

        i_2 r;
        try {
            r = (i_2)envelope.n();
        }
        catch(Exception e) {
            return null;
        }

        return r.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {

		if(result == null)
			Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
		else if(!result.equals("Basarisiz")) {
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciAdiDegisti), Toast.LENGTH_SHORT).show();
			SplashScreen.userName = username;

			// A failure to save the preference is ignored, and the in-memory name stays updated.
			try {
				SplashScreen.prefsEditor.putString("uyeKullaniciAdi", SplashScreen.userName);
				SplashScreen.prefsEditor.commit();
			}
            catch (Exception e) { }

			Intent i = new Intent(context, Profilim.class);
			// NEW_TASK is required when context is not an Activity. CLEAR_TOP reuses an existing
			// Profilim and drops the screens above it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciAdiVar), Toast.LENGTH_SHORT).show();
	}

}
