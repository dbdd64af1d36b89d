/*
 * Loads the signed-in member's own profile from the Profilim SOAP method behind a non-cancelable
 * progress dialog. It builds a list of Playlist posts directly in the activity's posts field,
 * along with follower, following, graf and pending counts and a privacy setting. onPostExecute
 * binds that list to the ListView through a new ProfileAdapter stored in the activity's
 * postsAdapter, or shows the empty layout when posts is null. CommentCloser later edits entries of
 * that same list and refreshes that adapter, so it depends on this task having finished.
 */
package app.task;

import Adapters.ProfileAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.Playlist;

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

public class ProfileLoader extends AsyncTask<Void,Object,ArrayList>
{
    private Profilim activity;
    RelativeLayout emptyLayout;
    private Playlist currentPost;
    /**
     * These stay "0", and privacySetting stays 0, unless the reply has at least one post, because
     * they are only read from post rows.
     */
    String followerCount="0", followingCount="0",graphCount="0", pendingFollowCount="0", pendingGraphCount="0";
    ListView listView;
    ProgressDialog progressDialog;
    int privacySetting = 0;

    public ProfileLoader(Profilim activity, ListView listView, RelativeLayout emptyLayout)
    {
        this.activity=activity;
        // Cleared up front so a load that fails before parsing leaves no earlier list to show.
        activity.posts = null;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
    }

    @Override
    protected ArrayList doInBackground(Void... params)
    {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"Profilim");
        request.addProperty("uyeId", SplashScreen.memberId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "Profilim",envelope);
            SoapPrimitive resp;
            try
            {
                resp = (SoapPrimitive)envelope.getResponse();
            }
            catch (Exception e)
            {
                // Returns before touching activity.posts, which stays null from the constructor,
                // so the empty layout is shown.
                return null;
            }
            JSONArray jsonArray = new JSONArray(resp.toString());
            JSONObject row = jsonArray.getJSONObject(0);

            //PROFİLİME AİT GONDERİLER VE BEGENILER
            JSONArray jsonArray2;
            // Index 0 is a placeholder Playlist with post type 0 and one empty image URL.
            // Positions in this list, such as CommentCloser's postIndex, therefore start at 1 for
            // real posts.
            activity.posts = new ArrayList<>();
            currentPost = new Playlist();
            currentPost.setPostType(0);
            String[] temp = new String[1];
            temp[0]="";
            currentPost.setImageUrls(temp);
            activity.posts.add(currentPost);

            String gonderiText = row.getString("gonderilerim");

            if(!gonderiText.equals(""))
            {
                jsonArray2 = new JSONArray(gonderiText);

                if(jsonArray2.length()>0)
                {
                    for (int i = 0; i < jsonArray2.length(); i++)
                    {
                        currentPost = new Playlist();
                        JSONObject row2 = jsonArray2.getJSONObject(i);

                        currentPost.setId(row2.getInt("gonderiId"));

                        // User name, photo and owner id come from SplashScreen rather than the
                        // reply, since every post on this screen belongs to the signed-in member.
                        currentPost.setUserName(SplashScreen.userName);

                        currentPost.setProfilePhoto(SplashScreen.profilePhotoUrl);
                        currentPost.setPostUrl(row2.getString("gonderiUrl"));

                        String[] k;
                        // A gonderiUrl with no "@" still splits into a one-element array, so k
                        // always has at least one entry.
                        k = row2.getString("gonderiUrl").split("@");
                        currentPost.setImageUrls(k);
                        currentPost.setImageIndex(0);

                        currentPost.setDescription(row2.getString("aciklama"));

                        // several URLs joined with "@" mark a post of type 4
                        if(k.length > 1)
                            currentPost.setPostType(4);
                        else
                            currentPost.setPostType(row2.getInt("gonderiTip"));

                        currentPost.setOwnerId(SplashScreen.memberId);

                        currentPost.setLikeId(0);
                        currentPost.setCommentCount(row2.getInt("yorumSayisi"));

                        currentPost.setLikeCount(row2.getInt("begeniSayisi"));
                        // The profile-wide counts are read from every post row and overwritten on
                        // each pass, so the last post's values are the ones passed to
                        // ProfileAdapter.
                        followingCount = row2.getString("takipEttiklerimSayisi");
                        followerCount = row2.getString("takipcilerimSayisi");
                        graphCount = row2.getString("graflarimSayisi");
                        pendingGraphCount = row2.getString("bekleyenGraflarimSayisi");
                        pendingFollowCount = row2.getString("bekleyenTakiplerimSayisi");
                        privacySetting = row2.getInt("gizlilikAyari");
                        currentPost.setCommentSetting(row2.getInt("gonderiYorumAyari"));

                        currentPost.setVideoUrl(row2.getString("gonderiVideo"));
                        currentPost.setText(row2.getString("gonderiMetin"));

                        currentPost.setPostDate(row2.getString("gonderiTarih"));
                        activity.posts.add(currentPost);
                    }

                    String begeniText = row.getString("begeniler");
                    JSONArray jsonArray3;

                    if(!begeniText.equals(""))
                    {
                        jsonArray3 = new JSONArray(begeniText);

                        if(jsonArray3.length()>0)
                        {
                            for (int i = 0; i < jsonArray3.length(); i++)
                            {
                                JSONObject row3 = jsonArray3.getJSONObject(i);

                                // Matches each like to the first post with the same id and sets
                                // its likeId; likes for ids not in the list are ignored.
                                for(int p=0; p<activity.posts.size();p++)
                                {
                                    if(row3.getInt("begeniGonderiId")==activity.posts.get(p).getId())
                                    {
                                        activity.posts.get(p).setLikeId(row3.getInt("begeniId"));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (XmlPullParserException|IOException|JSONException e)
        {
            e.printStackTrace();
            // Any error throws away the partly built list, so the screen shows the empty layout
            // instead of a partial profile.
            activity.posts = null;
        }

        return activity.posts;
    }

    @Override
    protected void onPostExecute(ArrayList list)
    {
        // Dismissing is skipped once the activity is destroyed, since its window is gone.
        if(progressDialog!=null && !activity.isDestroyed())
            progressDialog.dismiss();
        //PROFİL ACTİVİTY İÇERİK YÖNETİMİ
        if(!activity.isFinishing())
        {
            if (activity.posts != null)
            {
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);

                // LİST VİEW için ADAPTÖR OLUŞTURUYOR
                activity.postsAdapter = new ProfileAdapter(activity, activity.posts,listView,graphCount,followerCount,followingCount,pendingGraphCount,pendingFollowCount,privacySetting);
                listView.setAdapter(activity.postsAdapter);

                if(progressDialog!=null)
                    progressDialog.dismiss();
            }
            else
            {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Profilin yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
