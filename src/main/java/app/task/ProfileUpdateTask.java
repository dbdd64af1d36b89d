/*
 * Tells the service through "ProfilGuncelleme" that the current member's profile photo is the last
 * uploaded file. The reply is stored as SplashScreen.profilePhotoUrl and the Profilim screen is
 * reopened. A non-cancelable progress dialog covers the call, and onPostExecute runs the same
 * steps whatever the outcome.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ProfileUpdateTask extends AsyncTask<Void, Object, String> {

    /**
     * Used both as the dialog's context and to start Profilim, so it must be a context that can
     * show a dialog.
     */
    private Context context;

    ProgressDialog dialog;

    public ProfileUpdateTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The member id comes from SplashScreen.memberId and the file name from
        // SplashScreen.uploadFileName, so both must be set before this task runs.
        org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "ProfilGuncelleme");

        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("dosyaAdi", SplashScreen.uploadFileName);

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl + "ProfilGuncelleme", envelope);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        // A failed call yields "Basarisiz", while a failure to read the response yields null and
        // logs nothing.
        org.ksoap2.serialization.SoapPrimitive response;
        try {
            response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
        } catch (Exception e)
        {
            return null;
        }
        String result = response.toString();

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        if(dialog!=null)
        {
            dialog.dismiss();
        }

        // Stored even when it is null or "Basarisiz". Readers of profilePhotoUrl must handle both.
        SplashScreen.profilePhotoUrl = result;

        // Profilim opens even after a failure, so it shows whatever profilePhotoUrl holds at that
        // point.
        Intent intent = new Intent(context, Profilim.class);
        // NEW_TASK lets startActivity work even when the context is not an activity; CLEAR_TOP
        // removes the screens above an existing Profilim.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        dialog.setMessage("Fotoğraf kaydediliyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
