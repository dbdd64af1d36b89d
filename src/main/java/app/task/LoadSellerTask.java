/*
 * Makes one SaticiBilgileri SOAP call off the main thread with the member id and maps each JSON
 * row to a Song holding only the phone and e-mail settings. The result goes to the static sellers
 * list, which the constructor clears, so readers see nothing until a load succeeds. The same list
 * is also returned as the task result.
 */
package app.task;

import android.os.AsyncTask;

import app.model.Song;

import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the signed-in member's seller account (its phone and e-mail display settings) into
 * sellers, which SellerSettingsTask updates after a save. "saticiYok" or an error leaves it null.
 */
public class LoadSellerTask extends AsyncTask<Void, Object, ArrayList> {
    public static ArrayList<Song> sellers;
    Song seller;

    public LoadSellerTask() {
        // Cleared for each new task, so a list from an earlier load is not read after this one
        // fails.
        sellers = null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "SaticiBilgileri");
        request.addProperty("saticiUyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "SaticiBilgileri", envelope);
            String response = ((SoapPrimitive) envelope.getResponse()).toString();
            // The sentinel is checked before JSON parsing, which would otherwise throw on it.
            if (response.equals("saticiYok"))
                return null;
            JSONArray rows = new JSONArray(response);
            ArrayList<Song> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                seller = new Song();
                seller.setPhoneSetting(row.getInt("saticiCep"));
                seller.setEmailSetting(row.getInt("saticiEposta"));
                list.add(seller);
            }
            // Assigned only once every row parses, so a JSON error midway leaves no half-filled
            // list.
            sellers = list;
        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }
        // The static field is returned as well, so the task result and readers of sellers see the
        // same list.
        return sellers;
    }
}
