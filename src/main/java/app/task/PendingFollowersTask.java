/*
 * Runs the "BekleyenTakiplerim" operation for SplashScreen.memberId on the BekleyenTakipler screen
 * and keeps the result in static fields of Profilim. The constructor clears
 * Profilim.pendingFollows. doInBackground fills it from a reply whose first object holds a JSON
 * string of entries. onPostExecute builds a new PendingFollowAdapter over that list or hides the
 * view. A progress dialog is shown between onPreExecute and onPostExecute.
 */
package app.task;

import Adapters.PendingFollowAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import izm.yazilim.paragraf.BekleyenTakipler;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;
import app.model.FollowEntry;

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

/**
 * Loads the member's pending follow requests into the shared Profilim.pendingFollows and shows them in
 * the list view.
 */
public class PendingFollowersTask extends AsyncTask<Void, Object, ArrayList>{
	
	private BekleyenTakipler activity;
	/**
	 * Scratch reference only; each loop pass assigns a fresh FollowEntry, so list entries are not
	 * shared.
	 */
	private FollowEntry followerUser;
	ListView listView;
	
	ProgressDialog progressDialog;
		
	public PendingFollowersTask(BekleyenTakipler activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		// Clearing happens on the calling thread before the task runs. Any failure below therefore
		// leaves the list null rather than showing older data.
		Profilim.pendingFollows = null;
	}

	
	protected ArrayList doInBackground(Void...params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"BekleyenTakiplerim");

        request.addProperty("uyeId", SplashScreen.memberId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"BekleyenTakiplerim", envelope);
            SoapPrimitive r;
            try {
                r = (SoapPrimitive) envelope.getResponse();
            }
            catch (Exception e) {
                return null;
            }
            
            // The reply is an array whose element 0 has a field "takipcilerim". That field is
            // itself a JSON array encoded as a string, so it is parsed a second time below.
            JSONArray array = new JSONArray(r.toString());
            String followers = array.getJSONObject(0).getString("takipcilerim");
            // an empty string means there are no pending requests
            if (!followers.equals("")) {
                JSONArray mainArray = new JSONArray(followers);
                
                // An empty nested array leaves pendingFollows null, which hides the list just as a
                // failure does.
                if( mainArray.length() > 0) {
                	Profilim.pendingFollows = new ArrayList<FollowEntry>();
                	for (int i = 0; i < mainArray.length(); i++) {
                		followerUser = new FollowEntry();
						JSONObject jsonobject = mainArray.getJSONObject(i);

						// Each entry needs uyeId, uyeKullaniciAdi, uyeProfil and takipId. A
						// missing key throws JSONException, which is caught below and leaves any
						// entries already added in pendingFollows.
						followerUser.setMemberId(jsonobject.getInt("uyeId"));
						followerUser.setUserName(jsonobject.getString("uyeKullaniciAdi"));
						followerUser.setProfileUrl(jsonobject.getString("uyeProfil"));
						followerUser.setFollowId(jsonobject.getInt("takipId"));

						Profilim.pendingFollows.add(followerUser);
                	}
				}
            }
        }
        catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }


		// onPostExecute reads Profilim.pendingFollows directly, so the returned value is not used
		// there.
		return Profilim.pendingFollows;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		// Once the activity is finishing, neither the dialog nor the list is touched.
		if(!activity.isFinishing()) {
			if(progressDialog != null)
				progressDialog.dismiss();
			if(Profilim.pendingFollows != null) {
				// VISIBLE is set explicitly because an earlier run on the same view may have made
				// it INVISIBLE.
				listView.setVisibility(View.VISIBLE);
				Profilim.pendingFollowAdapter = new PendingFollowAdapter(activity, Profilim.pendingFollows);
				listView.setAdapter(Profilim.pendingFollowAdapter);
			} else
				listView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
       protected void onPreExecute() {
           super.onPreExecute();
           progressDialog = new ProgressDialog(activity);
           progressDialog.setMessage("İstekler yükleniyor...");
           progressDialog.setIndeterminate(true);
           progressDialog.setCancelable(false);
           progressDialog.show();
       }
}
