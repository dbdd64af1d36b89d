/*
 * Sends the EtiketSil call for one post and the signed-in member. On a "Basarili" reply it removes
 * that post's row from the shared Profilim.taggedPosts list and refreshes
 * Profilim.taggedPostsAdapter. The row object is fetched in the constructor, on the creating
 * thread, so taggedPosts must be non-null and position must be in range when the task is built. A
 * transport failure yields "" and an unreadable reply yields null. Neither matches "Basarili", so
 * both show the failure toast.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteTagTask extends AsyncTask<Void, Object, String> {

    int postId;
    int position;
    private Context context;
    private Object taggedPost;

    public DeleteTagTask(Context context, int postId, int position) {
        this.context = context;
        this.postId = postId;
        this.position = position;
        // List.get throws IndexOutOfBoundsException here if position is outside the list, before
        // any request is sent.
        this.taggedPost = Profilim.taggedPosts.get(position);
    }

    @Override
    protected String doInBackground(Void... params) {
        String strRsp;
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "EtiketSil");
        request.addProperty("gonderiId", postId);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "EtiketSil", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return "";
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // Calling equals on the literal keeps a null result from throwing.
        if ("Basarili".equals(result)) {
            // The row taken from Profilim.taggedPosts when the task was created is removed by
            // identity, so earlier removals or reordering of the list do not matter.
            Profilim.taggedPosts.remove(taggedPost);
            Toast.makeText(context, context.getResources().getString(R.string.txtGonderiSilindi), Toast.LENGTH_SHORT).show();
            // The adapter is told after the removal, on the main thread, so the list view redraws
            // without the deleted row.
            Profilim.taggedPostsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
    }
}
