/*
 * Sends a "GrafIstegiGonder" request from the current user (SplashScreen.memberId and userName) to
 * the user with userId, and shows a blocking progress dialog while the call runs. On success the
 * reply is parsed as an integer and passed to the DisaridanProfil activity's updateGrafStatusText;
 * on failure a toast is shown instead.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GraphRequestTask extends AsyncTask<Void, Object, String> {

    private DisaridanProfil activity;

    ProgressDialog dialog;
    int userId;

    public GraphRequestTask(DisaridanProfil activity, int userId)
    {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... params) {
        org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "GrafIstegiGonder");

        request.addProperty("uyeId",userId);
        request.addProperty("benimUyeId",SplashScreen.memberId);
        request.addProperty("benimKullaniciAdim",SplashScreen.userName);

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl + "GrafIstegiGonder", envelope);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        // A failed call yields "Basarisiz" and logs a stack trace. A failure to read the response
        // yields null and logs nothing. onPostExecute treats both the same way.
        org.ksoap2.serialization.SoapPrimitive response;
        try {
            response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
        }
        catch (Exception e)
        {
            return null;
        }
        String result = response.toString();

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(dialog!=null)
        {
            dialog.dismiss();
        }

        // The reply must be a decimal integer. For example, "2" leads to updateGrafStatusText(2),
        // while any non-numeric text other than "Basarisiz" throws NumberFormatException.
        if(result==null || (result!=null && result.equals("Basarisiz")))
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.updateGrafStatusText(Integer.parseInt(result));
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The activity is also the dialog's context, so it must still be alive when the task
        // starts.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("İşlem yapılıyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
