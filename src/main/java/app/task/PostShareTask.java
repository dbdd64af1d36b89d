/*
 * Publishes a post through the "GonderiGonder" service call from one of two preview screens, then
 * returns the user to the Akis2 feed. The constructor used decides the path. The single-image form
 * sets singlePreview and builds the image URL from the last uploaded file; the multi-image form
 * sets multiPreview and takes a ready image URL. Both paths send the same fields: empty video and
 * text, post type 1, and the caption, graph ids and comment setting given by the caller.
 * onPreExecute shows a dialog on the chosen screen, and onPostExecute dismisses it and navigates.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.Onizleme;
import izm.yazilim.paragraf.OnizlemeCoklu;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PostShareTask extends AsyncTask<Void, Object, String> {

    private Onizleme singlePreview;
    /**
     * Exactly one of singlePreview and multiPreview is non-null, depending on which constructor
     * ran; the other stays null.
     */
    private OnizlemeCoklu multiPreview;

    ProgressDialog dialog;
    /**
     * graphIds is passed through as one string in "graflarIds" and is not parsed here.
     */
    String caption, graphIds;
    int commentSetting;
    String imageUrl;

    /**
     * Single-image share: the image URL is built in doInBackground from SplashScreen.uploadFileName, so
     * there is no imageUrl argument.
     */
    public PostShareTask(Onizleme context, String caption, String graphIds, int commentSetting)
    {
        this.singlePreview = context;
        this.caption = caption;
        this.graphIds = graphIds;
        this.commentSetting = commentSetting;
    }

    /**
     * Multi-image share: imageUrl is sent as given in "gorsel", with no folder prefix added.
     */
    public PostShareTask(OnizlemeCoklu context, String caption, String graphIds, int commentSetting, String imageUrl)
    {
        this.multiPreview = context;
        this.caption = caption;
        this.graphIds = graphIds;
        this.commentSetting = commentSetting;
        this.imageUrl = imageUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The two branches differ only in where the "gorsel" value comes from.
        if(singlePreview!=null)
        {
            // Sent as "gonderiTipi"; both branches use 1.
            int textType = 1;

            org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "GonderiGonder");
            request.addProperty("video","");
            // The image URL is the Gonderiler folder under SplashScreen.baseUrl followed by
            // SplashScreen.uploadFileName. For example, an uploadFileName of "a.jpg" gives ".../Gonderiler/a.jpg".
            request.addProperty("gorsel",SplashScreen.baseUrl + "Gonderiler/"+SplashScreen.uploadFileName);
            request.addProperty("metin","");
            request.addProperty("gonderiTipi",textType);

            request.addProperty("uyeId",SplashScreen.memberId);
            request.addProperty("aciklama",caption);
            request.addProperty("graflarIds",graphIds);
            request.addProperty("benimKullaniciAdim",SplashScreen.userName);
            request.addProperty("gonderiYorumAyari",commentSetting);

            org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
            ht.debug = true;

            // A failed call returns "Basarisiz" and a failed read of the response returns null.
            // Neither one stops the navigation in onPostExecute.
            try {
                ht.call(SplashScreen.baseUrl + "GonderiGonder", envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return "Basarisiz";
            } catch (IOException e) {
                e.printStackTrace();
                return "Basarisiz";
            }

            org.ksoap2.serialization.SoapPrimitive response;
            try {
                response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
            } catch (Exception e)
            {
                return null;
            }
            return response.toString();
        }
        else
        {
            int textType = 1;

            org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "GonderiGonder");
            request.addProperty("video","");
            request.addProperty("gorsel",imageUrl);
            request.addProperty("metin","");
            request.addProperty("gonderiTipi",textType);

            request.addProperty("uyeId",SplashScreen.memberId);
            request.addProperty("aciklama",caption);
            request.addProperty("graflarIds",graphIds);
            request.addProperty("benimKullaniciAdim",SplashScreen.userName);
            request.addProperty("gonderiYorumAyari",commentSetting);

            org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
            ht.debug = true;

            try {
                ht.call(SplashScreen.baseUrl + "GonderiGonder", envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return "Basarisiz";
            } catch (IOException e) {
                e.printStackTrace();
                return "Basarisiz";
            }

            org.ksoap2.serialization.SoapPrimitive response;
            try {
                response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
            } catch (Exception e)
            {
                return null;
            }
            return response.toString();
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        // The result is not inspected: success, "Basarisiz" and null all lead to the feed. The
        // isFinishing check skips both the dismissal and the navigation if the screen closed
        // during the upload.
        if(singlePreview!=null && !singlePreview.isFinishing())
        {
            if (dialog != null) dialog.dismiss();

            Intent intent = new Intent(singlePreview, Akis2.class);
            // CLEAR_TOP removes the screens above an existing Akis2 instance in the back stack, so
            // pressing back does not return to the preview.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            singlePreview.startActivity(intent);

        }
        else if(multiPreview!=null && !multiPreview.isFinishing())
        {
            if (dialog != null) dialog.dismiss();

            Intent intent = new Intent(multiPreview, Akis2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            multiPreview.startActivity(intent);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Picks the screen that hosts the dialog by the same null test used in doInBackground.
        if(singlePreview!=null)
        {
            dialog = new ProgressDialog(singlePreview);
            dialog.setMessage("Fotoğraf kaydediliyor...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
        else
        {
            dialog = new ProgressDialog(multiPreview);
            dialog.setMessage("Fotoğraflar kaydediliyor...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
