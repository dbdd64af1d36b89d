package app.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import app.dialogs.InfoDialog;
import app.dialogs.VerificationDialog;
import app.dialogs.LoginWarningDialog;

import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RegisterCheckTask extends AsyncTask<Void, Object, String> {
    private Kayit activity;
    Dialog dialog;
    String username, phone, email;

    public RegisterCheckTask(Kayit context, String postEmail, String postUsername, String postPhone, Dialog progressDialog) {
        activity = context;
        username = postUsername;
        email = postEmail;
        dialog = progressDialog;
        phone=postPhone;
    }

    @Override
    protected String doInBackground(Void... params) {
        this.phone=("+90"+phone.replace("-",""));
        r.c.e.h_2 postReq1 = new r.c.e.h_2(SplashScreen.NAMESPACE,"KayitKontrol");

        postReq1.o("ePosta", email.replace("'", "\\'"));
        postReq1.o("kullaniciAdi", username.replace("'", "\\'"));
        postReq1.o("numara", phone);
        r.c.e.j_2 env = new r.c.e.j_2(120);
        env.n = true;
        env.d(postReq1);
        r.c.f.a transport = new r.c.f.a(SplashScreen.URL);
        transport.d = true;
        try {
            transport.d(SplashScreen.NAMESPACE + "KayitKontrol", env);
            r.c.e.i_2 loginRspns;
            try {
                loginRspns = (r.c.e.i_2) env.n();
            } catch (Exception e) {
                return null;
            }
            String response = loginRspns.toString();
            return response;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (!activity.isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
            if (response == null) {
                Dialog loginwarningDialog = new LoginWarningDialog(activity);
                loginwarningDialog.show();
            } else {
                if (response.equals("UyeVar")) {
                    Dialog accountexistsDialog = new InfoDialog(activity, 0);
                    accountexistsDialog.show();
                } else if (response.equals("bakimCalismasiVar")) {
                    Dialog bakimDialog = new InfoDialog(activity, 3);
                    bakimDialog.show();
                } else if (response.equals("Yasakli")) {
                    Dialog yasakliDialog = new InfoDialog(activity, 4);
                    yasakliDialog.show();
                } else if (response.equals("SMS")) {
                    Dialog smsDialog = new InfoDialog(activity, 5);
                    smsDialog.show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.onayKodu), Toast.LENGTH_SHORT).show();
                    Dialog verificationDialog = new VerificationDialog(activity, response);
                    verificationDialog.show();
                }

            }
        }
    }

}
