/*
 * Searches members by text and shows the results on the Arama screen. doInBackground sends the
 * member id and the query as Ara and maps each object of the top-level JSON array reply to a
 * FollowEntry. Unlike the follower search, the list is not nested inside a wrapper object. Results
 * live in the static results field, which the constructor clears and onPostExecute reads.
 * onPostExecute either shows the empty view or builds a SearchResultAdapter with 0 as its last
 * argument.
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UserSearchTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private Arama activity;
    private FollowEntry currentResult;
    /**
     * Static. Null means the call or the outer parse failed; an empty list means the reply was an
     * empty array.
     */
    public static ArrayList<FollowEntry> results;
    /**
     * Static, and replaced on every load that yields a list.
     */
    public static SearchResultAdapter adapter;
    ListView listView;
    RelativeLayout emptyView;
    String query;

    public UserSearchTask(Arama activity, ListView listView, RelativeLayout emptyView, String query) {
        this.activity = activity;
        results = null;
        this.listView = listView;
        this.emptyView = emptyView;
        this.query = query;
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
        String methodName = "Ara";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, methodName);
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("aranacak", query);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapPrimitive response;
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + methodName, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Returns the static list as the constructor left it, normally null, which shows the
            // empty view.
            return results;
        }
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            // A failed getResponse, or a reply that is not a SoapPrimitive, returns null with
            // results still null.
            return null;
        }
        try {
            String result = response.toString();
            JSONArray rows = new JSONArray(result);
            int size = rows.length();
            // Created before the loop and kept on JSONException, so a bad field in the fourth row
            // keeps the first three. An empty array gives an empty, non-null list.
            results = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                currentResult = new FollowEntry();
                JSONObject object = rows.getJSONObject(i);
                currentResult.setMemberId(object.getInt("uyeId"));
                currentResult.setUserName(object.getString("uyeKullaniciAdi"));
                currentResult.setProfileUrl(object.getString("uyeProfil"));
                currentResult.setFollowId(object.getInt("takipId"));
                results.add(currentResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Reads the static field, not the argument.
            if (results == null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(ListView.INVISIBLE);
            } else {
                // Arama's list on screen is UserSearchTask2.adapter, the one FollowActionTask updates.
                UserSearchTask2.adapter = adapter = new SearchResultAdapter(activity, results, emptyView, 0);
                // The adapter also receives emptyView. This branch does not change either view's
                // visibility itself.
                listView.setAdapter(adapter);
            }
        }
    }
}
