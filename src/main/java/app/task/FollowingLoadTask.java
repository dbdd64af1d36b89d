/*
 * Runs one SOAP call off the main thread and turns its JSON reply into FollowEntry objects. The
 * constructor clears the shared list, onPreExecute shows a progress dialog, and doInBackground
 * calls TakipEttiklerim with the member id and fills the list. onPostExecute closes the dialog and
 * shows either the list or the empty view. The result travels through the static list; the return
 * value is null on every path.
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
import izm.yazilim.paragraf.TakipEttiklerim;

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
 * Loads the members the signed-in member follows into Profilim.following, the list that
 * TakipEttiklerim shows and FollowActionTask's mode 2 updates.
 */
public class FollowingLoadTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private TakipEttiklerim activity;
    private FollowEntry followed;
    ListView listView;
    RelativeLayout emptyView;

    public FollowingLoadTask(TakipEttiklerim activity, ListView listView, RelativeLayout emptyView) {
        this.activity = activity;
        // Cleared before the call, so a failed or empty load ends with null and onPostExecute
        // shows the empty view, never an earlier list.
        Profilim.following = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Takip edilenler yükleniyor...");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the member cannot dismiss it; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        String name = "TakipEttiklerim";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, name);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request in the form a .NET web service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            // The SOAP action is the namespace followed by the method name.
            transport.call(SplashScreen.baseUrl + name, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A transport or XML failure returns before the list is touched, leaving it null from
            // the constructor.
            return null;
        }
        SoapPrimitive response;
        try {
            // getResponse throws on a SOAP fault, and the cast fails if the reply is not a
            // primitive; either way the list stays null.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            // The first row carries the list as a JSON string in "takipEttiklerim"; "" means none.
            String listJson = new JSONArray(response.toString()).getJSONObject(0).getString("takipEttiklerim");
            if (!listJson.equals("")) {
                JSONArray members = new JSONArray(listJson);
                // An empty array leaves the list null, so the empty view shows instead of an empty
                // list.
                if (members.length() > 0) {
                    Profilim.following = new ArrayList<>();
                    for (int i = 0; i < members.length(); i++) {
                        followed = new FollowEntry();
                        JSONObject member = members.getJSONObject(i);
                        followed.setMemberId(member.getInt("uyeId"));
                        followed.setUserName(member.getString("uyeKullaniciAdi"));
                        followed.setProfileUrl(member.getString("uyeProfil"));
                        followed.setFollowId(member.getInt("takipId"));
                        Profilim.following.add(followed);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed row drops any entries already added, so the screen never shows a partial
            // list.
            Profilim.following = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // Skips all view work, the dismiss included, once the activity is finishing.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (Profilim.following != null) {
                // For example, two parsed rows give a two-entry list, so the list becomes visible
                // and the empty view is hidden.
                emptyView.setVisibility(View.INVISIBLE);
                listView.setVisibility(ListView.VISIBLE);
                // Mode 2 is the following list: FollowActionTask then updates following and
                // notifies followingAdapter, where TakipEttiklerim keeps its adapter.
                Profilim.followingAdapter = new SearchResultAdapter(activity, Profilim.following, null, 2);
                listView.setAdapter(Profilim.followingAdapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(ListView.INVISIBLE);
            }
        }
    }
}
