/*
 * Posts a comment to the YorumYap SOAP method off the main thread. It sends the signed-in member's
 * id and name from SplashScreen along with the post id, the text and the post owner's id.
 * doInBackground returns the server's reply as text, or null when the call, the parsing or the
 * reading of the response fails. onPostExecute shows a failure toast for null or "Basarisiz"; a
 * successful reply gives no visible feedback here.
 */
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommentPoster extends AsyncTask<Void,Object,String>
{
    private Context context;
    String content;
    int postId,ownerId;

    /**
     * The four constructors differ only in the type of their fourth argument, and each keeps the
     * same context, post id, text and owner id.
     */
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
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"YorumYap");

        // uyeId is the commenter and gonderiUyeId the post owner. SplashScreen.memberId and
        // userName are read when the task runs, so they must be set before execute.
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("gonderiId", postId);
        request.addProperty("icerik", content);
        request.addProperty("gonderiUyeId", ownerId);
        request.addProperty("benimUyeAdim", SplashScreen.userName);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "YorumYap",envelope);
            SoapPrimitive response;
            // A response that cannot be read or cast to SoapPrimitive returns null at once, which
            // onPostExecute reports the same way as a transport error.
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
        return null;
    }

    @Override
    protected void onPostExecute(String result)
    {
        if(result==null||result.equals("Basarisiz"))
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
    }
}
