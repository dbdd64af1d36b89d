/*
 * Tells the QuizBasladi SOAP method, on a background thread, that the signed-in member has started
 * the quiz with the given id. The reply text is returned from doInBackground. onPostExecute is
 * empty, so nothing on screen reflects the outcome.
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

public class QuizStarter extends AsyncTask<Void,Object,String>
{
    int quizId;

    public QuizStarter(int quizId)
    {
        this.quizId = quizId;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"QuizBasladi");

        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("quizId", quizId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        // doInBackground has three outcomes: the reply text, null when the response cannot be read
        // or cast, and an empty string after a transport or XML error.
        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "QuizBasladi",envelope);
            SoapPrimitive response;
            try
            {
                response = (SoapPrimitive) envelope.getResponse();
            }
            catch (Exception e)
            {
                return null;
            }

            return response.toString();
        }
        catch (XmlPullParserException|IOException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result)
    {

    }
}
