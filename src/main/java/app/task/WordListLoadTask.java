/*
 * Fetches word entries from the parameterless SOAP operation "AdamAsmacaCek" for the AdamAsmaca
 * activity and stores them as Text objects in the public static loadedWords. Each entry takes its
 * index from aasId and its text from aasTahmin. The constructor resets loadedWords to null, and
 * onPostExecute treats a list that is still null as failure: it shows a toast and starts Oyunlar.
 * A non-null list leaves the activity as it is.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.Text;
import izm.yazilim.paragraf.AdamAsmaca;
import izm.yazilim.paragraf.Oyunlar;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class WordListLoadTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    Text currentWord;
    /**
     * Public and static, so other code reads the words from here after the task finishes. Each new
     * task clears it in its constructor.
     */
    public static ArrayList<Text> loadedWords;
    private AdamAsmaca activity;

    public WordListLoadTask(AdamAsmaca activity) {
        this.activity = activity;
        // Resetting here means a failed load is seen as null, never as the words of an earlier
        // game.
        loadedWords = null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "AdamAsmacaCek");

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "AdamAsmacaCek", envelope);

        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // The constructor cleared the field, so a transport failure returns null and leads to
            // the error path.
            return loadedWords;
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            // The field is still null here, so onPostExecute takes the error path as well.
            return null;
        }

        try {
            String output = response.toString();

            JSONArray outputResults = new JSONArray(output);
            int numberOfOutputs = outputResults.length();
            // A JSON error partway through discards the rows read so far. The list is then null
            // and the error is shown.
            loadedWords = new ArrayList<Text>(numberOfOutputs);

            for(int i = 0; i < numberOfOutputs; i++) {
                currentWord = new Text();

                JSONObject resultRow = outputResults.getJSONObject(i);
                currentWord.setIndex(resultRow.getInt("aasId"));
                currentWord.setText(resultRow.getString("aasTahmin"));
                loadedWords.add(currentWord);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            loadedWords = null;
        }
        return loadedWords;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        if(!activity.isFinishing()) {
            if(progressDialog != null)
                progressDialog.dismiss();

            // The field, not result, is checked. Network, response and parse failures all leave it
            // null.
            if(loadedWords == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
                // CLEAR_TOP drops activities above an existing Oyunlar, this one included, so the
                // user goes back there.
                Intent retry = new Intent(activity, Oyunlar.class);
                retry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                retry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(retry);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Oyun y\u00fckleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
