/*
 * Fetches the current member's chat list from a SOAP service on a background thread and shows it
 * in a ListView. onPreExecute opens a blocking progress dialog. doInBackground sends the
 * "Sohbetlerim" call with SplashScreen.memberId and turns the JSON array reply into FileEntry
 * objects held in the static chatItems list. onPostExecute dismisses the dialog and then either
 * hides the list or binds a new ChatListAdapter to it. The constructor resets the static list to
 * null, so a stale list from an earlier run is not shown when this run fails early.
 */
package app.task;

import Adapters.ChatListAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import app.model.FileEntry;

import izm.yazilim.paragraf.Sohbetlerim;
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

//Service call class
public class ChatListTask extends AsyncTask<Void, Object, ArrayList> {

    private Sohbetlerim activity;
    /**
     * Static so the latest adapter is reachable outside the task; it is replaced on every load
     * that produces a list.
     */
    public static ChatListAdapter chatAdapter;
    ListView listView;
    ProgressDialog progressDialog;
    /**
     * Static result list shared with other code; null means no reply could be read, and
     * onPostExecute decides visibility from this field rather than from its argument.
     */
    public static ArrayList<FileEntry> chatItems;
    FileEntry chatItem;

    public ChatListTask(Sohbetlerim activity, ListView listview) {
        this.activity = activity;
        this.listView = listview;
        // Clearing here makes onPostExecute hide the list when the call fails before a new list is
        // allocated.
        chatItems = null;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "Sohbetlerim");

        //Property which holds input parameters
        request.addProperty("uyeId", SplashScreen.memberId);

        //Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;

        //Attach request to envelope
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            // The SOAP action is the namespace followed by the method name.
            transport.call(SplashScreen.baseUrl + "Sohbetlerim", envelope);

            SoapPrimitive response;
            try {
                // A reply that cannot be cast to SoapPrimitive ends the task with null, leaving
                // chatItems null so the list is hidden.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }

            String result = response.toString();

            JSONArray jsonRootObject = new JSONArray(result);

            int length = jsonRootObject.length();

            // Allocated before the loop, so a JSONException at element i leaves the first i
            // entries in the list, and that partial list is still returned and shown.
            chatItems = new ArrayList<>(length);

            //Iterate the jsonArray and read each chat
            for (int i = 0; i < length; i++) {

                // A fresh FileEntry for each element, so each row of the list holds its own
                // object.
                chatItem = new FileEntry();

                JSONObject jsonObject = jsonRootObject.getJSONObject(i);
                chatItem.setGrafId(jsonObject.getInt("grafId"));
                chatItem.setMemberId(jsonObject.getInt("uyeId"));
                chatItem.setUserName(jsonObject.getString("uyeKullaniciAdi"));
                chatItem.setProfilePhoto(jsonObject.getString("uyeProfil"));
                chatItem.setLastMessage(jsonObject.getString("sonMesaj"));

                chatItems.add(chatItem);
            }

        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }

        // Null if the call or the JSON root parse failed before the list was allocated; otherwise
        // the list built so far.
        return chatItems;
    }

    @Override
    protected void onPostExecute(ArrayList result) {

        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached; that case is caught so the list update below still runs.
        if (progressDialog!=null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Tests the static field; after doInBackground it holds the same list that was passed in
        // as result.
        if (chatItems==null){
            listView.setVisibility(View.INVISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            chatAdapter = new ChatListAdapter(activity, chatItems);
            listView.setAdapter(chatAdapter);
        }

    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The dialog is indeterminate and cannot be cancelled, so it stays up until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Sohbetler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
