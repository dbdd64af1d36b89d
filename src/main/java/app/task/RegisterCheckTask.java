/*
 * Asks the SOAP service whether an email, username and phone number can be registered, before the
 * account is created. doInBackground normalises the phone, escapes single quotes and returns the
 * raw reply string, or null if the call or the reply cast fails. onPostExecute dismisses the
 * caller's dialog and maps the reply. Null shows a LoginWarningDialog, four known status strings
 * show InfoDialog with codes 0, 3, 4 and 5, and any other string goes to a CodeVerifyDialog. The
 * button passed in is re-enabled on every outcome except that last one.
 */
package app.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import app.dialogs.InfoDialog;
import app.dialogs.CodeVerifyDialog;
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
    Button button;

    public RegisterCheckTask(Kayit context, String postEmail, String postUsername, String postPhone, Dialog progressDialog, Button button) {
        activity = context;
        username = postUsername;
        email = postEmail;
        dialog = progressDialog;
        phone=postPhone;
        this.button = button;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Adds +90 and removes hyphens: "555-123-45-67" becomes "+905551234567". The field itself
        // is overwritten, and the request carries that value.
        this.phone=("+90"+phone.replace("-",""));
        org.ksoap2.serialization.SoapObject postReq1 = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl,"KayitKontrol");

        // Each single quote is sent as backslash plus quote, so "o'neil" goes out as "o\'neil";
        // the username is escaped the same way.
        postReq1.addProperty("ePosta", email.replace("'", "\\'"));
        postReq1.addProperty("kullaniciAdi", username.replace("'", "\\'"));
        postReq1.addProperty("numara", phone);
        org.ksoap2.serialization.SoapSerializationEnvelope env = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        env.dotNet = true;
        env.setOutputSoapObject(postReq1);
        org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "KayitKontrol", env);
            org.ksoap2.serialization.SoapPrimitive loginRspns;
            try {
                loginRspns = (org.ksoap2.serialization.SoapPrimitive) env.getResponse();
            } catch (Exception e) {
                // A reply that is not a primitive gives null, the same result as a network or XML
                // error below, so both end in the LoginWarningDialog.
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
        // If the activity is finishing, nothing runs: the dialog is not dismissed and the button
        // stays as it was.
        if (!activity.isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
            // Each failure or status branch re-enables the button so the form can be submitted
            // again.
            if (response == null) {
                Dialog loginwarningDialog = new LoginWarningDialog(activity);
                loginwarningDialog.show();
                button.setEnabled(true);
            } else {
                if (response.equals("UyeVar")) {
                    Dialog accountexistsDialog = new InfoDialog(activity, 0);
                    accountexistsDialog.show();
                    button.setEnabled(true);
                } else if (response.equals("bakimCalismasiVar")) {
                    Dialog bakimDialog = new InfoDialog(activity, 3);
                    bakimDialog.show();
                    button.setEnabled(true);
                } else if (response.equals("Yasakli")) {
                    Dialog yasakliDialog = new InfoDialog(activity, 4);
                    yasakliDialog.show();
                    button.setEnabled(true);
                } else if (response.equals("SMS")) {
                    Dialog smsDialog = new InfoDialog(activity, 5);
                    smsDialog.show();
                    button.setEnabled(true);
                } else {
                    // Any reply other than the four statuses is handed unchanged to
                    // CodeVerifyDialog, and the button stays disabled in this branch.
                    Toast.makeText(activity, activity.getResources().getString(R.string.onayKodu), Toast.LENGTH_SHORT).show();
                    Dialog verificationDialog = new CodeVerifyDialog(activity, response);
                    verificationDialog.show();
                }

            }
        }
    }

}
