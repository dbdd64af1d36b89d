/*
 * Loads the member list for the Arama search screen and binds it to a ListView. doInBackground
 * sends the "Arama" SOAP request with the current member id. It parses the JSON array reply into
 * FollowEntry objects held in the static users field, and every failure sets users to null. While
 * the activity is not finishing, onPostExecute either shows emptyLayout and hides the list, or
 * builds a SearchResultAdapter over users. That adapter is stored in the static adapter field and
 * set on listView.
 */
package app.task;

import Adapters.SearchResultAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.FollowEntry;

import izm.yazilim.paragraf.Arama;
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

public class UserSearchTask2 extends AsyncTask<Void, Object, ArrayList> {

	ProgressDialog progressDialog;
	private Arama activity;

	ListView listView;
	RelativeLayout emptyLayout;

    FollowEntry user;
    /**
     * Static, so the adapter currently bound to the search list is reachable from other classes;
     * it is replaced on every successful run.
     */
    public static SearchResultAdapter adapter;

	public static ArrayList<FollowEntry> users;
	
	public UserSearchTask2(Arama activity, ListView listView, RelativeLayout emptyLayout) {
		this.activity = activity;

		this.listView = listView;
		this.emptyLayout = emptyLayout;
		// Cleared at construction, so an earlier search's list is not shown when this run fails
		// before assigning it.
		users = null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Üyeler yükleniyor...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		SoapObject request = new SoapObject(SplashScreen.baseUrl, "Arama");
		// The only argument is the current member id; no search text is sent.
		request.addProperty("uyeId", SplashScreen.memberId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		transport.debug = true;

		// call the web service and parse its JSON result
		try {
			transport.call(SplashScreen.baseUrl + "Arama", envelope);

			SoapPrimitive response;
			try {
				response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }

            String responseXML = response.toString();

            JSONArray jsonArray = new JSONArray(responseXML);
            int count = jsonArray.length();
            users = new ArrayList<FollowEntry>(count);

			for (int i = 0; i < count; i++) {
                user = new FollowEntry();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// Each element needs all four keys; a missing one throws JSONException, and the
				// catch sets users to null, so one bad row empties the whole result.
				user.setMemberId(jsonObject.getInt("uyeId"));
                user.setUserName(jsonObject.getString("uyeKullaniciAdi"));
                user.setProfileUrl(jsonObject.getString("uyeProfil"));
                user.setFollowId(jsonObject.getInt("takipId"));

                users.add(user);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			e.printStackTrace();
			users = null;
		}

		return users;
	}

	@Override
	protected void onPostExecute(ArrayList array) {
		if(!activity.isFinishing()) {
            if(progressDialog != null) { progressDialog.dismiss(); }

            // An empty JSON array gives a non-null empty list, which takes the adapter branch
            // rather than showing emptyLayout here.
            if(users == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the list's space in the layout.
                listView.setVisibility(View.INVISIBLE);
            }
            else {
                adapter = new SearchResultAdapter(activity, users, emptyLayout, 0);
                listView.setAdapter(adapter);
            }
		}
	}
}
