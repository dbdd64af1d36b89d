/*
 * Posts one message to graf groupId through the SOAP operation "GrafMesajEkle", along with the
 * other member's id and the current user's id and user name. The constructor keeps only the
 * message, group id and opponent id. The Context and ListView it receives are dropped, and
 * onPostExecute is empty, so the reply never reaches the UI and nothing refreshes the message
 * list.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import izm.yazilim.paragraf.SplashScreen;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GroupMessageSendTask extends AsyncTask<Void, Object, String> {
    String message;
    int opponentId;
    int groupId;

    /**
     * Context and the ListView are accepted but not stored.
     */
    public GroupMessageSendTask(Context context, String message, ListView mesajlarListesi, int groupId, int opponentId) {
        this.message = message;
        this.groupId = groupId;
        this.opponentId = opponentId;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "GrafMesajEkle");

        //Gönderilecek parametreler
        key.addProperty("uyeId", SplashScreen.memberId);
        // The sender id and user name come from SplashScreen.memberId and
        // SplashScreen.userName, which must be set before this runs.
        key.addProperty("mesaj", message);
        key.addProperty("grafId", groupId);
        key.addProperty("karsiUyeId", opponentId);
        key.addProperty("benimKullaniciAdim", SplashScreen.userName);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "GrafMesajEkle", envelope);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // An empty string marks a transport failure and null a bad response, while anything
            // else is the server's reply. No code here reads any of them.
            return "";
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            return null;
        }

        return response.toString();
    }

    /**
     * Empty, so success and failure look the same to the user.
     */
    @Override
    protected void onPostExecute(String result) {

    }
}
