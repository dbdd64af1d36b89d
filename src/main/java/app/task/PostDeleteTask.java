/*
 * Deletes one of the member's posts through the "GonderiSil" SOAP call. On a "Basarili" reply, it
 * removes the post from Profilim's shared post list and refreshes that list's adapter. The
 * constructor captures the post object up front, so the removal goes by object rather than by
 * position. Any other outcome shows a failure toast.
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

public class PostDeleteTask extends AsyncTask<Void, Object, String> {

    private Context context;
    int postId;
    int position;
    private Object post;

    public PostDeleteTask(Context context, int postId, int position) {
        this.context = context;
        this.postId = postId;
        this.position = position;
        // Read on the caller's thread at construction, so the task later removes this entry even
        // if positions shift before it finishes.
        this.post = Profilim.posts.get(position);
    }

    @Override
    protected String doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "GonderiSil");

        //Property which holds input parameters
        request.addProperty("gonderiId", postId);
        request.addProperty("uyeId", SplashScreen.memberId);

        //Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;

        //Attach request to envelope
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        // Transport failures return this empty string, which onPostExecute treats as failure just
        // like null.
        String ret = "";

        try {
            transport.call(SplashScreen.baseUrl + "GonderiSil", envelope);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return ret;
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            // A reply that cannot be cast to SoapPrimitive returns null.
            return null;
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        if (result!= null && result.equals("Basarili")) {

            // remove returns false when the post is no longer in the list, and that case falls
            // through to the failure toast.
            if (Profilim.posts.remove(post)) {
                Toast.makeText(context, context.getResources().getString(R.string.txtGonderiSilindi), Toast.LENGTH_SHORT).show();
                // Tells the adapter the list changed so the deleted row disappears.
                Profilim.postsAdapter.notifyDataSetChanged();

                return;
            }
        }
        Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();

    }

}
