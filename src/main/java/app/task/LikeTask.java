/*
 * Sends one like or unlike to the SOAP Begen operation and applies the server's reply to the
 * caller's model. doInBackground returns the raw reply text, "Basarisiz" when the transport fails,
 * or null when the reply can't be read. onPostExecute turns a numeric reply into the new like id
 * on whichever holder was given, then refreshes the matching adapter or the detail view and
 * re-enables the count view. The detail case works through the static PostDetailTask.posts list,
 * so that list must already hold the post at index 0.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Playlist;
import app.model.Post;
import app.model.Track;

import izm.yazilim.paragraf.GonderiDetay;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends a like or unlike and shows the returned count on whichever holder was passed in. Each
 * constructor sets exactly one of feedPost, foreignPost, ownPost or detailView, and
 * onPostExecute checks them in that order.
 */
public class LikeTask extends AsyncTask<Void, Integer, String>
{
	private Context context;	
	GonderiDetay detailView;
	RelativeLayout layout;
	Post feedPost;
	Track foreignPost;
	Playlist ownPost;
	TextView countView;
	
	int postId;
	int likeState;
	int likeId;
	int ownerId;
	
	/**
	 * Holder for a feed row. The other three constructors differ only in which holder they set.
	 */
	public LikeTask(Context context, int postId, int likeState, int likeId, Post feedPost, TextView countView, int ownerId){
		this.context = context;
		this.postId = postId;
		this.likeState = likeState;
		this.likeId = likeId;
		this.feedPost = feedPost;
		this.countView = countView;
		this.ownerId = ownerId;
	}
	public LikeTask(Context context, int postId, int likeState, int likeId, Track foreignPost, TextView countView, int ownerId){
		this.context = context;
		this.postId = postId;
		this.likeState = likeState;
		this.likeId = likeId;
		this.foreignPost = foreignPost;
		this.countView = countView;
		this.ownerId = ownerId;
	}
	public LikeTask(Context context, int postId, int likeState, int likeId, Playlist ownPost, TextView countView, int ownerId){
		this.context = context;
		this.postId = postId;
		this.likeState = likeState;
		this.likeId = likeId;
		this.ownPost = ownPost;
		this.countView = countView;
		this.ownerId = ownerId;
	}
	/**
	 * Here the holder comes fourth, before likeId, unlike the fifth position the holder takes in
	 * the other constructors, so callers must keep this order.
	 */
	public LikeTask(Context context, int postId, int likeState, GonderiDetay detailView, int likeId, TextView countView, int ownerId){
		this.context = context;
		this.postId = postId;
		this.likeState = likeState;
		this.detailView = detailView;
		this.likeId = likeId;
		this.countView = countView;
		this.ownerId = ownerId;
	}
	@Override
	protected String doInBackground(Void... params) {		
		
			SoapObject task = new SoapObject(SplashScreen.baseUrl, "Begen");

			// The acting member and user name come from SplashScreen, while ownerId identifies the
			// post's owner, sent as gonderiUyeId.
			task.addProperty("uyeId", SplashScreen.memberId);
			task.addProperty("gonderiId", postId);
			task.addProperty("begeniDurumu", likeState);
			task.addProperty("begeniId", likeId);
			task.addProperty("gonderiUyeId", ownerId);
			task.addProperty("benimUyeAdim", SplashScreen.userName);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(task);	    
		    HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		    transport.debug = true;
		    try{
		    	transport.call(SplashScreen.baseUrl+"Begen", envelope);
		      } catch(XmlPullParserException | IOException e){
		    	  e.printStackTrace();
		    	  // This sentinel is kept apart from null: onPostExecute shows a failure toast for
		    	  // it but does nothing at all for null.
		    	  return "Basarisiz";
		      }
		    SoapPrimitive response;
		    try{
		   	    response = (SoapPrimitive) envelope.getResponse();
		    } catch (Exception e) {
				return null;
			}
		    
		    return response.toString();
	}
	
	@Override
    protected void onPostExecute(String result) {
		
		// A null result skips every step, including re-enabling countView, so the view keeps
		// whatever state the caller left it in.
		if(result != null){
			if(result.equals("Basarisiz")){
				Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
			} 
			else{
				// "BegeniVar" leaves the model untouched but still reaches the re-enable step at
				// the end.
				if(result.equals("BegeniVar")){

				}
				else{ 
					// Any other reply must parse as an integer; otherwise parseInt throws on the
					// main thread. A reply of 0 clears the stored like id, and a value such as 57
					// becomes the new one.
					if(Integer.parseInt(result) == 0 )
					{
						if(feedPost!=null) {
							feedPost.setLikeId(0);
						} else if(foreignPost!=null) {
							foreignPost.setLikeId(0);
						} else if(ownPost!=null) {
							ownPost.setLikeId(0);
						} else if(detailView!=null) {
							// result is "0" on this branch, so the detail post's like id is set to
							// 0 before the view is rebound from the shared list.
							PostDetailTask.posts.get(0).setLikeId(Integer.parseInt(result));
							detailView.bindPost(PostDetailTask.posts);
						}
					}	
					else
					{
						if(feedPost!=null) {
							feedPost.setLikeId(Integer.parseInt(result));
						} else if(foreignPost!=null) {
							foreignPost.setLikeId(Integer.parseInt(result));
						} else if(ownPost!=null) {
							ownPost.setLikeId(Integer.parseInt(result));
						} else if(detailView!=null) {
							PostDetailTask.posts.get(0).setLikeId(Integer.parseInt(result));
							detailView.bindPost(PostDetailTask.posts);
						}
					}
					
					// Feed and profile rows live in shared adapters, which must be notified to
					// redraw the changed count. The detail view was already rebound, and
					// feedPost gets no adapter refresh here.
					if(foreignPost!=null) {
						if(ForeignProfileLoader.adapter != null)
							ForeignProfileLoader.adapter.notifyDataSetChanged();
					} else if(ownPost!=null) {
						Profilim.postsAdapter.notifyDataSetChanged();
					}
				}		 
			}
			
			// This runs for every non-null result, including "Basarisiz".
			if(countView!=null){
				countView.setEnabled(true);
			}
			if(layout!=null){
				layout.setEnabled(true);
			}
		}		    
    }	
}
