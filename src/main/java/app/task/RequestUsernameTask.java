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

/**
 * Sends an e-mail address to "KullaniciAdiTalebi" and reports the outcome with one toast.
 */
public class RequestUsernameTask extends AsyncTask<Void, Object, String> {

	private Context context;
    String email;
	
	public RequestUsernameTask(Context context, String email) {
		this.context = context;
		this.email = email;
	}
	
	@Override
	protected String doInBackground(Void... params) {

        h_2 request = new h_2(SplashScreen.baseUrl,"KullaniciAdiTalebi");

        request.o("ePosta", email);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);

        a ht = new a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl+"KullaniciAdiTalebi", envelope);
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
		
		// Only null and "Basarisiz" count as failure. Any other reply shows the
		// kullaniciaditalebiyanit message.
		if(result == null || result.equals("Basarisiz"))
			Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, context.getResources().getString(R.string.kullaniciaditalebiyanit), Toast.LENGTH_SHORT).show();
	}

}
