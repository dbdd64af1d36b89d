/*
 * Sends a new comment setting for one post to the YorumaKapat SOAP method on a background thread.
 * When the reply is not the failure marker, it copies that setting into the matching entry of
 * Profilim.posts and refreshes Profilim.postsAdapter so the list redraws. ProfileLoader fills both
 * of those, so it must have run first.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommentCloser extends AsyncTask<Void,Object,String>
{
    /**
     * postIndex indexes Profilim.posts, where ProfileLoader puts a placeholder entry at 0, so the
     * first real post sits at 1.
     */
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
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"YorumaKapat");

        request.addProperty("gonderiId", postId);
        request.addProperty("ayar", setting);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        // Stays "Basarisiz" when the call or the response parsing throws, so onPostExecute treats
        // that as failure.
        String response = "Basarisiz";
        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "YorumaKapat",envelope);
            SoapPrimitive resp = (SoapPrimitive) envelope.getResponse();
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
        // Any other reply, empty text included, counts as success and is applied locally.
        if (result == null || "Basarisiz".equals(result))
        {
            return;
        }
        Profilim.posts.get(postIndex).setCommentSetting(setting);
        Profilim.postsAdapter.notifyDataSetChanged();
    }
}
