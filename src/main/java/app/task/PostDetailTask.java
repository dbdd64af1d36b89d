/*
 * Loads a single post by id through the "GonderiDetay" SOAP call and hands it to the GonderiDetay
 * activity. While it runs, a blocking progress dialog is shown. The result is kept in the static
 * posts field, which is reset to null on each run. onPostExecute reads that field rather than its
 * argument and binds the post, or opens Bildirimlerim when no post was read.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.model.Post;

import izm.yazilim.paragraf.Bildirimlerim;
import izm.yazilim.paragraf.GonderiDetay;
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

//Service call class
public class PostDetailTask extends AsyncTask<Void, Object, ArrayList> {

    private GonderiDetay activity;
    int postId;
    ProgressDialog progressDialog;
    /**
     * Static and shared with other code; null or empty after a run means no post was read.
     */
    public static ArrayList<Post> posts;
    private Post post;

    public PostDetailTask(GonderiDetay activity, int postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Create request
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "GonderiDetay");

        //Property which holds input parameters
        request.addProperty("gonderiId", postId);
        request.addProperty("uyeId", SplashScreen.memberId);

        //Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;

        //Attach request to envelope
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        // Cleared before the call so a failed request leaves posts null, which onPostExecute turns
        // into navigation to Bildirimlerim.
        posts = null;

        try {
            transport.call(SplashScreen.baseUrl + "GonderiDetay", envelope);

            SoapPrimitive response;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                // A reply that cannot be cast to SoapPrimitive returns null, and posts stays null.
                return null;
            }

            String result = response.toString();

            JSONArray jsonRootObject = new JSONArray(result);

            int length = jsonRootObject.length();

            // Sized from the array length even though at most one post is added. If the array is
            // empty, getJSONObject(0) throws JSONException and posts is left empty.
            posts = new ArrayList<>(length);

            //Only the first entry is read
            JSONObject jsonObject = jsonRootObject.getJSONObject(0);
            post = new Post();
            post.setId(jsonObject.getInt("gonderiId"));
            post.setUserName(jsonObject.getString("uyeKullaniciAdi"));
            post.setProfilePhoto(jsonObject.getString("uyeProfil"));
            post.setPostUrl(jsonObject.getString("gonderiUrl"));

            // Splitting gonderiUrl on '@' gives the image URLs; the piece count picks the post
            // type below.
            String[] newTags = jsonObject.getString("gonderiUrl").split("@");
            post.setImageUrls(newTags);

            post.setImageIndex(0);
            post.setLikeCount(jsonObject.getInt("begeniSayisi"));
            post.setCommentCount(jsonObject.getInt("yorumSayisi"));
            post.setLikeId(jsonObject.getInt("begendimMi"));
            post.setMemberId(jsonObject.getInt("uyeId"));
            post.setDescription(jsonObject.getString("aciklama"));
            post.setCommentSetting( jsonObject.getInt("gonderiYorumAyari"));

            // For example, "x@y" gives two entries and type 4; a URL without '@' keeps the
            // server's gonderiTip.
            if (newTags.length>1){
                post.setPostType(4);
            }else{
                post.setPostType(jsonObject.getInt("gonderiTip"));
            }

            post.setVideoUrl(jsonObject.getString("gonderiVideo"));
            post.setText(jsonObject.getString("gonderiMetin"));
            post.setPostDate(jsonObject.getString("gonderiTarih"));

            posts.add(post);

        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }

        // Null when the call or the cast failed; empty when parsing failed before the post was
        // added.
        return posts;
    }

    @Override
    protected void onPostExecute(ArrayList result) {

        // All UI work, including dismissing the dialog, is skipped while the activity is
        // finishing.
        if (!activity.isFinishing()) {
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
            // Both null and empty mean no post; bindPost receives the whole list.
            if (posts!=null && posts.size()>0) {
                activity.bindPost(posts);
            }else {
                // CLEAR_TOP removes activities above an existing Bildirimlerim, and NEW_TASK
                // allows starting it outside an existing task.
                Intent intent = new Intent(activity, Bildirimlerim.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }

    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The dialog is indeterminate and cannot be cancelled, so it stays up until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Gönderi yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
