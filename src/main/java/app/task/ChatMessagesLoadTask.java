/*
 * Loads the messages of one graf conversation from the SOAP service and shows them in a list.
 * onPreExecute shows a blocking dialog. doInBackground sends the member id and graph id as
 * GrafMesajlar and turns the JSON array reply into Contact rows. onPostExecute binds those rows to
 * a MessageAdapter and scrolls to the newest one. The rows live in the static messages field,
 * which the constructor clears and onPostExecute reads instead of its argument, so a second task
 * started before the first finishes clears and replaces the same list.
 */
package app.task;

import Adapters.MessageAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import app.model.Contact;

import izm.yazilim.paragraf.GrafSohbet;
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

public class ChatMessagesLoadTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private GrafSohbet activity;
    /**
     * Shared by every instance: the constructor sets it to null, doInBackground replaces it once
     * the reply parses as an array, and onPostExecute reads it.
     */
    public static ArrayList<Contact> messages;
    Contact currentMessage;
    /**
     * Static, and replaced with a new MessageAdapter on each load that yields a list.
     */
    public static MessageAdapter adapter;
    ListView listView;
    int graphId;
    String userName;

    public ChatMessagesLoadTask(GrafSohbet activity, ListView listView, int graphId, String userName) {
        this.activity = activity;
        messages = null;
        this.listView = listView;
        this.graphId = graphId;
        this.userName = userName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Sohbet yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        String methodName = "GrafMesajlar";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, methodName);
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("grafId", graphId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // Switches ksoap2 to the serialization form it uses for .NET web services.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            // The SOAP action is the namespace plus the method name. On a transport or XML error
            // the static list is returned as the constructor left it, normally null, so the list
            // view is hidden.
            transport.call(SplashScreen.baseUrl + methodName, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return messages;
        }
        SoapPrimitive response;
        try {
            // Any failure here, including a reply that is not a SoapPrimitive, returns null and
            // leaves messages null.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            String result = response.toString();
            JSONArray rows = new JSONArray(result);
            int size = rows.length();
            // The list is created before the loop, so a JSONException on, say, the third of five
            // rows keeps the first two; a reply that is not an array throws before this line and
            // leaves messages null.
            messages = new ArrayList<Contact>(size);

            for (int i = 0; i < size; i++) {
                currentMessage = new Contact();
                JSONObject object = rows.getJSONObject(i);
                currentMessage.setText(object.getString("mesajMetin"));  // Mesaj
                // mesajSolSag is used twice: it is stored as the side field and it picks the avatar
                // name. 0 selects the userName passed in; any other value selects
                // SplashScreen.profilePhotoUrl.
                currentMessage.setSide(object.getInt("mesajSolSag"));
                currentMessage.setDate(object.getString("mesajTarihi")); // Mesaj Tarihi
                currentMessage.setProfilePhoto(object.getInt("mesajSolSag") == 0 ? userName : SplashScreen.profilePhotoUrl);
                messages.add(currentMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // The dialog is dismissed only while the activity is not finishing, and the list is
        // updated only then.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (messages == null) {
                listView.setVisibility(ListView.INVISIBLE);
            } else {
                listView.setVisibility(ListView.VISIBLE);
                adapter = new MessageAdapter(activity, messages, listView);
                listView.setAdapter(adapter);
                // Selects the last row, so 5 messages give a selection of 4. An empty reply array
                // gives a non-null empty list, so the list view is shown with no rows.
                listView.setSelection(messages.size()-1);
            }
        }
    }
}
