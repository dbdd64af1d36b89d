package app.task;

import android.os.AsyncTask;

import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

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
        h_2 request = new h_2(SplashScreen.baseUrl,"QuizBasladi");

        request.o("uyeId", SplashScreen.resultState);
        request.o("quizId", quizId);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;

        try
        {
            androidHttpTransport.d(SplashScreen.baseUrl + "QuizBasladi",envelope);
            i_2 response;
            try
            {
                response = (i_2) envelope.n();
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
