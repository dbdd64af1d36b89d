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

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

//Service call class
public class PostDetailTask extends AsyncTask<Void, Object, ArrayList> {

    private GonderiDetay activity;
    int postId;
    ProgressDialog progressDialog;
    public static ArrayList<Post> posts;
    private Post post;

    public PostDetailTask(GonderiDetay activity, int postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        //Create request
        h_2 request = new h_2(SplashScreen.baseUrl, "GonderiDetay");

        //Property which holds input parameters
        request.o("gonderiId", postId);
        request.o("uyeId", SplashScreen.resultState);

        //Create envelope
        j_2 envelope = new j_2(120);
        envelope.n = true;

        //Attach request to envelope
        envelope.d(request);

        a transport = new a(SplashScreen.serviceUrl);
        transport.d = true;

        try {
            transport.d(SplashScreen.baseUrl + "GonderiDetay", envelope);

            i_2 response;
            try {
                response = (i_2) envelope.n();
            } catch (Exception e) {
                return null;
            }

            String result = response.toString();

            JSONArray jsonRootObject = new JSONArray(result);

            int length = jsonRootObject.length();

            posts = new ArrayList<>(length);

            //Only the first entry is read
            JSONObject jsonObject = jsonRootObject.getJSONObject(0);
            post = new Post();
            post.setId(jsonObject.getInt("gonderiId"));
            post.setCaption(jsonObject.getString("uyeKullaniciAdi"));
            post.setThumbnail(jsonObject.getString("uyeProfil"));
            post.setAuthor(jsonObject.getString("gonderiUrl"));

            String[] newTags = jsonObject.getString("gonderiUrl").split("@");
            post.setTags(newTags);

            post.setHeight(0);
            post.setReplyCount(jsonObject.getInt("begeniSayisi"));
            post.setRating(jsonObject.getInt("yorumSayisi"));
            post.setShareCount(jsonObject.getInt("begendimMi"));
            post.setDuration(jsonObject.getInt("uyeId"));
            post.setWidth( jsonObject.getInt("gonderiYorumAyari"));

            if (newTags.length>1){
                post.setPosition(4);
            }else{
                post.setPosition(jsonObject.getInt("gonderiTip"));
            }

            post.setSource(jsonObject.getString("gonderiVideo"));
            post.setDate(jsonObject.getString("gonderiMetin"));
            post.setUrl(jsonObject.getString("gonderiTarih"));

            posts.add(post);

        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }

        return posts;
    }

    @Override
    protected void onPostExecute(ArrayList result) {

        if (!activity.isFinishing()) {
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
            if (posts!=null && posts.size()>0) {
                activity.bindPost(posts);
            }else {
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

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Gönderi yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
