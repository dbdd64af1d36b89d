/*
 * Loads the signed-in member's personal details from the SOAP KisiselBilgilerim operation into the
 * static profiles list. On success, KisiselBilgilerim.populateFields takes over. On failure, an
 * error toast shows and Profilim is reopened. SaveProfileTask later reads profiles.get(0) and
 * sends it back, so this task must finish first.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.model.LayoutStyle;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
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

public class ProfileLoadTask extends AsyncTask<Void, Object, ArrayList>
{
    /**
     * Null after a failed load. Otherwise it holds one LayoutStyle per array element, and only
     * index 0 is used by SaveProfileTask.
     */
    public static ArrayList<LayoutStyle> profiles;
    LayoutStyle profile;
	private KisiselBilgilerim activity;	
	ProgressDialog progressDialog;
	
	public ProfileLoadTask(KisiselBilgilerim activity){
		this.activity = activity;
		profiles = null;
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) {
		
		SoapObject task = new SoapObject(SplashScreen.baseUrl, "KisiselBilgilerim");
		task.addProperty("uyeId", SplashScreen.memberId);			
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(task);	    
	    HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
	    transport.debug = true;
	    try{	  
		    transport.call(SplashScreen.baseUrl+"KisiselBilgilerim", envelope);	    	  
	    } catch(XmlPullParserException | IOException e){
	    	e.printStackTrace();
	    	// profiles is still null from the constructor, so this return counts as a failure.
	    	return profiles;
	    }
	    SoapPrimitive response;
	    try{
		    response = (SoapPrimitive) envelope.getResponse();
	    } catch (Exception e) {
			return null;
		}
	    try{
			String json = response.toString();
			  
			JSONArray jsonArray = new JSONArray(json);
			  
			JSONObject jsonObj;
			profiles = new ArrayList<LayoutStyle>(jsonArray.length());
			for(int i = 0; i < jsonArray.length(); i++)
			{
				profile = new LayoutStyle();
				jsonObj = jsonArray.getJSONObject(i);				
				profile.setGender(jsonObj.getInt("cinsiyet"));
				profile.setFirstName(jsonObj.getString("ad"));
				profile.setChildren(jsonObj.getInt("cocuk"));
				profile.setBirthplace(jsonObj.getInt("dogumyeri"));
				profile.setMaritalStatus(jsonObj.getInt("medenidurum"));
				profile.setLastName(jsonObj.getString("soyad"));
				profile.setTeam(jsonObj.getInt("tuttugutakim"));
				profile.setResidence(jsonObj.getInt("yasadigiyer"));
				// The date arrives as day.month.year with a midnight time. For example,
				// "15.03.1990 00:00:00" gives birthDay "15", birthMonth "03" and birthYear "1990".
				String[] dateParts = jsonObj.getString("dogumtarihi").split("\\.");
				// A date with fewer than three dot-separated parts makes these lookups throw
				// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
				profile.setBirthDay(dateParts[0]);
				profile.setBirthMonth(dateParts[1]);
				profile.setBirthYear(dateParts[2].replace(" 00:00:00", ""));
				profiles.add(profile);
			}
	    } catch(JSONException e){
	    	e.printStackTrace();
	    	// A JSON error discards any partly built list, so the caller sees only null, never
	    	// half a profile.
	    	profiles = null;
	    }
	    
		return profiles;
	}
	
	@Override
    protected void onPostExecute(ArrayList result) {	
		
		if(!activity.isFinishing()){
			if(progressDialog != null)
	            progressDialog.dismiss();
		}
		
	    // An empty array gives a non-null empty list, which still takes the populateFields branch.
	    if(profiles == null) {
	   		Toast.makeText(activity, activity.getResources().getString(R.string.hataOldu), Toast.LENGTH_SHORT).show();
	   		Intent intent = new Intent(activity, Profilim.class);
	   		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	   		// CLEAR_TOP finishes the activities above an existing Profilim instead of stacking a
	   		// new one.
	   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	   		activity.startActivity(intent);
	   	}
	    else {
	        // The activity is left to read the static profiles on its own; result is not passed.
	        activity.populateFields();
	    }
    }

    @Override
    protected void onPreExecute()
    {
		super.onPreExecute();		
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Bilgiler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }	
}
