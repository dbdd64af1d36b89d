/*
 * Fetches the members who liked one comment and shows them in a ListView through
 * LikersListAdapter. onPreExecute opens a progress dialog. doInBackground calls the
 * "YorumBegeniListesi" operation and parses the JSON array reply into the static commentLikes
 * list. onPostExecute closes the dialog, then either binds a new static adapter or hides the list.
 */
package app.task;

import Adapters.LikersListAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import izm.yazilim.paragraf.SplashScreen;
import app.model.LikeItem;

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

public class CommentLikesListTask extends AsyncTask<Void, Object, ArrayList>{

	private Context context;
	
	/**
	 * The constructor resets this static list to null, so a failed load leaves it null instead of
	 * showing likers from an earlier comment.
	 */
	public static ArrayList<LikeItem> commentLikes;
	
	/**
	 * Reused as a scratch reference; every loop pass assigns a new LikeItem, so list entries are
	 * distinct objects.
	 */
	LikeItem liker;
	
	ListView listView;
	
	public static LikersListAdapter adapter;
	
	ProgressDialog progressDialog;
	
	int commentId;
	
	public CommentLikesListTask(Context context, ListView listView, int commentId) {
		this.context = context;
		this.listView = listView;
		commentLikes = null;
        this.commentId = commentId;
	}


	@Override
	protected ArrayList doInBackground(Void... params) {

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"YorumBegeniListesi");
        request.addProperty("yorumId",commentId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"YorumBegeniListesi", envelope);
            SoapPrimitive r;
            try {
                r = (SoapPrimitive) envelope.getResponse();
            }
            catch (Exception e) {
                return null;
            }
            // Each element needs begeniUyeAdi, begeniUyeProfil and begeniUyeId. Backslashes are
            // stripped from the name before it is stored.
            JSONArray array = new JSONArray(r.toString());
            int len = array.length();

            // If a later element fails to parse, the JSONException is caught after this list
            // exists. onPostExecute then still shows the entries read before the error.
            commentLikes = new ArrayList<LikeItem>(len);
            for (int i = 0; i < len; i++) {
                liker = new LikeItem();
                JSONObject jsonobject = array.getJSONObject(i);
                liker.setUserName(jsonobject.getString("begeniUyeAdi").replace("\\", ""));
                liker.setProfileUrl(jsonobject.getString("begeniUyeProfil"));
                liker.setMemberId(jsonobject.getInt("begeniUyeId"));

                commentLikes.add(liker);
            }
        }
        catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
        }
		
		
		// Still null here when the reply could not be read, or when the call threw before the list
		// was created.
		return commentLikes;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		if(progressDialog != null)
			progressDialog.dismiss();
		// The check reads the static field rather than result; both refer to the same list at this
		// point.
		if(commentLikes == null)
			listView.setVisibility(View.INVISIBLE);
		else {
			adapter = new LikersListAdapter(context, commentLikes, listView);
			listView.setAdapter(adapter);
		}
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Beğenenler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
