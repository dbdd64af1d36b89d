package app.task;

import android.content.Context;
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

public class PostDeleteTask extends AsyncTask<Void, Object, String> {

    private Context context;
    int postId;
    int position;

    public PostDeleteTask(Context context, int postId, int position) {
        this.context = context;
        this.postId = postId;
        this.position = position;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Create request
        h_2 request = new h_2(SplashScreen.baseUrl, "GonderiSil");

        //Property which holds input parameters
        request.o("gonderiId", postId);
        request.o("uyeId", SplashScreen.resultState);

        //Create envelope
        j_2 envelope = new j_2(120);
        envelope.n = true;

        //Attach request to envelope
        envelope.d(request);

        a transport = new a(SplashScreen.serviceUrl);
        transport.d = true;

        String ret = "";

        try {
            transport.d(SplashScreen.baseUrl + "GonderiSil", envelope);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return ret;
        }

        i_2 response;
        try {
            response = (i_2) envelope.n();
        } catch (Exception e) {
            return null;
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        if (result!= null && result.equals("Basarili")) {

            if (Profilim.posts.size() > position) {
                Profilim.posts.remove(position);
                Toast.makeText(context, context.getResources().getString(R.string.txtGonderiSilindi), Toast.LENGTH_SHORT).show();
                Profilim.postsAdapter.notifyDataSetChanged();

                return;
            }
        }
        Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();

    }

}
