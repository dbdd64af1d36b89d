package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import r.c.e.h_2;
import r.c.e.i_2;
import r.c.e.j_2;
import r.c.f.a;

/**
 * Deletes one of the member's comments and, on success, removes it from the shared
 * LoadCommentsTask list.
 */
public class DeleteCommentTask extends AsyncTask<Void, Object, String> {

	private Context context;

    int commentId;
    String text;
    int postId, itemIndex;

    ProgressDialog progressDialog;
	
	public DeleteCommentTask(Context context, int commentId, int postId, int itemIndex, String metin) {
		this.context = context;
        this.postId = postId;
        this.commentId = commentId;
        this.itemIndex = itemIndex;
        this.text = metin;
	}

	protected String doInBackground(Void...params) {

        h_2 request = new h_2(SplashScreen.baseUrl,"YorumSilKullanici");
        request.o("uyeId", SplashScreen.resultState);
        request.o("yorumId", commentId);
        request.o("gonderiId", postId);
        request.o("metin", text);
        j_2 envelope = new j_2(120);
        envelope.n = true;
        envelope.d(request);

        a ht = new a(SplashScreen.serviceUrl);
        ht.d = true;

        try {
            ht.d(SplashScreen.baseUrl+"YorumSilKullanici", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            return "";
        }

        i_2 r;
        try {
            r = (i_2)envelope.n();
        }
        catch(Exception e) {
            return null;
        }

        return r.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {
		if(progressDialog != null)
			progressDialog.dismiss();
		// Only the exact reply "Basarili" counts as success. Any other text, "" or null shows the
		// failure toast.
		if(result != null && result.equals("Basarili")) {
			// remove(int) shifts later comments down by one, so another task still holding a
			// higher itemIndex now points at the next comment.
			LoadCommentsTask.comments.remove(itemIndex);
			Toast.makeText(context, context.getResources().getString(R.string.txtYorumSilindi), Toast.LENGTH_SHORT).show();
			// Called after the removal so the adapter redraws from the shortened list.
			LoadCommentsTask.commentsAdapter.notifyDataSetChanged();
        }
		else
			Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Yorum siliniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
