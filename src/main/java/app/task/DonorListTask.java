/*
 * Fetches the donors of one donation from the SOAP service and shows them in the activity's
 * ListView. onPreExecute opens a progress dialog the user cannot cancel. doInBackground sends the
 * donation id and parses the JSON array reply into Message objects in the public static donors
 * list. onPostExecute dismisses the dialog, then either hides the list and shows a toast or binds
 * a new DonorAdapter. Because donors and donorAdapter are static, they outlive the task.
 */
package app.task;

import Adapters.DonorAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.model.Message;

import izm.yazilim.paragraf.BagisYapanlar;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class DonorListTask extends AsyncTask<Void, Object, ArrayList> {
    private BagisYapanlar activity;
    Message donor;
    ListView listView;
    ProgressDialog progressDialog;
    int donationId;
    public static DonorAdapter donorAdapter;
    public static ArrayList<Message> donors;
    public DonorListTask(BagisYapanlar context, ListView donationListComments, int postDonationId) {
        activity = context;
        listView = donationListComments;
        // Clearing the shared list means a run that fails before the new list is created ends in
        // the hidden-list branch, not with an earlier run's donors.
        donors = null;
        donationId = postDonationId;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        org.ksoap2.serialization.SoapObject postReq1 = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl,"BagisYapanlar");
        postReq1.addProperty("bagisId", donationId);
        org.ksoap2.serialization.SoapSerializationEnvelope env = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        // dotNet makes ksoap2 encode the request the way a .NET web service expects; every task
        // here uses the same SOAP 1.2 envelope setup.
        env.dotNet = true;
        env.setOutputSoapObject(postReq1);
        org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "BagisYapanlar", env);
            org.ksoap2.serialization.SoapPrimitive loginRspns;
            try {
                // If the reply is not a single primitive, the cast or getResponse throws and the
                // method returns null without building a list.
                loginRspns = (org.ksoap2.serialization.SoapPrimitive) env.getResponse();
            } catch (Exception e) {
                return null;
            }
            String response = loginRspns.toString();
            int i;
            // The primitive's text is a JSON array; each object needs byKullaniciAdi, byProfil and
            // byMiktar, or getString throws JSONException and the loop stops.
            JSONArray array = new JSONArray(response);
            JSONObject obj;
            int size = array.length();
            donors = new ArrayList<Message>(size);
            for (i = 0; i < size; ++i) {
                donor = new Message();
                obj = array.getJSONObject(i);
                donor.setUsername(obj.getString("byKullaniciAdi"));
                donor.setProfile(obj.getString("byProfil"));
                donor.setAmount(obj.getString("byMiktar"));
                donors.add(donor);
            }

        } catch (XmlPullParserException | IOException | JSONException e) {
            // After a transport or parse error, whatever donors holds is still returned: null, or
            // the entries parsed before the error.
            e.printStackTrace();
        }
        return donors;
    }

    @Override
    protected void onPostExecute(ArrayList response) {
        if (!activity.isFinishing()) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        // An empty JSON array leaves donors non-null but empty, so the list is shown with no rows
        // and no toast appears.
        if (donors == null) {
            listView.setVisibility(View.INVISIBLE);
            Toast.makeText(activity,"Henüz bağış yapan yok, ilk bağışı sen yapmak ister misin ?" ,Toast.LENGTH_SHORT).show();
        } else {
            listView.setVisibility(View.VISIBLE);
            donorAdapter = new DonorAdapter(activity, donors);
            listView.setAdapter(donorAdapter);
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Bağış yapanlar yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
