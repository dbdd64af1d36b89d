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

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

public class UserSearchTask2 extends AsyncTask<Void, Object, ArrayList> {

	ProgressDialog progressDialog;
	private Arama activity;

	ListView listView;
	RelativeLayout emptyLayout;

    FollowEntry user;
    public static SearchResultAdapter adapter;

	public static ArrayList<FollowEntry> users;
	
	public UserSearchTask2(Arama activity, ListView listView, RelativeLayout emptyLayout) {
		this.activity = activity;

		this.listView = listView;
		this.emptyLayout = emptyLayout;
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
		h_2 request = new h_2(SplashScreen.namespace, "Arama");
		request.o("uyeId", SplashScreen.userId);

		j_2 envelope = new j_2(120);
		envelope.n = true;
		envelope.d(request);

		a transport = new a(SplashScreen.serviceUrl);
		transport.d = true;

		// call the web service and parse its JSON result
		try {
			transport.d(SplashScreen.namespace + "Arama", envelope);

			i_2 response;
			try {
				response = (i_2) envelope.n();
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

				user.setUserId(jsonObject.getInt("uyeId"));
                user.setUsername(jsonObject.getString("uyeKullaniciAdi"));
                user.setProfilePhoto(jsonObject.getString("uyeProfil"));
                user.setFollowId(jsonObject.getInt("takipId"));

                users.add(user);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			e.printStackTrace();
		}

		return users;
	}

	@Override
	protected void onPostExecute(ArrayList array) {
		if(!activity.isFinishing()) {
            if(progressDialog != null) { progressDialog.dismiss(); }

            if(users == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
            else {
                adapter = new SearchResultAdapter(activity, users, emptyLayout, 0);
                listView.setAdapter(adapter);
            }
		}
	}
}
