/*
 * Loads the guessing-game items with the "TahminCek" call and parses the JSON array reply into
 * Option objects in the static items list. It then either starts the game on the TahminEt screen
 * through showHint or, when nothing was loaded, shows an error toast and returns to Oyunlar. The
 * static list is the shared hand-off: the constructor clears it, doInBackground fills it, and
 * onPostExecute decides by the list rather than by its own argument.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.Option;
import izm.yazilim.paragraf.Oyunlar;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.TahminEt;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class QuizLoadTask extends AsyncTask<Void, Object, ArrayList> {

    private TahminEt activity;
    ProgressDialog dialog;
    /**
     * Shared by every instance, so creating a new task sets it back to null even while an older
     * task is still running.
     */
    public static ArrayList<Option> items;
    Option currentItem;

    public QuizLoadTask(TahminEt activity) {
        this.activity = activity;
        items=null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "TahminCek");

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try
        {
            ht.call(SplashScreen.baseUrl + "TahminCek", envelope);
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
            // items is normally still null here because the constructor reset it, so a failed call
            // leads to the error path.
            return items;
        }
        catch (IOException e) {
            e.printStackTrace();
            return items;
        }

        org.ksoap2.serialization.SoapPrimitive response;
        try
        {
            response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
        }
        catch (Exception e)
        {
            return null;
        }

        try
        {
            String result = response.toString();
            // Each array element must hold tahminId as an integer and tahminGorsel, tahminSoru and
            // tahminIpucu as strings.
            JSONArray json = new JSONArray(result);
            int length = json.length();
            // items is set only once the reply parses as an array, so a reply that does not parse
            // keeps it null. A bad element later on leaves in the list every item read before it;
            // for example, a failure at element 3 of 5 keeps elements 0 to 2.
            items = new ArrayList<Option>(length);
            for(int i = 0; i < length; i++)
            {
                currentItem = new Option();
                JSONObject obj = json.getJSONObject(i);

                currentItem.setVisible(obj.getInt("tahminId"));
                currentItem.setImageUrl(obj.getString("tahminGorsel"));
                currentItem.setAnswer(obj.getString("tahminSoru"));
                currentItem.setHint(obj.getString("tahminIpucu"));

                items.add(currentItem);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        if(!activity.isFinishing()) {
            if (dialog != null) dialog.dismiss();

            // An empty array gives an empty, non-null list, which still takes the showHint path.
            if (items == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, Oyunlar.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                activity.showHint();
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        dialog = new ProgressDialog(activity);
        dialog.setMessage("Oyun yükleniyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
