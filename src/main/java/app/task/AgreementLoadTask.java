package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the agreement text and shows it as HTML in the given TextView, or shows a toast on
 * failure.
 */
public class AgreementLoadTask extends AsyncTask<Void, Object, String> {

    TextView textView;

    private Context context;

    public AgreementLoadTask(Context context, TextView textView)
    {
        this.context = context;
        this.textView = textView;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result;
        r.c.e.h_2 request = new r.c.e.h_2(SplashScreen.baseUrl, "Sozlesme");

        r.c.e.j_2 envelope = new r.c.e.j_2(120);
        envelope.n = true;
        envelope.d(request);
        r.c.f.a ht = new r.c.f.a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl + "Sozlesme", envelope);
            r.c.e.i_2 response = (r.c.e.i_2)envelope.n();
            result = response.toString();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // "Basarisiz" is the failure marker checked in onPostExecute. A reply with exactly
            // that text is treated as a failure.
            result = "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            result = "Basarisiz";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result.equals("Basarisiz"))
        {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The reply is treated as HTML markup, not plain text.
            textView.setText(Html.fromHtml(result));
        }
    }
}
