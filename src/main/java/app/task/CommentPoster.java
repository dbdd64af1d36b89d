package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Playlist;
import app.model.Post;
import app.model.Track;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

public class CommentPoster extends AsyncTask<Void,Object,String>
{
    private Context context;
    String content;
    int postId,ownerId;

    public CommentPoster(Context context, int postId, String content, TextView txtYorumSayi, int ownerId)
    {
        this.context=context;
        this.postId = postId;
        this.content = content;
        this.ownerId = ownerId;
    }

    public CommentPoster(Context context, int postId, String content, Post currentGonderi, int ownerId)
    {
        this.context=context;
        this.postId = postId;
        this.content = content;
        this.ownerId = ownerId;
    }

    public CommentPoster(Context context, int postId, String content, Track currentPost, int ownerId)
    {
        this.context=context;
        this.postId = postId;
        this.content = content;
        this.ownerId = ownerId;
    }

    public CommentPoster(Context context, int postId, String content, Playlist currentPost, int ownerId)
    {
        this.context=context;
        this.postId = postId;
        this.content = content;
        this.ownerId = ownerId;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        h_2 request = new h_2(SplashScreen.baseUrl,"YorumYap");

        request.o("uyeId", SplashScreen.resultState);
        request.o("gonderiId", postId);
        request.o("icerik", content);
        request.o("gonderiUyeId", ownerId);
        request.o("benimUyeAdim", SplashScreen.userName);

        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;

        try
        {
            androidHttpTransport.d(SplashScreen.baseUrl + "YorumYap",envelope);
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
        if(result==null||result.equals("Basarisiz"))
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
    }
}
