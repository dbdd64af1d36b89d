/*
 * Loads the posts in which userId is tagged through the Etiketlenenler call, for one of two
 * screens chosen by the constructor used. A Profilim screen gets Playlist rows in
 * Profilim.taggedPosts, and a DisaridanProfil screen gets Track rows in DisaridanProfil.userList.
 * The reply is a JSON array whose first object holds two string fields, gonderilerim and
 * begeniler. gonderilerim holds a JSON array of posts and begeniler a JSON array of likes. Posts
 * are built first, and likes are then matched to them by post id to set each like id.
 * onPostExecute binds a PostAdapter2 or FeedAdapter to the list, or shows emptyLayout when the
 * static list is still null.
 */
package app.task;

import Adapters.FeedAdapter;
import Adapters.PostAdapter2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.Playlist;
import app.model.Track;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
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

public class LoadTaggedPostsTask extends AsyncTask<Void, Object, ArrayList> {

    ProgressDialog progressDialog;
    /**
     * Exactly one of profile and externalProfile is set, depending on the constructor, and every
     * branch below checks profile first.
     */
    private Profilim profile;
    private DisaridanProfil externalProfile;
    ListView listView;
    RelativeLayout emptyLayout;

    int userId;

    /**
     * These are reused for each row while parsing, so after the loop they hold only the last post
     * built.
     */
    private Playlist currentPost;
    private Track currentExternalPost;

    public LoadTaggedPostsTask(Profilim profile, ListView listView, RelativeLayout emptyLayout, int userId) {
        this.profile = profile;
        // Clearing the shared list means any failure below leaves it null, and onPostExecute then
        // shows the empty layout.
        Profilim.taggedPosts = null;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.userId = userId;
    }

    public LoadTaggedPostsTask(DisaridanProfil externalProfile, ListView listView, RelativeLayout emptyLayout, int userId) {
        this.externalProfile = externalProfile;
        // This is the same reset, applied to the external-profile list.
        DisaridanProfil.userList = null;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.userId = userId;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "Etiketlenenler");
        request.addProperty("uyeId", userId);
        // userId is whose tags are listed. memberId is the viewer, whose likes come back in
        // begeniler.
        request.addProperty("benimUyeId", SplashScreen.memberId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "Etiketlenenler", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // The value returned here is the still-null static list. onPostExecute ignores the
            // argument and reads the static fields directly.
            if (profile != null)
                return Profilim.taggedPosts;
            else
                return DisaridanProfil.userList;
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            String strRsp = response.toString();
            JSONArray jsonArrRsp = new JSONArray(strRsp);
            // Only the first element is read. An empty outer array makes getJSONObject throw
            // JSONException, which is caught below and leaves the list null.
            JSONObject jsonRsp = jsonArrRsp.getJSONObject(0);
            String strRsp1 = jsonRsp.getString("gonderilerim");
            // An empty string or an empty post array leaves the list null, so the screen shows
            // emptyLayout rather than an empty list.
            if (!strRsp1.equals("")) {
                JSONArray jsonArrRsp1 = new JSONArray(strRsp1);
                if (jsonArrRsp1.length() > 0) {
                    if (profile != null) {
                        Profilim.taggedPosts = new ArrayList<>();
                        for (int i = 0; i < jsonArrRsp1.length(); i++) {
                            currentPost = new Playlist();
                            JSONObject jsonRsp1 = jsonArrRsp1.getJSONObject(i);
                            currentPost.setId(jsonRsp1.getInt("gonderiId"));
                            currentPost.setPostUrl(jsonRsp1.getString("gonderiUrl"));
                            // Like id starts at 0 for "not liked" and is overwritten from begeniler
                            // below.
                            currentPost.setLikeId(0);
                            currentPost.setUserName(jsonRsp1.getString("kullaniciAdi"));
                            currentPost.setProfilePhoto(jsonRsp1.getString("profil"));
                            currentPost.setCommentCount(jsonRsp1.getInt("yorumSayisi"));
                            currentPost.setLikeCount(jsonRsp1.getInt("begeniSayisi"));
                            currentPost.setDescription(jsonRsp1.getString("aciklama"));
                            currentPost.setCommentSetting(jsonRsp1.getInt("gonderiYorumAyari"));
                            currentPost.setPostType(jsonRsp1.getInt("gonderiTip"));
                            currentPost.setVideoUrl(jsonRsp1.getString("gonderiVideo"));
                            currentPost.setText(jsonRsp1.getString("gonderiMetin"));
                            currentPost.setPostDate(jsonRsp1.getString("gonderiTarih"));
                            Profilim.taggedPosts.add(currentPost);
                        }

                        // Likes are read only after every post exists, because they are matched
                        // against the finished list.
                        strRsp1 = jsonRsp.getString("begeniler");
                        if (!strRsp1.equals("")) {
                            jsonArrRsp1 = new JSONArray(strRsp1);
                            if (jsonArrRsp1.length() > 0) {
                                for (int i = 0; i < jsonArrRsp1.length(); i++) {
                                    JSONObject jsonRsp1 = jsonArrRsp1.getJSONObject(i);
                                    for (int j = 0; j < Profilim.taggedPosts.size(); j++) {
                                        // Each like marks the first post with the same id. For
                                        // begeniGonderiId 7 and begeniId 31, post 7 gets like id 31.
                                        // Likes for posts not in the list change nothing.
                                        if (jsonRsp1.getInt("begeniGonderiId") == Profilim.taggedPosts.get(j).getId()) {
                                            Profilim.taggedPosts.get(j).setLikeId(jsonRsp1.getInt("begeniId"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (externalProfile != null) {
                        DisaridanProfil.userList = new ArrayList<>();
                        for (int i = 0; i < jsonArrRsp1.length(); i++) {
                            currentExternalPost = new Track();
                            JSONObject jsonRsp1 = jsonArrRsp1.getJSONObject(i);
                            currentExternalPost.setId(jsonRsp1.getInt("gonderiId"));
                            currentExternalPost.setPostUrl(jsonRsp1.getString("gonderiUrl"));
                            // Track rows get the same fields as Playlist rows except the post
                            // date, which this branch does not set.
                            currentExternalPost.setLikeId(0);
                            currentExternalPost.setUserName(jsonRsp1.getString("kullaniciAdi"));
                            currentExternalPost.setProfilePhoto(jsonRsp1.getString("profil"));
                            currentExternalPost.setCommentCount(jsonRsp1.getInt("yorumSayisi"));
                            currentExternalPost.setLikeCount(jsonRsp1.getInt("begeniSayisi"));
                            currentExternalPost.setDescription(jsonRsp1.getString("aciklama"));
                            currentExternalPost.setCommentSetting(jsonRsp1.getInt("gonderiYorumAyari"));
                            currentExternalPost.setPostType(jsonRsp1.getInt("gonderiTip"));
                            currentExternalPost.setVideoUrl(jsonRsp1.getString("gonderiVideo"));
                            currentExternalPost.setText(jsonRsp1.getString("gonderiMetin"));
                            DisaridanProfil.userList.add(currentExternalPost);
                        }

                        // This follows the same id matching as the own-profile branch: the first
                        // post with begeniGonderiId receives begeniId.
                        strRsp1 = jsonRsp.getString("begeniler");
                        if (!strRsp1.equals("")) {
                            jsonArrRsp1 = new JSONArray(strRsp1);
                            if (jsonArrRsp1.length() > 0) {
                                for (int i = 0; i < jsonArrRsp1.length(); i++) {
                                    JSONObject jsonRsp1 = jsonArrRsp1.getJSONObject(i);
                                    for (int j = 0; j < DisaridanProfil.userList.size(); j++) {
                                        if (jsonRsp1.getInt("begeniGonderiId") == DisaridanProfil.userList.get(j).getId()) {
                                            DisaridanProfil.userList.get(j).setLikeId(jsonRsp1.getInt("begeniId"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (profile != null)
            return Profilim.taggedPosts;
        else
            return DisaridanProfil.userList;
    }

    @Override
    protected void onPostExecute(ArrayList strings) {
        // Dialog.dismiss can throw IllegalArgumentException once its window is no longer attached,
        // so that case is caught and only logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The views are not updated if the hosting activity is closing.
        if (profile != null && !profile.isFinishing()) {
            if (Profilim.taggedPosts != null) {
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                // A new adapter is built on every load and stored statically, so other code can
                // reach it, e.g. DeleteTagTask after removing a row.
                Profilim.taggedPostsAdapter = new PostAdapter2(profile, Profilim.taggedPosts, listView);
                listView.setAdapter(Profilim.taggedPostsAdapter);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        } else if (externalProfile != null && !externalProfile.isFinishing()) {
            if (DisaridanProfil.userList != null) {
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                DisaridanProfil.userListAdapter = new FeedAdapter(externalProfile, DisaridanProfil.userList, listView);
                listView.setAdapter(DisaridanProfil.userListAdapter);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is attached to whichever activity the constructor received.
        if (profile != null)
            progressDialog = new ProgressDialog(profile);
        else if (externalProfile != null)
            progressDialog = new ProgressDialog(externalProfile);
        progressDialog.setMessage("Fotoğraflar yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
