/*
 * Fetches the comments of one post through the Yorumlar call, parses the JSON array reply into
 * Media objects and binds them to the given ListView with a new CommentAdapter. When nothing could
 * be loaded, it shows emptyLayout instead. A non-cancelable progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute. The list and adapter live in static fields that
 * other code can reach. onPostExecute reads the static list rather than the returned value, so
 * creating another task before this one finishes resets what it will show.
 */
package app.task;

import Adapters.CommentAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.Media;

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

public class LoadCommentsTask extends AsyncTask<Void, Object, ArrayList> {

    private Context context;
    ProgressDialog progressDialog;
    ListView listView;
    private RelativeLayout emptyLayout;

    int postId;
    Media currentComment;
    /**
     * Each constructor sets this to null, so it is non-null only after a reply has been parsed.
     */
    public static ArrayList<Media> comments;
    public static CommentAdapter commentsAdapter;

    public LoadCommentsTask(Context context, ListView listView, int postId, RelativeLayout emptyLayout) {
        this.context = context;
        this.listView = listView;
        comments = null;
        this.postId = postId;
        this.emptyLayout = emptyLayout;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "Yorumlar");
        request.addProperty("gonderiId", postId);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SplashScreen.baseUrl + "Yorumlar", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // The static list, which the constructor cleared, is returned here, so a transport
            // failure normally leads to the empty view.
            return comments;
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
            int length = jsonArrRsp.length();
            // An empty reply array "[]" gives an empty list, not null, so the list view is shown
            // with no rows.
            comments = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                currentComment = new Media();
                JSONObject jsonRsp = jsonArrRsp.getJSONObject(i);
                // Every backslash character is removed, e.g. a\b becomes ab. The same applies to
                // the content below.
                currentComment.setUserName(jsonRsp.getString("yorumUyeAdi").replace("\\", ""));
                currentComment.setProfilePhoto(jsonRsp.getString("yorumUyeGorsel"));
                currentComment.setContent(jsonRsp.getString("yorumIcerik").replace("\\", ""));
                currentComment.setCommentDate(jsonRsp.getString("yorumTarihi"));
                currentComment.setCommentId(jsonRsp.getInt("yorumId"));
                currentComment.setMemberId(jsonRsp.getInt("yorumUyeId"));
                currentComment.setMyLikeId(jsonRsp.getInt("ybId"));
                currentComment.setLikeCount(jsonRsp.getInt("ybSayisi"));
                comments.add(currentComment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    @Override
    protected void onPostExecute(ArrayList strings) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (comments == null) {
            listView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            commentsAdapter = new CommentAdapter(context, comments, listView, postId);
            listView.setAdapter(commentsAdapter);
            // This scrolls to the newest entry at the end, e.g. with 5 comments it selects
            // position 4.
            listView.setSelection(comments.size() - 1);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Yorumlar yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
