package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends accept or reject for follow request takipId through "TakipOnayRetIslemi". On success it
 * removes the matching row from Profilim.pendingFollows.
 */
public class FollowResponseTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Context context;
    int takipId;
    int position;
    int action;
    int senderId;

    public FollowResponseTask(Context context, int takipId, int position, int action, int senderId) {
        this.context = context;
        this.takipId = takipId;
        this.position = position;
        this.action = action;
        this.senderId = senderId;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "TakipOnayRetIslemi");

        //Gönderilecek parametreler
        key.addProperty("takipId", takipId);
        // action is passed through unchanged as "islem". Its values are set by the caller.
        key.addProperty("islem", action);
        // The receiving member is the current user, taken from SplashScreen.memberId.
        key.addProperty("alanUyeId", SplashScreen.memberId);
        key.addProperty("gonderenUyeId", senderId);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "TakipOnayRetIslemi", envelope);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // This literal, or a null result, makes onPostExecute show the failure toast. Any
            // other reply removes the row.
            return "Basarisiz";
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            return null;
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if(progressDialog != null)
            progressDialog.dismiss();

        if(result == null || result.equals("Basarisiz"))
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();

        else {
            // position indexes Profilim.pendingFollows. The size check skips removal when position is
            // past the end, for example with size 3 and position 3.
            if(Profilim.pendingFollows.size() > position) {
                Profilim.pendingFollows.remove(position);
                Profilim.pendingFollowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("\u0130\u015flem yap\u0131l\u0131yor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
