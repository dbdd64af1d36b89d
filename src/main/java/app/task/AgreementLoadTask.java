/*
 * Fetches a text from the SOAP web service with a parameterless "Sozlesme" call on a background
 * thread, then shows it in the given TextView as HTML. doInBackground returns either the service's
 * string reply or the sentinel "Basarisiz", and onPostExecute, on the UI thread, either shows a
 * failure toast or renders the text.
 */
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
        org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "Sozlesme");

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        // dotNet makes ksoap2 serialize the request in the style ASP.NET services expect; the SOAP
        // action on the call is the namespace SplashScreen.baseUrl joined with the method name.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl + "Sozlesme", envelope);
            org.ksoap2.serialization.SoapPrimitive response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
            result = response.toString();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            result = "Basarisiz";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // A reply whose text is exactly "Basarisiz" cannot be told apart from a failed call here.
        if(result.equals("Basarisiz"))
        {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
        else
        {
            textView.setText(Html.fromHtml(result));
        }
    }
}
