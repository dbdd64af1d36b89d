/*
 * Fetches the followers of the signed-in member and shows them, or shows an empty view when there
 * are none. The Takipcilerim service method returns a JSON array whose first object holds the
 * follower list as a nested JSON string under takipcilerim. Each element of that list becomes a
 * FollowEntry. The constructor clears Profilim.followers and doInBackground fills it only when at
 * least one follower parses. onPostExecute shows the list or the empty view depending on whether
 * that field is non-null, and stores its SearchResultAdapter in Profilim.followersAdapter.
 */
package app.task;

import Adapters.SearchResultAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.FollowEntry;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.Takipcilerim;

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

/**
 * Loads the signed-in member's followers into Profilim.followers. doInBackground always returns
 * null, so onPostExecute reads the static list and ignores its argument.
 */
public class FollowersLoadTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private Takipcilerim activity;
    /**
     * Reused for every row; each loop pass assigns a new FollowEntry before filling it.
     */
    private FollowEntry follower;
    ListView listView;
    RelativeLayout emptyView;

    public FollowersLoadTask(Takipcilerim activity, ListView listView, RelativeLayout emptyView) {
        this.activity = activity;
        // Cleared here so a failed or empty load cannot show the list from an earlier load.
        Profilim.followers = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Takipçiler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        int i;
        String name = "Takipcilerim";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, name);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            // The SOAP action is the namespace plus the method name. Any transport or XML error
            // leaves followers null.
            transport.call(SplashScreen.baseUrl + name, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            String result = response.toString();
            JSONArray rows = new JSONArray(result);
            // Only the first object is read. An empty outer array throws JSONException here and
            // ends in the catch below.
            JSONObject object = rows.getJSONObject(0);
            String listJson = object.getString("takipcilerim");
            // An empty string skips parsing. It and an empty nested array, "[]", both leave
            // followers null, so the empty view is shown.
            if (!listJson.equals("")) {
                JSONArray members = new JSONArray(listJson);
                if (members.length() > 0) {
                    // The list is created only after the length check, so followers is never an
                    // empty list; for example, 3 entries give a list of 3.
                    Profilim.followers = new ArrayList<>();
                    for (i = 0; i < members.length(); i++) {
                        follower = new FollowEntry();
                        JSONObject member = members.getJSONObject(i);
                        follower.setMemberId(member.getInt("uyeId"));
                        follower.setUserName(member.getString("uyeKullaniciAdi"));
                        follower.setProfileUrl(member.getString("uyeProfil"));
                        follower.setFollowId(member.getInt("takipId"));
                        Profilim.followers.add(follower);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops any rows added before the failing one, so the screen shows the whole list or
            // nothing.
            Profilim.followers = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // The dialog is always dismissed. When the activity is closing, the other UI work is skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (!activity.isFinishing()) {
            if(Profilim.followers != null) {
                emptyView.setVisibility(View.INVISIBLE);
                listView.setVisibility(ListView.VISIBLE);
                // The adapter gets null in place of an empty view and 1 as its last argument;
                // FollowersSearchTask builds the same adapter type with 4.
                Profilim.followersAdapter = new SearchResultAdapter(
                        activity,
                        Profilim.followers,
                        null,
                        1
                );
                listView.setAdapter(Profilim.followersAdapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(ListView.INVISIBLE);
            }
        }
    }
}
