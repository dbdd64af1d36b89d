/*
 * Confirms member userId's request in graf groupId through the SOAP operation "GrafOnayla" and
 * then updates whichever screen started it. One constructor takes a plain Context for the list
 * screen, the other a DisaridanProfil. Position -1 means the profile screen, where
 * profile.markGrafRemoved is called, and any other position indexes the static
 * Profilim.pendingGrafs. Transport and response failures both come back as "Basarisiz", which
 * shows the failure toast.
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

public class GroupConfirmTask extends AsyncTask<Void, Object, String> {
    ProgressDialog progressDialog;
    private Context context;
    /**
     * Only the second constructor sets this, and only the first sets context. onPreExecute and
     * onPostExecute use whichever one is non-null.
     */
    private DisaridanProfil profile;
    int groupId;
    int position;
    int userId;

    public GroupConfirmTask(Context context, int groupId, int position, int userId) {
        this.context = context;
        this.groupId = groupId;
        this.position = position;
        this.userId = userId;
    }

    public GroupConfirmTask(DisaridanProfil profile, int groupId, int position, int userId) {
        this.profile = profile;
        this.groupId = groupId;
        this.position = position;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "GrafOnayla");

        //Gönderilecek parametreler
        key.addProperty("grafId", groupId);
        key.addProperty("uyeId", userId);
        // The current user's id is sent from SplashScreen.memberId under the key brnimUyeId.
        key.addProperty("brnimUyeId", SplashScreen.memberId);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            transport.call(SplashScreen.baseUrl + "GrafOnayla", envelope);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        SoapPrimitive response;
        try {
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            // Both failure paths return the same literal, so onPostExecute can compare without a
            // null check. Any other reply, even an empty one, counts as success.
            return "Basarisiz";
        }

        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if(progressDialog != null)
            progressDialog.dismiss();

        if(result.equals("Basarisiz")) {
            // A task built with the profile constructor has no context, so the toast falls back to
            // the profile activity.
            Context toastContext = context != null ? context : profile;
            Toast.makeText(toastContext, toastContext.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }

        else {
            // Position -1 dereferences profile, so it must be used only with the DisaridanProfil
            // constructor.
            if(position == -1)
                profile.markGrafRemoved(groupId);

            else {
                // If the list shrank since the row was tapped, for example to size 2 with position
                // 2, nothing is removed.
                if(Profilim.pendingGrafs.size() > position) {
                    Profilim.pendingGrafs.remove(position);
                    Profilim.pendingUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If both are null no dialog is created, and the null check in onPostExecute covers that.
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
