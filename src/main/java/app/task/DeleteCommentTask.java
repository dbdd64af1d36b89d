/*
 * Deletes one of the member's comments through the "YorumSilKullanici" operation, sending member
 * id, comment id, post id and the comment text. On a "Basarili" reply it removes the comment from
 * the shared list kept by LoadCommentsTask and refreshes that list's adapter. A progress dialog
 * stays up from onPreExecute until onPostExecute closes it and shows the result toast.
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

public class DeleteCommentTask extends AsyncTask<Void, Object, String> {

	private Context context;

    int commentId;
    String text;
    /**
     * itemIndex is the comment's position in LoadCommentsTask.comments. It must still point at the
     * same comment when the reply arrives, because removal is by index.
     */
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

        SoapObject request = new SoapObject(SplashScreen.baseUrl,"YorumSilKullanici");
        request.addProperty("uyeId", SplashScreen.memberId);
        request.addProperty("yorumId", commentId);
        request.addProperty("gonderiId", postId);
        request.addProperty("metin", text);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            ht.call(SplashScreen.baseUrl+"YorumSilKullanici", envelope);
        }
        catch(XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A transport failure returns "" and an unreadable reply returns null. Both reach the
            // failure toast, since only an exact "Basarili" counts as success.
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
		if(result != null && result.equals("Basarili")) {
			// remove(int) shifts every later comment down by one. The adapter is notified after
			// the removal so the list redraws from the shortened data.
			LoadCommentsTask.comments.remove(itemIndex);
			Toast.makeText(context, context.getResources().getString(R.string.txtYorumSilindi), Toast.LENGTH_SHORT).show();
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
