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

/**
 * Removes the current user's tag from a post and, on success, drops that row from Profilim's
 * tagged list.
 */
public class DeleteTagTask extends AsyncTask<Void, Object, String> {

    int postId;
    int position;
    private Context context;

    public DeleteTagTask(Context context, int postId, int position) {
        this.context = context;
        this.postId = postId;
        this.position = position;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strRsp;
        h_2 request = new h_2(SplashScreen.namespace, "EtiketSil");
        request.o("gonderiId", postId);
        request.o("uyeId", SplashScreen.resultState);
        j_2 soapEnvelope = new j_2(120);
        soapEnvelope.n = true;
        soapEnvelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;
        try {
            androidHttpTransport.d(SplashScreen.namespace + "EtiketSil", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return "";
        }
        i_2 response;
        try {
            response = (i_2) soapEnvelope.n();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        if ("Basarili".equals(result)) {
            // position is an index into Profilim.taggedPosts taken when the task was created. The
            // list must not have shrunk or been reordered since then, or another row is removed.
            Profilim.taggedPosts.remove(position);
            Toast.makeText(context, context.getResources().getString(R.string.txtGonderiSilindi), Toast.LENGTH_SHORT).show();
            // The row is removed before the adapter is notified, so the redraw no longer shows it.
            Profilim.taggedPostsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
    }
}
