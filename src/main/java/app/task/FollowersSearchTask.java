/*
 * Searches within the signed-in member's followers and shows the matches. doInBackground sends the
 * member id and the search text as TakipcilerimdeAra. The reply has the same shape as the follower
 * load: a JSON array whose first object holds the match list as a nested JSON string under
 * takipcilerim. Matches go into this class's static followers list. onPostExecute shows them
 * through a SearchResultAdapter built with 4 as its last argument, or shows the empty view.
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

public class FollowersSearchTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private Takipcilerim activity;
    /**
     * Static. Each search starts it afresh and assigns it a new list only when there is a match.
     */
    public static ArrayList<FollowEntry> followers;
    /**
     * Reused for each row of the parse loop.
     */
    private FollowEntry currentFollower;
    RelativeLayout emptyView;
    ListView listView;
    /**
     * Sent unchanged as the aranacak parameter.
     */
    String searchText;

    public FollowersSearchTask(Takipcilerim activity, ListView listView, RelativeLayout emptyView, String searchText) {
        this.activity = activity;
        followers = null;
        this.listView = listView;
        this.emptyView = emptyView;
        this.searchText = searchText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Arama sonuçları yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        int i;
        String name = "TakipcilerimdeAra";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, name);
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("aranacak", searchText);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + name, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Returns the static list as the constructor left it, normally null, so the empty view
            // is shown.
            return followers;
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            // A failed getResponse, or a reply that is not a SoapPrimitive, ends here with
            // followers still null.
            return null;
        }
        try {
            String result = response.toString();
            JSONArray rows = new JSONArray(result);
            // An empty outer array throws JSONException here and is handled the same way as a
            // malformed reply.
            JSONObject object = rows.getJSONObject(0);
            String listJson = object.getString("takipcilerim");
            // No matches, sent as an empty string or as "[]", leave followers null. A search that
            // finds 2 members gives a list of 2 and shows the list view.
            if (!listJson.equals("")) {
                JSONArray members = new JSONArray(listJson);
                if (members.length() > 0) {
                    followers = new ArrayList<>();
                    for (i = 0; i < members.length(); i++) {
                        currentFollower = new FollowEntry();
                        JSONObject member = members.getJSONObject(i);
                        currentFollower.setMemberId(member.getInt("uyeId"));
                        currentFollower.setUserName(member.getString("uyeKullaniciAdi"));
                        currentFollower.setProfileUrl(member.getString("uyeProfil"));
                        currentFollower.setFollowId(member.getInt("takipId"));
                        followers.add(currentFollower);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows parsed before the failure are dropped, so the result is all matches or none.
            followers = null;
        }
        return followers;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // Unlike FollowersLoadTask, this task dismisses the dialog only when the activity is not
        // finishing.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The branch depends on the static field, not the returned value. The adapter goes
            // into Profilim.followersAdapter, the same field the follower load uses.
            if(followers != null) {
                emptyView.setVisibility(View.INVISIBLE);
                listView.setVisibility(ListView.VISIBLE);
                Profilim.followersAdapter = new SearchResultAdapter(
                        activity,
                        followers,
                        null,
                        4
                );
                listView.setAdapter(Profilim.followersAdapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(ListView.INVISIBLE);
            }
        }
    }
}
