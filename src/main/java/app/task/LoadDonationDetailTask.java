/*
 * Loads the detail entries of one donation for the BagisDetay screen. doInBackground calls the
 * "BagisDetay" SOAP operation with the donation id and expects a JSON array string in the reply.
 * It turns each element into a ListItem with a description, a collected amount and an image list,
 * and keeps the list in the items field. onPostExecute reads that field rather than its parameter:
 * null gives an error toast, otherwise activity.showDetails receives the list.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.ListItem;

import izm.yazilim.paragraf.BagisDetay;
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

public class LoadDonationDetailTask extends AsyncTask<Void, Object, ArrayList> {

	ProgressDialog progressDialog;
	private BagisDetay activity;

    ArrayList<ListItem> items;
    ListItem item;

    int donationId;

	/**
	 * donationId is sent as the "bagisId" property of the request.
	 */
	public LoadDonationDetailTask(BagisDetay activity, int donationId) {
		this.activity = activity;

        this.donationId = donationId;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Bağış detayları yükleniyor...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		SoapObject request = new SoapObject(SplashScreen.baseUrl, "BagisDetay");
        request.addProperty("bagisId", donationId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		transport.debug = true;

		// call the web service and parse its JSON result
		try {
			transport.call(SplashScreen.baseUrl + "BagisDetay", envelope);

			SoapPrimitive response;
			try {
				response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                // Returning before items is assigned leaves it null, which onPostExecute treats as
                // the error case.
                return null;
            }

            String responseXML = response.toString();

            JSONArray jsonArray = new JSONArray(responseXML);
            int count = jsonArray.length();
            // Capacity matches the array length; an empty array "[]" yields an empty, non-null
            // list that is still passed to showDetails.
            items = new ArrayList<ListItem>(count);

			for (int i = 0; i < count; i++) {
                item = new ListItem();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				item.setDescription(jsonObject.getString("aciklama"));
                item.setCollected(jsonObject.getString("toplanan"));

                String[] images = jsonObject.getString("gorsel").split("@");
                item.setImages(images);

                items.add(item);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			e.printStackTrace();
		}

		return items;
	}
	
	@Override
	protected void onPostExecute(ArrayList array) {
		// The dialog is dismissed only while the activity is not finishing; the result branch
		// below runs either way.
		if(!activity.isFinishing()) {
            if(progressDialog != null) { progressDialog.dismiss(); }
		}

        if(items == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
        }
        else {
            activity.showDetails(items);
        }
	}
}
