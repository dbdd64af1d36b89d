/*
 * Signs a user in through the "Giris" SOAP call and sends the app to a dialog or a next screen
 * based on the reply. It is started from either a Giris or a SplashScreen activity, and whichever
 * one was passed decides where dialogs and new activities appear. doInBackground sends the
 * username and device details. If the reply contains "Ceza_" or "bakimCalismasiVar", it returns
 * the raw reply as a one-item list. Otherwise it parses member data, feed posts and app settings
 * into SplashScreen's static fields and returns SplashScreen.feedPosts. onPostExecute reads those
 * same static fields to choose a warning, penalty, info or update dialog, the Giris screen, or the
 * next screen, saving the member to preferences first.
 */
package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import app.dialogs.InfoDialog;
import app.dialogs.LoginWarningDialog;
import app.dialogs.PenaltyDialog;
import app.dialogs.UpdateDialog;
import app.model.Post;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.Bildirimlerim;
import izm.yazilim.paragraf.Giris;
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

/**
 * The raw result list holds either Post objects or a single String reply, so onPostExecute checks
 * the first element's text before treating it as a successful login.
 */
public class LoginTask extends AsyncTask<Void, Object, ArrayList> {

    /**
     * Only one of loginActivity and splashActivity is set, depending on the constructor used;
     * onPostExecute tries splashActivity first.
     */
    private Giris loginActivity;
    private SplashScreen splashActivity;
    String username;
    private Post post;
    /**
     * Only consulted when the reply yields no member id while maintenance is off: 0 shows an
     * InfoDialog, any other value opens Giris.
     */
    int mode;
    Dialog loadingDialog;

    public LoginTask(Giris activity, String username, int mode, Dialog loadingDialog) {
        this.loginActivity = activity;
        this.username = username;
        this.mode = mode;
        // Clearing the shared feed first means a failure before any list is built makes
        // doInBackground return null, which onPostExecute shows as LoginWarningDialog.
        SplashScreen.feedPosts = null;
        this.loadingDialog = loadingDialog;
    }

    public LoginTask(SplashScreen activity, String username, int mode, Dialog loadingDialog) {
        this.splashActivity = activity;
        this.username = username;
        this.mode = mode;
        SplashScreen.feedPosts = null;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "Giris");

        //Property which holds input parameters
        request.addProperty("kullaniciAdi", username.replace("'", "\\'"));
        // Alongside the escaped username, the device token, device id, OS constant 0, brand, model
        // and OS release are sent.
        request.addProperty("tokenId", SplashScreen.tokenId);
        request.addProperty("cihazId", SplashScreen.deviceId);
        request.addProperty("isletimSistemi", 0);
        request.addProperty("marka", Build.BRAND);
        request.addProperty("model", Build.MODEL);
        request.addProperty("osSurumu", Build.VERSION.RELEASE);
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
            transport.call(SplashScreen.baseUrl + "Giris", envelope);

            SoapPrimitive response;
            try {
                // A reply that cannot be cast to SoapPrimitive returns null, which onPostExecute
                // shows as LoginWarningDialog.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }

            String result = response.toString();

            // The text markers are checked before any JSON parsing, and the unparsed reply becomes
            // the only list element so onPostExecute can test result.get(0). A reply containing
            // both markers is handled as "Ceza_" because that check comes first.
            if (result.contains("Ceza_")) {
                ArrayList reply = new ArrayList<>();
                reply.add(result);
                return reply;
            }else if (result.contains("bakimCalismasiVar")){
                ArrayList reply = new ArrayList<>();
                reply.add(result);
                return reply;
            }else {
                // Otherwise the reply must be a JSON array; its first object carries three string
                // fields, each holding a JSON array as text.
                JSONObject jsonRootObject = new JSONArray(result).getJSONObject(0);

                String uyeBilgileri = jsonRootObject.getString("uyeBilgileri");

                // An empty string skips this section and leaves SplashScreen.memberId at its
                // previous value; onPostExecute treats 0 there as no member.
                if (!uyeBilgileri.equals("")){
                    JSONArray uyeBilgileriDetay = new JSONArray(uyeBilgileri);

                    if (uyeBilgileriDetay.length()>0) {

                        JSONObject jsonObject = uyeBilgileriDetay.getJSONObject(0);

                        SplashScreen.memberId = jsonObject.getInt("uyeId");
                        // The username that was sent is stored, not a value from the reply.
                        SplashScreen.userName = username;
                        SplashScreen.profilePhotoUrl = jsonObject.getString("uyeProfil");
                        SplashScreen.notificationCount = jsonObject.getString("uyeBildirimSayisi");
                        SplashScreen.notificationSound = jsonObject.getInt("bildirimSesi");
                        SplashScreen.notificationStatus = jsonObject.getInt("bildirimDurumu");
                    }
                }

                String akis = jsonRootObject.getString("akis");

                if (!akis.equals("")){
                    JSONArray akisDetay = new JSONArray(akis);

                    if (akisDetay.length()>0) {

                        // Created only when the feed has at least one post; otherwise feedPosts
                        // stays null until the fallback after the settings section.
                        SplashScreen.feedPosts = new ArrayList<>();

                        for (int i = 0; i < akisDetay.length(); i++) {
                            post = new Post();

                            JSONObject jsonObject = akisDetay.getJSONObject(i);
                            post.setId(jsonObject.getInt("gonderiId"));
                            post.setUserName(jsonObject.getString("uyeKullaniciAdi"));
                            post.setProfilePhoto(jsonObject.getString("uyeProfil"));
                            post.setPostUrl(jsonObject.getString("gonderiUrl"));

                            String[] newTags = jsonObject.getString("gonderiUrl").split("@");
                            post.setImageUrls(newTags);

                            if (newTags.length > 1) {
                                post.setPostType(4);
                            } else {
                                post.setPostType(jsonObject.getInt("gonderiTip"));
                            }

                            // Each post starts at its first image.
                            post.setImageIndex(0);
                            post.setLikeCount(jsonObject.getInt("begeniSayisi"));
                            post.setCommentCount(jsonObject.getInt("yorumSayisi"));
                            post.setLikeId(jsonObject.getInt("begendimMi"));
                            post.setMemberId(jsonObject.getInt("uyeId"));
                            post.setDescription(jsonObject.getString("aciklama"));

                            if (newTags.length > 1) {
                                post.setPostType(4);
                            } else {
                                post.setPostType(jsonObject.getInt("gonderiTip"));
                            }

                            post.setVideoUrl(jsonObject.getString("gonderiVideo"));
                            post.setText(jsonObject.getString("gonderiMetin"));
                            post.setCommentSetting(jsonObject.getInt("gonderiYorumAyari"));
                            post.setPostDate(jsonObject.getString("gonderiTarih"));

                            SplashScreen.feedPosts.add(post);
                        }
                    }
                }

                String bilgiler = jsonRootObject.getString("bilgiler");

                if (!bilgiler.equals("")){
                    JSONArray bilgilerDetay = new JSONArray(bilgiler);

                    if (bilgilerDetay.length()>0) {

                        JSONObject jsonObject = bilgilerDetay.getJSONObject(0);

                        // onPostExecute compares latestVersion with 126, and a maintenanceMode of
                        // 1 there shows the maintenance InfoDialog.
                        SplashScreen.latestVersion = jsonObject.getInt("versiyon");
                        SplashScreen.maintenanceMode = jsonObject.getInt("bakimCalismasi");
                        SplashScreen.aboutText = jsonObject.getString("hakkimizda");
                        SplashScreen.agreementText = jsonObject.getString("sozlesme");
                        SplashScreen.rulesText = jsonObject.getString("kurallar");
                        SplashScreen.ftpHost = jsonObject.getString("host");
                        SplashScreen.ftpUser = jsonObject.getString("user");
                        SplashScreen.ftpPassword = jsonObject.getString("pass");
                    }
                }

                // A successful parse with no feed still returns an empty non-null list, so
                // onPostExecute goes on to the status checks instead of showing the warning.
                if (SplashScreen.feedPosts == null) {
                    SplashScreen.feedPosts = new ArrayList<>();
                }

            }

        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }

        // Null when the call or the cast failed, or when parsing failed before any feed list was
        // assigned. A JSONException partway through the feed returns the posts read so far.
        return SplashScreen.feedPosts;
    }

    @Override
    protected void onPostExecute(ArrayList result) {

        // Set only on the branches that start an activity.
        Intent intent = null;

        // When splashActivity is set but finishing, control falls to the else branch, where
        // loginActivity is null, so nothing is shown.
        if (splashActivity != null && !splashActivity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Null means no usable reply was read.
            if (result == null) {
                LoginWarningDialog dlg = new LoginWarningDialog(splashActivity);
                dlg.show();
            } else {

                // The isEmpty checks guard get(0), because a login with an empty feed returns an
                // empty list. The whole reply text is passed to PenaltyDialog.
                if (!result.isEmpty() && result.get(0).toString().contains("Ceza_")) {
                    PenaltyDialog dlg = new PenaltyDialog(splashActivity,result.get(0).toString());
                    dlg.show();
                } else if (!result.isEmpty() && result.get(0).toString().contains("bakimCalismasiVar")) {
                    InfoDialog dlg = new InfoDialog(splashActivity, 3);
                    dlg.show();
                } else {

                    // Maintenance off with memberId still 0 means the reply gave no member id; the
                    // dialog or Giris screen is chosen by mode.
                    if (SplashScreen.maintenanceMode == 0 && SplashScreen.memberId==0) {
                        if (mode == 0) {
                            InfoDialog dlg = new InfoDialog(splashActivity, 2);
                            dlg.show();
                        } else {
                            intent = new Intent(splashActivity, Giris.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            splashActivity.startActivity(intent);
                        }
                    } else if(SplashScreen.maintenanceMode == 1){

                        InfoDialog dlg = new InfoDialog(splashActivity, 3);
                        dlg.show();

                    } else{

                        // Any server version above 126, for example 127, shows UpdateDialog and
                        // ends the login here; 126 or lower continues.
                        if (126 < SplashScreen.latestVersion) {

                            UpdateDialog dlg = new UpdateDialog(splashActivity);
                            dlg.show();

                        }else {

                            try {
                                // Preferences are written only after every check has passed. An
                                // exception while saving is swallowed so navigation still happens.
                                SplashScreen.prefsEditor.putInt("uyeId", SplashScreen.memberId);
                                SplashScreen.prefsEditor.putString("uyeKullaniciAdi", username);
                                SplashScreen.prefsEditor.commit();
                            } catch (Exception e) {

                            }

                            // launchCode 100 opens Bildirimlerim; any other value opens Akis2.
                            if(SplashScreen.launchCode==100) {
                                intent = new Intent(splashActivity, Bildirimlerim.class);
                            } else {
                                intent = new Intent(splashActivity, Akis2.class);
                            }

                            // CLEAR_TOP removes activities above an existing instance of the
                            // target, and NEW_TASK allows starting it outside an existing task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            splashActivity.startActivity(intent);
                        }
                    }
                }

            }
        }else {
            // Same decision tree as the splash branch, applied to the Giris activity.
            if (loginActivity != null && !loginActivity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result == null) {
                    LoginWarningDialog dlg = new LoginWarningDialog(loginActivity);
                    dlg.show();
                } else {

                    if (!result.isEmpty() && result.get(0).toString().contains("Ceza_")) {
                        PenaltyDialog dlg = new PenaltyDialog(loginActivity,result.get(0).toString());
                        dlg.show();
                    } else if (!result.isEmpty() && result.get(0).toString().contains("bakimCalismasiVar")) {
                        InfoDialog dlg = new InfoDialog(loginActivity, 3);
                        dlg.show();
                    } else {

                        // Reached only after the penalty and maintenance markers were ruled out;
                        // memberId 0 means the reply gave no member id.
                        if (SplashScreen.maintenanceMode == 0 && SplashScreen.memberId==0) {
                            if (mode == 0) {
                                InfoDialog dlg = new InfoDialog(loginActivity, 2);
                                dlg.show();
                            } else {
                                intent = new Intent(loginActivity, Giris.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                loginActivity.startActivity(intent);
                            }
                        } else if(SplashScreen.maintenanceMode == 1){

                            InfoDialog dlg = new InfoDialog(loginActivity, 3);
                            dlg.show();

                        } else {

                            // Same 126 threshold as the splash branch.
                            if (126 < SplashScreen.latestVersion) {

                                UpdateDialog dlg = new UpdateDialog(loginActivity);
                                dlg.show();

                            } else {

                                // Same preference save as the splash branch; errors are ignored.
                                try {
                                    SplashScreen.prefsEditor.putInt("uyeId", SplashScreen.memberId);
                                    SplashScreen.prefsEditor.putString("uyeKullaniciAdi", username);
                                    SplashScreen.prefsEditor.commit();
                                } catch (Exception e) {

                                }

                                if (SplashScreen.launchCode == 100) {
                                    intent = new Intent(loginActivity, Bildirimlerim.class);
                                } else {
                                    intent = new Intent(loginActivity, Akis2.class);
                                }

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                loginActivity.startActivity(intent);
                            }
                        }

                    }
                }
            }

        }

    }

}
