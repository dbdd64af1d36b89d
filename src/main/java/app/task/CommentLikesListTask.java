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

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Loads the users who liked one comment into the static commentLikes and binds a LikersListAdapter
 * to the list view.
 */
public class CommentLikesListTask extends AsyncTask<Void, Object, ArrayList>{

	private Context context;
	
	public static ArrayList<LikeItem> commentLikes;
	
	LikeItem liker;
	
	ListView listView;
	
	public static LikersListAdapter adapter;
	
	ProgressDialog progressDialog;
	
	int commentId;
	
	public CommentLikesListTask(Context context, ListView listView, int commentId) {
		this.context = context;
		this.listView = listView;
		// The static list is reset here, so a failed load hides the list rather than showing a
		// previous comment's likers.
		commentLikes = null;
        this.commentId = commentId;
	}


	@Override
	protected ArrayList doInBackground(Void... params) {

        h_2 request = new h_2(SplashScreen.baseUrl,"YorumBegeniListesi");
        request.o("yorumId",commentId);
        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);
        a ht = new a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl+"YorumBegeniListesi", envelope);
            i_2 r;
            try {
                r = (i_2) envelope.n();
            }
            catch (Exception e) {
                return null;
            }
            JSONArray array = new JSONArray(r.toString());
            int len = array.length();

            // Sized to the reply. An empty array gives an empty list, which is bound rather than
            // hidden.
            commentLikes = new ArrayList<LikeItem>(len);
            for (int i = 0; i < len; i++) {
                liker = new LikeItem();
                JSONObject jsonobject = array.getJSONObject(i);
                // Backslashes are stripped from the user name before it is shown.
                liker.setUserName(jsonobject.getString("begeniUyeAdi").replace("\\", ""));
                liker.setProfileUrl(jsonobject.getString("begeniUyeProfil"));
                liker.setMemberId(jsonobject.getInt("begeniUyeId"));

                commentLikes.add(liker);
            }
        }
        catch (XmlPullParserException | IOException | JSONException e) {
            // A JSON error partway through keeps the likers parsed so far, and they are still
            // shown.
            e.printStackTrace();
        }
		
		
		return commentLikes;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		if(progressDialog != null)
			progressDialog.dismiss();
		// This checks the static field rather than result, though both hold the same list.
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
