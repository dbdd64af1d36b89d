/*
 * Searches the members the current user follows with the SOAP operation "TakipEttiklerimdeAra",
 * turns the reply into FollowEntry rows and shows them in the given ListView, or shows emptyView
 * instead. onPreExecute shows a progress dialog that cannot be cancelled, doInBackground fills the
 * followers field, and onPostExecute reads that field to choose which view is visible. The adapter
 * it builds is also published through the static Profilim.followingAdapter.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.FollowEntry;
import Adapters.SearchResultAdapter;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.TakipEttiklerim;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class FollowingSearchTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    FollowEntry follower;
    /**
     * Stays null unless at least one row is parsed. onPostExecute reads this field to choose
     * between the list and the empty view.
     */
    private ArrayList<FollowEntry> followers;
    private TakipEttiklerim activity;
    String searchText;
    ListView listView;
    RelativeLayout emptyView;

    public FollowingSearchTask(TakipEttiklerim activity, ListView listView, RelativeLayout emptyView, String searchText)
    {
        this.activity = activity;
        this.listView = listView;
        this.emptyView = emptyView;
        this.searchText = searchText;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "TakipEttiklerimdeAra");

        //Gönderilecek parametreler
        key.addProperty("uyeId", SplashScreen.memberId);
        // The search text is sent as given. Any trimming or emptiness check belongs to the caller.
        key.addProperty("aranacak", searchText);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "TakipEttiklerimdeAra", envelope);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // On a first run the field is still null, so a transport failure ends in the empty
            // view.
            return followers;
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            return null;
        }

        try {
            String output = response.toString();

            JSONArray resultWrapper = new JSONArray(output);
            // The reply is an array whose first object carries the matches under "takipEttiklerim"
            // as a JSON-encoded string, which is parsed a second time below. An empty string means
            // no matches and leaves followers null.
            String followModels = resultWrapper.getJSONObject(0).getString("takipEttiklerim");
            if(!followModels.equals("")) {
                JSONArray followModelsArray = new JSONArray(followModels);
                int numberOfFollowModels = followModelsArray.length();

                // Zero rows also leave followers null, so the empty view is shown rather than an
                // empty list.
                if(numberOfFollowModels > 0) {
                    followers = new ArrayList();
                    for (int i = 0; i < numberOfFollowModels; i++) {
                        follower = new FollowEntry();
                        JSONObject followModel = followModelsArray.getJSONObject(i);
                        follower.setMemberId(followModel.getInt("uyeId"));
                        follower.setUserName(followModel.getString("uyeKullaniciAdi"));
                        follower.setProfileUrl(followModel.getString("uyeProfil"));
                        follower.setFollowId(followModel.getInt("takipId"));
                        followers.add(follower);
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Clearing the field turns a parse error into the empty view, even if some rows were
            // already added.
            followers = null;
        }
        return followers;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // While the activity is finishing nothing is touched, not even the progress dialog.
        if(!activity.isFinishing()) {
            if(progressDialog != null)
                progressDialog.dismiss();

            // The field, not result, decides the view. A JSON error shows the empty view.
            if(followers != null) {
                emptyView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                // The adapter is stored in the static Profilim.followingAdapter, replacing whatever
                // list last set it.
                Profilim.followingAdapter = new SearchResultAdapter(activity, followers, null, 2);
                listView.setAdapter(Profilim.followingAdapter);
            }

            else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is bound to the activity window, which is why dismissal in onPostExecute is
        // tied to the activity still running.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Arama sonu\u00e7lar\u0131 y\u00fckleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
