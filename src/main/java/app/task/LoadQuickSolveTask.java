/*
 * Loads the question set for the HizliCoz quick-solve game. The constructor clears the static
 * quickSolves list. doInBackground fills it from the "HizliCozCek" SOAP operation's JSON array of
 * id, question and answer triples. While the activity is not finishing, onPostExecute either calls
 * startGame or, when the list is still null, shows an error toast and returns to Oyunlar.
 * startGame takes no argument; the loaded list is reachable through the static quickSolves field.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.Choice;

import izm.yazilim.paragraf.HizliCoz;
import izm.yazilim.paragraf.Oyunlar;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadQuickSolveTask extends AsyncTask<Void, Object, ArrayList> {

	ProgressDialog progressDialog;

	private HizliCoz activity;

	Choice item;
	public static ArrayList<Choice> quickSolves;

	public LoadQuickSolveTask(HizliCoz activity) {
		this.activity = activity;
		// Reset at construction, so a list from a previous game is not taken as this run's result
		// when the call fails before the list is created.
		quickSolves = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Oyun yükleniyor...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		SoapObject request = new SoapObject(SplashScreen.baseUrl, "HizliCozCek");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		transport.debug = true;

		// call the web service and parse its JSON result
		try {
			transport.call(SplashScreen.baseUrl + "HizliCozCek", envelope);

			SoapPrimitive response;
			try {
				response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                // Leaves quickSolves null, which onPostExecute treats as failure.
                return null;
            }

            String responseXML = response.toString();

            JSONArray jsonArray = new JSONArray(responseXML);
            int count = jsonArray.length();
            quickSolves = new ArrayList<Choice>(count);

			for (int i = 0; i < count; i++) {
                item = new Choice();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// "hcId" is read as an int and the other two keys as strings; a missing key throws
				// JSONException and ends parsing.
				item.setId(jsonObject.getInt("hcId"));
				item.setQuestion(jsonObject.getString("hcSoru"));
				item.setAnswer(jsonObject.getString("hcYanit"));

				quickSolves.add(item);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			e.printStackTrace();
		}

		return quickSolves;
	}

	@Override
	protected void onPostExecute(ArrayList array) {
		// If the activity is already finishing, nothing happens at all: the dialog is not
		// dismissed and no navigation takes place.
		if(!activity.isFinishing()) {
			if (progressDialog != null) { progressDialog.dismiss(); }

			if (quickSolves == null) {
				Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();

				// If Oyunlar is already in the task, CLEAR_TOP closes the activities above it and
				// brings it to the front.
				Intent intent = new Intent(activity, Oyunlar.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				activity.startGame();
			}
		}
	}
}
