/*
 * Sends a like action for one comment through the "YorumBegeniIslemi" operation and applies the
 * reply to the matching entry in LoadCommentsTask.comments. The request carries ybId, the like
 * value the caller passed in. A reply of the form "Basarili_<n>" gives the new value, which is
 * stored as the comment's like id and decides whether the like count goes down or up. The shared
 * adapter then refreshes.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LikeCommentTask extends AsyncTask<Void, Object, String> {

	private Context context;

    int commentId;

    /**
     * Taken from the constructor's beğenDeğer and sent unchanged as "ybId".
     */
    int ybId;
    /**
     * itemIndex must be a valid position in LoadCommentsTask.comments when the reply arrives,
     * because every update below goes through get(itemIndex).
     */
    int postId, itemIndex;

    ProgressDialog progressDialog;
	
	public LikeCommentTask(Context context, int commentId, int postId, int itemIndex, int beğenDeğer) {
		this.context = context;
        this.postId = postId;
        this.commentId = commentId;
        this.itemIndex = itemIndex;
        this.ybId = beğenDeğer;
    }

	@Override
	protected String doInBackground(Void...params) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl,"YorumBegeniIslemi");

        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("yorumId", commentId);
        request.addProperty("gonderiId", postId);
        request.addProperty("ybId",ybId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"YorumBegeniIslemi", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            // "" on a transport failure and null on an unreadable reply both lead to the failure
            // toast below.
            return "";
        }

        SoapPrimitive r;
        try {
            r = (SoapPrimitive)envelope.getResponse();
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

        // contains is used rather than equals because the success reply carries a number after
        // "Basarili_". For example, "Basarili_27" parses to 27 and becomes the comment's like id.
        if(result != null && result.contains("Basarili")) {
            int newBeğenDeğer = Integer.parseInt(result.replace("Basarili_",""));
            LoadCommentsTask.comments.get(itemIndex).setMyLikeId(newBeğenDeğer);
            // A value of 0 lowers the like count by one and any other value raises it. A count of 5
            // with "Basarili_0" becomes 4.
            if(newBeğenDeğer == 0)
                LoadCommentsTask.comments.get(itemIndex).setLikeCount(LoadCommentsTask.comments.get(itemIndex).getLikeCount()-1);
            else
                LoadCommentsTask.comments.get(itemIndex).setLikeCount(LoadCommentsTask.comments.get(itemIndex).getLikeCount()+1);

            // Notifying after both setters redraws the row once, with the new like id and count
            // together.
            LoadCommentsTask.commentsAdapter.notifyDataSetChanged();
        }
        else
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
