package app.task;

import android.content.Context;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

public class CommentCloser extends AsyncTask<Void,Object,String>
{
    int postId, setting, postIndex;

    public CommentCloser(Context context, int postId, int setting,  int postIndex)
    {
        this.postId = postId;
        this.setting = setting;
        this.postIndex = postIndex;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        h_2 request = new h_2(SplashScreen.baseUrl,"YorumaKapat");

        request.o("gonderiId", postId);
        request.o("ayar", setting);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;

        String response = "Basarisiz";
        try
        {
            androidHttpTransport.d(SplashScreen.baseUrl + "YorumaKapat",envelope);
            i_2 resp = (i_2) envelope.n();
            response = resp.toString();
        }
        catch (XmlPullParserException|IOException e)
        {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result)
    {
        Profilim.posts.get(postIndex).setComments(setting);
        Profilim.postsAdapter.notifyDataSetChanged();
    }
}
