/*
 * Fetches the signed-in member's notifications from the Bildirimlerim SOAP method behind a
 * non-cancelable progress dialog. It turns each JSON row into a Photo model and keeps them in the
 * static notifications list. onPostExecute then shows either the empty layout or the list, bound
 * to a new NotificationAdapter that is also kept in a static field.
 */
package app.task;

import Adapters.NotificationAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.Photo;

import izm.yazilim.paragraf.Bildirimlerim;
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

public class NotificationLoader extends AsyncTask<Void,Object,ArrayList>
{
    private Bildirimlerim activity;
    RelativeLayout emptyLayout;
    /**
     * Static and reset to null by each new loader. onPostExecute decides what to show from this
     * field, not from the list it is handed.
     */
    public static ArrayList<Photo> notifications;
    public static NotificationAdapter adapter;
    Photo currentNotification;
    ListView listView;
    ProgressDialog progressDialog;

    public NotificationLoader(Bildirimlerim activity, ListView listView, RelativeLayout emptyLayout)
    {
        this.activity=activity;
        this.listView=listView;
        notifications=null;
        this.emptyLayout = emptyLayout;
    }

    @Override
    protected ArrayList doInBackground(Void... params)
    {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"Bildirimlerim");

        request.addProperty("uyeId", SplashScreen.memberId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "Bildirimlerim",envelope);
            SoapPrimitive resp;
            try
            {
                resp = (SoapPrimitive)envelope.getResponse();
            }
            catch (Exception e)
            {
                // An unreadable response returns null and leaves notifications null, so the empty
                // layout is shown.
                return null;
            }
            JSONArray jsonArray = new JSONArray(resp.toString());
            JSONObject row;

            int size = jsonArray.length();

            // The list is created before the loop with the array's length as capacity. An empty
            // JSON array therefore gives an empty but non-null list, which shows the list view
            // with no rows rather than the empty layout.
            notifications = new ArrayList<>(size);

            for (int i = 0; i < size; i++)
            {
                currentNotification = new Photo();
                row = jsonArray.getJSONObject(i);
                currentNotification.setNotificationId(row.getInt("bildirimId"));

                // Every backslash is removed from the title and the content, so a\b becomes ab.
                currentNotification.setTitle(row.getString("bildirimBaslik").replace("\\",""));

                currentNotification.setContent(row.getString("bildirimIcerik").replace("\\", ""));

                String date = row.getString("bildirimTarih");
                String time;

                //ilk önce tarih saat ayrılıyor
                if (!date.equals(""))
                {
                    // Splits on spaces into date and time, then the date on dots, escaped because
                    // split takes a regex. One-digit first and second parts get a leading zero, so
                    // 5.3.Y becomes 05.03.Y. Dropping the last three characters of the time turns
                    // 14:07:33 into 14:07.
                    String temp[] = date.split(" ");
                    String temp2[] = temp[0].split("\\.");

                    if(temp2[0].length()==1)
                        temp2[0] = "0" + temp2[0];

                    if(temp2[1].length()==1)
                        temp2[1] = "0" + temp2[1];

                    date = temp2[0] + "." + temp2[1] + "." + temp2[2]; // Tarih
                    time = temp[1];
                    time = time.substring(0,time.length()-3); // Saat
                    //saniyeler kaldırılıyor

                    currentNotification.setDate(date + " " + time); //tarih ve saat birleştiriliyor
                }
                else
                    currentNotification.setDate("");

                currentNotification.setRecordId(row.getInt("bildirimKayitId"));
                currentNotification.setRecordType(row.getInt("bildirimKayitTipi"));
                currentNotification.setSeen(row.getInt("bildirimGoruldu"));
                currentNotification.setUserName(row.getString("bildirimUyeAdi"));
                currentNotification.setProfilePhoto(row.getString("bildirimProfil"));

                notifications.add(currentNotification);
            }
        }
        catch (XmlPullParserException|IOException|JSONException e)
        {
            // Errors are only logged. On a JSON error midway, the rows parsed so far stay in
            // notifications and are shown.
            e.printStackTrace();
        }

        return notifications;
    }

    @Override
    protected void onPostExecute(ArrayList list)
    {
        // The dialog is dismissed only while the activity is alive, but the views below are
        // updated either way.
        if(!activity.isFinishing())
        {
            if (progressDialog!=null)
                progressDialog.dismiss();
        }

        if (notifications==null)
        {
            listView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter = new NotificationAdapter(activity, notifications);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Bildirimler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
