/*
 * Deletes or cancels graf groupId for member userId through the SOAP operation "GrafSil", sending
 * the current status as grafDurum. After a reply other than "Basarisiz", the profile screen
 * (position -1) has its status text reset with updateGrafStatusText(0). Otherwise the row at
 * position is removed from Profilim.grafs or Profilim.pendingGrafs, chosen by listType. Every path
 * that does not return early ends in the failure toast, including a successful call whose position
 * is past the end of its list.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GroupDeleteTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Context context;
    private DisaridanProfil profile;
    int groupId;
    int position;
    int status;
    int userId;
    /**
     * Only the Context constructor sets this. The profile constructor leaves it null, so tasks
     * built that way must use position -1 to avoid listType.equals below.
     */
    String listType;

    public GroupDeleteTask(Context context, int groupId, int position, String listType, int status, int userId) {
        this.context = context;
        this.groupId = groupId;
        this.position = position;
        this.listType = listType;
        this.status = status;
        this.userId = userId;
    }

    public GroupDeleteTask(DisaridanProfil profile, int groupId, int position, int status, int userId) {
        this.profile = profile;
        this.groupId = groupId;
        this.position = position;
        this.status = status;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "GrafSil");

        //Gönderilecek parametreler
        key.addProperty("grafId", groupId);
        // The status the graf is in now is forwarded as given, and the service uses it together
        // with the id.
        key.addProperty("grafDurum", status);
        key.addProperty("benimUyeId", SplashScreen.memberId);
        key.addProperty("uyeId", userId);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "GrafSil", envelope);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            // Both failure paths return the literal, so result is never null in onPostExecute.
            return "Basarisiz";
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if(progressDialog != null)
            progressDialog.dismiss();

        if (!result.equals("Basarisiz")) {
            if (position == -1) {
                // The profile screen shows status 0 once the graf is removed.
                profile.updateGrafStatusText(0);
                return;
            }

            // "graf" rows live in Profilim.grafs and "bekleyen" rows in Profilim.pendingGrafs.
            // Each removal returns before the failure toast, and any other listType returns with
            // no toast.
            if (listType.equals("graf")) {
                // When position is past the end no return is reached, and execution falls through
                // to the failure toast even though the call succeeded.
                if (Profilim.grafs.size() > position) {
                    Profilim.grafs.remove(position);
                    Profilim.grafListAdapter.notifyDataSetChanged();
                    return;
                }
            }

            else if (listType.equals("bekleyen")) {
                if (Profilim.pendingGrafs.size() > position) {
                    Profilim.pendingGrafs.remove(position);
                    Profilim.pendingUserAdapter.notifyDataSetChanged();
                    return;
                }
            }

            else
                return;
        }

        // A task built with the profile constructor has a null context, so the toast falls back to
        // the profile activity.
        Context toastContext = context != null ? context : profile;
        Toast.makeText(toastContext, toastContext.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With neither a context nor a profile no dialog is shown, and onPostExecute's null check
        // covers that.
        if(context != null)
            progressDialog = new ProgressDialog(context);

        else if(profile != null)
            progressDialog = new ProgressDialog(profile);

        else
            return;

        progressDialog.setMessage("\u0130\u015flem yap\u0131l\u0131yor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
