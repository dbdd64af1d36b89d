/*
 * Fetches donation records from the SOAP service on a worker thread and shows them in the given
 * ListView. onPreExecute opens a blocking progress dialog. doInBackground calls the
 * YaptigimizBagislar operation and parses its JSON array into the static donations list.
 * onPostExecute closes the dialog and then either hides the list with a toast or binds a new
 * DonationListAdapter. Because donations and donationsAdapter are static, each run replaces
 * whatever the previous run left in them.
 */
package app.task;

import Adapters.DonationListAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.model.Download;

import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.YaptigimizBagislar;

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

public class DonationsLoadTask extends AsyncTask<Void, Object, ArrayList>
{
    /**
     * Null means "nothing to show": the constructor resets it, and it stays null when the call
     * fails or the reply is not a JSON array.
     */
    public static ArrayList<Download> donations;
    public static DonationListAdapter donationsAdapter;
    Download donation;
	
	private YaptigimizBagislar activity;	
	ListView listView;	
	ProgressDialog progressDialog;
	int donationId;

	public DonationsLoadTask(YaptigimizBagislar activity, ListView listView){
		this.activity = activity;
		this.listView = listView;
		// Clearing the shared list here keeps a result from an earlier run from being read as this
		// run's result.
		donations = null;
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) {
		
		SoapObject task = new SoapObject(SplashScreen.baseUrl, "YaptigimizBagislar");
		task.addProperty("bagisId", donationId);			
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(task);	    
	    HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
	    transport.debug = true;
	    try{	  
		    transport.call(SplashScreen.baseUrl+"YaptigimizBagislar", envelope);	    	  
	    } catch(XmlPullParserException | IOException e){
	    	e.printStackTrace();
	    	// Here donations is still null from the constructor reset, so a transport failure
	    	// looks the same as an empty result to onPostExecute.
	    	return donations;
	    }
	    SoapPrimitive response;
	    try{
		    // The cast throws if the reply is not a primitive value, and that case also yields
		    // null.
		    response = (SoapPrimitive) envelope.getResponse();
	    } catch (Exception e) {
			return null;
		}
	    try{
			String json = response.toString();
			  
			JSONArray jsonArray = new JSONArray(json);
			  
			JSONObject jsonObj;
			// The list exists before the loop, so a JSON error on, say, the third element leaves
			// two donations in it, and onPostExecute still shows them.
			donations = new ArrayList<Download>(jsonArray.length());
			for(int i = 0; i < jsonArray.length(); i++)
			{
			    donation = new Download();
			    jsonObj = jsonArray.getJSONObject(i);	
				donation.setId(jsonObj.getInt("bagisId"));
				donation.setImage(jsonObj.getString("bagisGorsel"));
				donation.setTitle(jsonObj.getString("bagisBaslik"));
				donation.setAmount(jsonObj.getString("bagisMiktar"));
				donations.add(donation);
			}
	    } catch(JSONException e){
	    	e.printStackTrace();
	    }
	    
		return donations;
	}
	
	@Override
    protected void onPostExecute(ArrayList result) {		
		
		// The dialog is dismissed only while the activity is alive, but the list and toast steps
		// below run either way.
		if(!activity.isFinishing()){		
			if(progressDialog != null)
	            progressDialog.dismiss();
		}
		
	    // This reads the static field rather than result, though both refer to the same list here.
	    if(donations == null) {
	   		listView.setVisibility(View.INVISIBLE);
	   		Toast.makeText(activity, "Henüz bir bağış yapamadık, bir an önce yapmak istiyoruz.", Toast.LENGTH_SHORT).show();
	   	}
	    else {
	    	listView.setVisibility(View.VISIBLE);
	    	donationsAdapter = new DonationListAdapter(activity, donations);
	    	listView.setAdapter(donationsAdapter);
	    }
    }

    @Override
    protected void onPreExecute()
    {
		super.onPreExecute();		
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Yaptığımız bağışlar yükleniyor...");
        progressDialog.setIndeterminate(true);
        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }	
}
