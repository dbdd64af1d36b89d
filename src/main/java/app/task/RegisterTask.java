/*
 * Registers a new member through the SOAP service and fills the app-wide SplashScreen state before
 * moving on. doInBackground sends the normalised phone, escaped email and username, and device
 * details. It turns the three status replies into one-string lists. Otherwise it parses a JSON
 * reply whose first object carries member data, feed posts and settings, each as a nested JSON
 * string, and returns ["kayitTamam"]. Any error returns null. onPostExecute reads the status and
 * the SplashScreen values just written, then shows a dialog or saves the member and starts Akis2.
 */
package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Button;

import app.dialogs.InfoDialog;
import app.dialogs.LoginWarningDialog;
import app.dialogs.UpdateDialog;
import app.model.Post;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterTask extends AsyncTask<Void, Object, ArrayList> {
    private Kayit activity;
    Dialog dialog;
    Button button;
    String username, email, phone;
    int showLogin;

    public RegisterTask(Kayit context, String postMail, String postUsername, String postPhone, Dialog registerDialog, Button button) {
        activity = context;
        username = postUsername;
        phone = postPhone;
        email = postMail;
        dialog = registerDialog;
        this.button = button;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        // Same normalisation as RegisterCheckTask: "555-123-45-67" becomes "+905551234567", and
        // the field is overwritten before it is sent.
        this.phone=("+90"+phone.replace("-",""));
        org.ksoap2.serialization.SoapObject postReq1 = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl,"Kayit2");
        // A single quote in the email or username is sent as a backslash plus quote.
        postReq1.addProperty("ePosta", email.replace("'", "\\'"));
        postReq1.addProperty("kullaniciAdi", username.replace("'", "\\'"));
        postReq1.addProperty("numara", phone);
        postReq1.addProperty("tokenId", SplashScreen.tokenId);
        postReq1.addProperty("cihazId", SplashScreen.deviceId);
        // The operating-system field is sent as the constant 0, together with the device brand,
        // model and OS release string.
        postReq1.addProperty("isletimSistemi", 0);
        postReq1.addProperty("marka", android.os.Build.BRAND);
        postReq1.addProperty("model", android.os.Build.MODEL);
        postReq1.addProperty("osSurumu", Build.VERSION.RELEASE);

        org.ksoap2.serialization.SoapSerializationEnvelope env = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        env.dotNet = true;
        env.setOutputSoapObject(postReq1);
        org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "Kayit2", env);
            org.ksoap2.serialization.SoapPrimitive loginRspns;
            try {
                loginRspns = (org.ksoap2.serialization.SoapPrimitive) env.getResponse();
            } catch (Exception e) {
                return null;
            }
            String response = loginRspns.toString();
            // UyeVar and Cihaz must match the whole reply, but the maintenance status only has to
            // appear somewhere in it.
            if (response.equals("UyeVar")) {
                ArrayList<String> uyeVarSataus = new ArrayList<>();
                uyeVarSataus.add("UyeVar");
                return uyeVarSataus;
            } else if (response.equals("Cihaz")) {
                ArrayList<String> uyeVarSataus = new ArrayList<>();
                uyeVarSataus.add("Cihaz");
                return uyeVarSataus;
            } else if (response.contains("bakimCalismasiVar")) {
                ArrayList<String> bakimVarStatus = new ArrayList<>();
                bakimVarStatus.add("bakimCalismasiVar");
                return bakimVarStatus;
            } else {
                // The reply is an array whose first object holds uyeBilgileri, akis and bilgiler.
                // Each is a string holding its own JSON array, and an empty string skips that
                // section.
                JSONArray obj = new JSONArray(response);
                JSONObject jobj1 = obj.getJSONObject(0);
                String uyeBilgileri = jobj1.getString("uyeBilgileri");
                if (!uyeBilgileri.equals("")) {
                    JSONArray uyeBilgileriArray = new JSONArray(uyeBilgileri);
                    if (uyeBilgileriArray.length() > 0) {
                        JSONObject uyeBilgileriObj = uyeBilgileriArray.getJSONObject(0);
                        // memberId is written only here. If uyeBilgileri is empty or holds an
                        // empty array, memberId keeps its earlier value, which onPostExecute
                        // compares with 0.
                        SplashScreen.memberId=uyeBilgileriObj.getInt("uyeId");
                        SplashScreen.userName=username;
                        SplashScreen.profilePhotoUrl = uyeBilgileriObj.getString("uyeProfil");
                        // A newly registered member starts with zero notifications and both
                        // notification settings at 1.
                        SplashScreen.notificationCount="0";
                        SplashScreen.notificationSound=1;
                        SplashScreen.notificationStatus=1;
                    }
                }
                String akis = jobj1.getString("akis");
                if (!akis.equals("")) {
                    JSONArray akisArray = new JSONArray(akis);
                    if (akisArray.length() > 0) {
                        // The feed list is replaced only when akis has entries; otherwise the
                        // earlier SplashScreen.feedPosts is left in place.
                        SplashScreen.feedPosts = new ArrayList<Post>();
                        for (int i = 0; i < akisArray.length(); i++) {
                            Post gonderiler1 = new Post();
                            JSONObject akisObj = akisArray.getJSONObject(i);
                            gonderiler1.setId(akisObj.getInt("gonderiId"));
                            gonderiler1.setUserName(akisObj.getString("uyeKullaniciAdi"));
                            gonderiler1.setProfilePhoto(akisObj.getString("uyeProfil"));
                            gonderiler1.setPostUrl(akisObj.getString("gonderiUrl"));
                            String[] items = akisObj.getString("gonderiUrl").split("@");
                            gonderiler1.setImageUrls(items);
                            gonderiler1.setImageIndex(0);
                            gonderiler1.setLikeCount(akisObj.getInt("begeniSayisi"));
                            gonderiler1.setCommentCount(akisObj.getInt("yorumSayisi"));
                            gonderiler1.setLikeId(akisObj.getInt("begendimMi"));
                            gonderiler1.setMemberId(akisObj.getInt("uyeId"));
                            gonderiler1.setDescription(akisObj.getString("aciklama"));

                            if (items.length > 1) {
                                gonderiler1.setPostType(4);
                            } else {
                                gonderiler1.setPostType(akisObj.getInt("gonderiTip"));
                            }
                            gonderiler1.setVideoUrl(akisObj.getString("gonderiVideo"));
                            gonderiler1.setText(akisObj.getString("gonderiMetin"));
                            gonderiler1.setCommentSetting(akisObj.getInt("gonderiYorumAyari"));
                            gonderiler1.setPostDate(akisObj.getString("gonderiTarih"));

                            SplashScreen.feedPosts.add(gonderiler1);
                        }
                    }
                }
                String bilgiler = jobj1.getString("bilgiler");
                if (!bilgiler.equals("")) {
                    JSONArray bilgilerArray = new JSONArray(bilgiler);
                    if (bilgilerArray.length() > 0) {
                        JSONObject bilgilerObj = bilgilerArray.getJSONObject(0);
                        // These settings include the version and maintenance values tested in
                        // onPostExecute, and the FTP host and login that ImageUploadTask reads.
                        SplashScreen.latestVersion = bilgilerObj.getInt("versiyon");
                        SplashScreen.maintenanceMode = bilgilerObj.getInt("bakimCalismasi");
                        SplashScreen.aboutText = bilgilerObj.getString("hakkimizda");
                        SplashScreen.agreementText = bilgilerObj.getString("sozlesme");
                        SplashScreen.rulesText = bilgilerObj.getString("kurallar");
                        SplashScreen.ftpHost = bilgilerObj.getString("host");
                        SplashScreen.ftpUser = bilgilerObj.getString("user");
                        SplashScreen.ftpPassword = bilgilerObj.getString("pass");

                    }
                }
            }

        } catch (XmlPullParserException | IOException | JSONException e) {
            // Any transport or JSON error returns null, even if some SplashScreen fields were
            // already written before the failure.
            e.printStackTrace();
            return null;
        }
        // Reached only when none of the status replies matched and every present section parsed.
        ArrayList<String> kayitStatus = new ArrayList<>();
        kayitStatus.add("kayitTamam");
        return kayitStatus;
    }

    @Override
    protected void onPostExecute(ArrayList response) {
        if (!activity.isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
            // Null covers network, XML, JSON and reply-cast failures alike; the button is
            // re-enabled so the user can retry.
            if (response == null) {
                Dialog loginwarningDialog = new LoginWarningDialog(activity);
                loginwarningDialog.show();
                button.setEnabled(true);
            } else if (!response.get(0).equals("UyeVar")) {
                // The Cihaz and maintenance replies keep the button disabled, unlike UyeVar and
                // null, which re-enable it.
                if (response.get(0).equals("Cihaz")) {
                    Dialog cihazDialog = new InfoDialog(activity, 1);
                    cihazDialog.show();
                    button.setEnabled(false);
                } else if (response.get(0).equals("bakimCalismasiVar")) {
                    Dialog bakimDialog = new InfoDialog(activity, 3);
                    bakimDialog.show();
                    button.setEnabled(false);
                } else {
                    // kayitTamam alone does not sign the user in; a memberId of 0 after parsing
                    // leads to the else branch below.
                    if(SplashScreen.memberId!=0) {
                        // maintenanceMode comes from the bilgiler section parsed above; the value
                        // 1 shows the same InfoDialog code 3 as the maintenance reply.
                        if (SplashScreen.maintenanceMode == 1) {
                            Dialog bakimDialog = new InfoDialog(activity, 3);
                            bakimDialog.show();
                            button.setEnabled(false);
                        } else if (126 < SplashScreen.latestVersion) {
                            // the server reports a version newer than 126, so an update is asked for
                            Dialog updateDialog = new UpdateDialog(activity);
                            updateDialog.show();
                            button.setEnabled(false);
                        } else {
                            // Preference write failures are swallowed, so Akis2 still starts even
                            // if the member id and name were not saved.
                            try {
                                SplashScreen.prefsEditor.putInt("uyeId", SplashScreen.memberId);
                                SplashScreen.prefsEditor.putString("uyeKullaniciAdi", username);
                                SplashScreen.prefsEditor.commit();
                            }
                            catch (Exception e) {

                            }
                            // CLEAR_TOP with NEW_TASK clears the activities above any existing
                            // Akis2 in the task, so Back does not return to the registration form.
                            Intent mainIntent = new Intent(activity, Akis2.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(mainIntent);
                        }
                    }else{
                        if(showLogin!=0){
                            Intent loginIntent = new Intent(activity, Giris.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(loginIntent);
                        }else{
                            Dialog accountexistsDialog = new InfoDialog(activity, 2);
                            accountexistsDialog.show();
                            button.setEnabled(true);
                        }
                    }
                }
            } else {
                // Only the UyeVar reply reaches here; it shows InfoDialog code 0, the same dialog
                // RegisterCheckTask shows for that reply.
                Dialog accountexistsDialog = new InfoDialog(activity, 0);
                accountexistsDialog.show();
                button.setEnabled(true);
            }
        }
    }

}
