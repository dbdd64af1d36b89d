/*
 * Runs one SOAP 1.2 request, carrying the current member id, on a worker thread and parses the
 * reply, a JSON array, one row per Post. The parsed list is published through the static
 * SplashScreen.feedPosts. onPostExecute decides whether to navigate by reading that static list,
 * not its result argument. SplashScreen.baseUrl, serviceUrl and memberId are read on the worker
 * thread, so they must be set before execute is called.
 */
package app.task;

import android.content.Intent;
import android.os.AsyncTask;

import app.model.Post;
import izm.yazilim.paragraf.Akis;
import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.SplashScreen;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the user's feed through "Akis" into the static SplashScreen.feedPosts, then opens the Akis
 * screen once it is filled.
 */
public class FeedLoadTask extends AsyncTask<Void, Object, ArrayList> {
    /**
     * Reassigned for every row in doInBackground. After a run it refers to the last Post added, or
     * to a half-filled Post if a JSON error stopped the loop.
     */
    private Post post;
    private Akis2 activity;

    public FeedLoadTask(Akis2 activity)
    {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Başlık ve path ayarlamaları
        SoapObject key = new SoapObject(SplashScreen.baseUrl, "Akis");

        //Gönderilecek parametreler
        key.addProperty("uyeId", SplashScreen.memberId);

        //Zarf oluşturma
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet makes ksoap2 encode the request in the form .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(key);

        //HTTP
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;

        try {
            // The SOAPAction is the namespace plus the operation name, so it must stay in step
            // with the "Akis" name given to the SoapObject above.
            transport.call(SplashScreen.baseUrl + "Akis", envelope);

        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Returns whatever SplashScreen.feedPosts already holds. If that is non-null, the feed
            // still opens with it.
            return SplashScreen.feedPosts;
        }

        SoapPrimitive response;
        try {
            // The reply must be a single primitive string holding JSON. A complex reply or a fault
            // makes this throw and returns null, but onPostExecute ignores the result and checks
            // SplashScreen.feedPosts, so an older non-null list still opens the feed.
            response = (SoapPrimitive)envelope.getResponse();
        } catch (Exception e) {
            return null;
        }

        try {
            String output = response.toString();

            JSONArray outputResults = new JSONArray(output);
            int numberOfOutputs = outputResults.length();
            // The rows are read into a new list that replaces SplashScreen.feedPosts only when all
            // were read, so a JSON error partway through keeps the previous list.
            ArrayList<Post> items = new ArrayList<Post>(numberOfOutputs);

            for(int i = 0; i < numberOfOutputs; i++) {
                post = new Post();

                JSONObject resultRow = outputResults.getJSONObject(i);
                post.setId(resultRow.getInt("gonderiId"));
                post.setUserName(resultRow.getString("uyeKullaniciAdi"));

                post.setProfilePhoto(resultRow.getString("uyeProfil"));
                post.setPostUrl(resultRow.getString("gonderiUrl"));
                String[] tags = resultRow.getString("gonderiUrl").split("@");
                post.setImageUrls(tags);
                // Every post starts on its first image.
                post.setImageIndex(0);
                post.setLikeCount(resultRow.getInt("begeniSayisi"));
                post.setCommentCount(resultRow.getInt("yorumSayisi"));
                post.setLikeId(resultRow.getInt("begendimMi"));
                post.setMemberId(resultRow.getInt("uyeId"));
                post.setDescription(resultRow.getString("aciklama"));

                //Birden fazla URL içeren gönderiler tip 4 olur
                if(tags.length > 1)
                    post.setPostType(4);

                else
                    post.setPostType(resultRow.getInt("gonderiTip"));

                post.setVideoUrl(resultRow.getString("gonderiVideo"));
                post.setText(resultRow.getString("gonderiMetin"));
                post.setCommentSetting(resultRow.getInt("gonderiYorumAyari"));
                post.setPostDate(resultRow.getString("gonderiTarih"));
                post.setMemberTitle(resultRow.getString("uyeUnvan"));

                items.add(post);
            }
            SplashScreen.feedPosts = items;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSON error this is the list from an earlier load, which may be null.
        return SplashScreen.feedPosts;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // Starting Akis is skipped when the launching Akis2 is closing, or when no feed was ever
        // loaded.
        if(!activity.isFinishing() && SplashScreen.feedPosts != null) {
            Intent anasayfa = new Intent(activity, Akis.class);
            // CLEAR_TOP removes activities above an existing Akis instance in the back stack.
            anasayfa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            anasayfa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(anasayfa);
        }
    }
}
