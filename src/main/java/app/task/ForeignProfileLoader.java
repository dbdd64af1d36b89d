/*
 * Loads another member's profile through the DisaridanProfil SOAP method while a non-cancelable
 * progress dialog shows. It turns the JSON reply into Track items held in the static posts field
 * and binds them to the given ListView through a FeedAdapter2, which is kept in the static adapter
 * field. onPreExecute shows the dialog, doInBackground fetches and parses, and onPostExecute
 * dismisses the dialog and either fills the list or shows a toast and returns to Akis2 when the
 * viewer is blocked or loading failed. Follow and block states are left in static fields after the
 * run.
 */
package app.task;

import Adapters.FeedAdapter2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.model.Track;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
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

public class ForeignProfileLoader extends AsyncTask<Void,Object,ArrayList>
{
    private DisaridanProfil activity;
    RelativeLayout emptyLayout;
    /**
     * Static, so this list is shared by every instance and by outside code. The constructor resets
     * it to null, so a failure before parsing starts leaves it null rather than holding an earlier
     * profile's posts.
     */
    public static ArrayList<Track> posts;
    public static FeedAdapter2 adapter;
    private Track currentPost;
    /**
     * These defaults reach FeedAdapter2 unchanged when the reply has no sayilar rows.
     */
    String followerCount="0", followingCount="0",graphCount="0";
    int graphStatus=0,graphId=0;
    ListView listView;
    ProgressDialog progressDialog;
    int userId;
    public static int followState, blockState;

    public ForeignProfileLoader(DisaridanProfil activity, ListView listView, RelativeLayout emptyLayout, int userId)
    {
        this.activity=activity;
        posts=null;
        this.listView=listView;
        this.emptyLayout = emptyLayout;
        this.userId=userId;
        followState = 0;
    }

    @Override
    protected ArrayList doInBackground(Void... params)
    {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"DisaridanProfil");

        request.addProperty("uyeId", userId);
        request.addProperty("benimUyeId", SplashScreen.memberId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SplashScreen.baseUrl + "DisaridanProfil",envelope);

            SoapPrimitive resp;
            try
            {
                // A missing or non-primitive response returns null, which onPostExecute handles as
                // a load failure.
                resp = (SoapPrimitive)envelope.getResponse();
            }
            catch (Exception e)
            {
                return null;
            }
            String response = resp.toString();
            ArrayList<String> tempPost;

            // the profile owner has blocked this user
            if(response.equals("Engel"))
            {
                // The marker goes into a one-element list so it can pass through the ArrayList
                // result type; onPostExecute looks for it in element 0.
                tempPost = new ArrayList<>();
                tempPost.add(response);
                return tempPost;
            }
            else
            {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject row = jsonArray.getJSONObject(0);

                //PROFİLİME AİT GONDERİLER VE BEGENILER
                JSONArray jsonArray2;
                // Index 0 is a placeholder Track with post type 0 and one empty image URL. Real
                // posts start at index 1, and the list is never empty once parsing gets this far.
                posts = new ArrayList<>();
                currentPost = new Track();
                currentPost.setPostType(0);
                String[] temp = new String[1];
                temp[0]="";
                currentPost.setImageUrls(temp);
                posts.add(currentPost);

                // gonderiler is a JSON array encoded as a string. An empty string means no posts,
                // and in that case begeniler is not read either, because the likes are handled
                // inside this branch.
                String gonderiText = row.getString("gonderiler");

                if(!gonderiText.equals(""))
                {
                    jsonArray2 = new JSONArray(gonderiText);

                    if(jsonArray2.length()>0)
                    {
                        for (int i = 0; i < jsonArray2.length(); i++)
                        {
                            currentPost = new Track();
                            JSONObject row2 = jsonArray2.getJSONObject(i);

                            currentPost.setId(row2.getInt("gonderiId"));
                            currentPost.setPostUrl(row2.getString("gonderiUrl"));
                            // Splitting "a@b" gives two URLs; a value with no "@", even an empty
                            // one, still gives a one-element array, so k is never empty.
                            String[] k = row2.getString("gonderiUrl").split("@");
                            currentPost.setImageUrls(k);
                            currentPost.setImageIndex(0);

                            currentPost.setOwnerId(userId);

                            currentPost.setLikeId(0);
                            currentPost.setCommentCount(row2.getInt("yorumSayisi"));

                            currentPost.setLikeCount(row2.getInt("begeniSayisi"));

                            currentPost.setDescription(row2.getString("aciklama"));
                            currentPost.setCommentSetting(row2.getInt("gonderiYorumAyari"));

                            // several URLs joined with "@" mark a post of type 4
                            if(k.length > 1)
                                currentPost.setPostType(4);
                            else
                                currentPost.setPostType(row2.getInt("gonderiTip"));

                            currentPost.setVideoUrl(row2.getString("gonderiVideo"));
                            currentPost.setText(row2.getString("gonderiMetin"));
                            currentPost.setPostDate(row2.getString("gonderiTarih"));
                            posts.add(currentPost);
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

                                    // Linear search for the post whose id matches begeniGonderiId.
                                    // Only the first match gets the likeId, and a like for an id
                                    // not in the list is ignored. The cost grows with likes times
                                    // posts.
                                    for(int p=0; p<posts.size();p++)
                                    {
                                        if(row3.getInt("begeniGonderiId")==posts.get(p).getId())
                                        {
                                            posts.get(p).setLikeId(row3.getInt("begeniId"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                String istatistikText = row.getString("sayilar");
                JSONArray jsonArray4;

                if(!istatistikText.equals(""))
                {
                    jsonArray4 = new JSONArray(istatistikText);

                    if(jsonArray4.length()>0)
                    {
                        // Each row overwrites the counts, so with several rows the last one wins.
                        for (int i = 0; i < jsonArray4.length(); i++)
                        {
                            JSONObject row4 = jsonArray4.getJSONObject(i);

                            followingCount = row4.getString("takip");
                            followerCount = row4.getString("takipci");
                            graphCount = row4.getString("graf");
                            graphStatus = row4.getInt("grafGenelDurum");
                            graphId = row4.getInt("grafId");
                        }
                    }
                }

                // These are read after the posts and counts, so a JSON error earlier leaves
                // followState at the 0 set by the constructor.
                followState = Integer.parseInt(row.getString("takip"));
                blockState = Integer.parseInt(row.getString("engel"));
            }
        }
        catch (XmlPullParserException|IOException|JSONException e)
        {
            // Errors are only logged. Whatever posts holds at that point is still returned, so an
            // error midway hands a partly built list to onPostExecute.
            e.printStackTrace();
        }

        return posts;
    }

    @Override
    protected void onPostExecute(ArrayList list)
    {
        // All UI work, dismissing the dialog included, is skipped once the activity is finishing.
        if(!activity.isFinishing())
        {
            if(progressDialog!=null)
                progressDialog.dismiss();

            if (list!=null)
            {
                // A list holding the "Engel" marker means the viewer is blocked; otherwise element
                // 0 is the placeholder Track.
                if(!list.get(0).toString().equals("Engel"))
                {
                    // 0 is the initial value, so the activity is only told about a graf status
                    // that the reply set to something other than 0.
                    if(graphStatus!=0)
                        activity.setGrafStatus(graphStatus,graphId);

                    if (posts != null)
                    {
                        emptyLayout.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        // LİST VİEW için ADAPTÖR OLUŞTURUYOR
                        adapter = new FeedAdapter2(activity, posts, listView,graphCount,followerCount,followingCount);
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    Toast.makeText(activity, activity.getResources().getString(R.string.engelli),Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP with NEW_TASK returns to an existing Akis2 and drops the screens
                    // above it, so Back does not lead to the blocked profile.
                    Intent i = new Intent(activity, Akis2.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                }
            }
            else
            {
                // A null result means the response could not be read; the user gets the generic
                // failure toast and is sent back to Akis2 the same way.
                Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
                Intent i = new Intent(activity, Akis2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Profil yükleniyor...");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it; only onPostExecute does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
