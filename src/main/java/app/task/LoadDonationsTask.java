/*
 * Fetches the list of donation campaigns for the Bagis screen. doInBackground calls the "Bagis"
 * SOAP operation, which takes no arguments, and parses the JSON array reply into Album objects.
 * Those objects go into the static donations field, which is also the return value. Each failure
 * path sets donations to null. onPostExecute branches on that field: on null it shows an error
 * toast and opens Akis2, otherwise it hands the list to activity.showDonation.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.Album;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.Bagis;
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

public class LoadDonationsTask extends AsyncTask<Void, Object, ArrayList> {

	ProgressDialog progressDialog;
	private Bagis activity;

    /**
     * Shared by all instances; doInBackground writes it on the background thread and onPostExecute
     * reads it on the UI thread after that finishes.
     */
    public static ArrayList<Album> donations;
    Album donation;
	
	public LoadDonationsTask(Bagis activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Bağış bilgileri yükleniyor...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		SoapObject request = new SoapObject(SplashScreen.baseUrl, "Bagis");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		transport.debug = true;

		// call the web service and parse its JSON result
		try {
			transport.call(SplashScreen.baseUrl + "Bagis", envelope);

			SoapPrimitive response;
			try {
				response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                // Cleared explicitly so a list left over from an earlier run is not taken as this
                // run's result.
                donations = null;
                return null;
            }

            String responseXML = response.toString();

            JSONArray jsonArray = new JSONArray(responseXML);
            int count = jsonArray.length();
            donations = new ArrayList<Album>(count);

			for (int i = 0; i < count; i++) {
                donation = new Album();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// Each element needs all six keys; getInt and getString throw JSONException on a
				// missing key, and the catch below then sets the whole list to null instead of
				// skipping the element.
				donation.setDonationId(jsonObject.getInt("bagisId"));
                donation.setTitle(jsonObject.getString("baslik"));
                donation.setImage(jsonObject.getString("gorsel"));
                donation.setDescription(jsonObject.getString("aciklama"));
                donation.setCollected(jsonObject.getString("toplanan"));
                donation.setTotal(jsonObject.getString("toplam"));

                donations.add(donation);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			e.printStackTrace();
			// The catch resets the field to null as well, so a partly parsed list never reaches
			// showDonation.
			donations = null;
		}

		return donations;
	}
	
	@Override
	protected void onPostExecute(ArrayList array) {
        if(!activity.isFinishing()) {
            if(progressDialog != null) { progressDialog.dismiss(); }
        }

        if(donations == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();

            // If an Akis2 is already in the task, CLEAR_TOP closes the activities above it,
            // including this one, instead of stacking a new Akis2 on top.
            Intent intent = new Intent(activity, Akis2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else {
            activity.showDonation(donations);
        }
	}
}
