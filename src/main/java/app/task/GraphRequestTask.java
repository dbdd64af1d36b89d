package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends a graph request to the user shown on DisaridanProfil and passes the returned status code
 * back to that screen.
 */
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
        r.c.e.h_2 request = new r.c.e.h_2(SplashScreen.baseUrl, "GrafIstegiGonder");

        request.o("uyeId",userId);
        // The requester's id and user name come from SplashScreen and must be set before this task
        // runs.
        request.o("benimUyeId",SplashScreen.resultState);
        request.o("benimKullaniciAdim",SplashScreen.userName);

        r.c.e.j_2 envelope = new r.c.e.j_2(120);
        envelope.n = true;
        envelope.d(request);
        r.c.f.a ht = new r.c.f.a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl + "GrafIstegiGonder", envelope);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        r.c.e.i_2 response;
        try {
            response = (r.c.e.i_2)envelope.n();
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

        // A null result, meaning the response could not be read, and the "Basarisiz" marker,
        // meaning the transport failed, both lead to the same failure toast.
        if(result==null || (result!=null && result.equals("Basarisiz")))
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Any other reply must be an integer string, or parseInt throws NumberFormatException.
            activity.updateGrafStatusText(Integer.parseInt(result));
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The dialog is not cancelable, so the screen stays blocked until onPostExecute dismisses
        // it.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("İşlem yapılıyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
