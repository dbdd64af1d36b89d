/*
 * Loads the users who liked a given post through the SOAP Begenenler operation and shows them in a
 * ListView. A progress dialog covers the call. The parsed list goes into the static likers field,
 * and onPostExecute binds a new LikerAdapter from it or hides the list when it is null. The
 * constructor clears likers, so a failed run never shows an earlier post's likers.
 */
package app.task;

import Adapters.LikerAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import app.model.LikeItem;

import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LikersLoadTask extends AsyncTask<Void, Object, ArrayList>
{
	public static ArrayList<LikeItem> likers;
    LikeItem liker;
	private Context context;	
	public static LikerAdapter likersAdapter;
	ListView listView;
	ProgressDialog progressDialog;
	int postId;
	
	public LikersLoadTask(Context context, ListView listView, int postId){
		this.context = context;
		this.listView = listView;
		likers = null;
		this.postId = postId;
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) 
	{		
		SoapObject task = new SoapObject(SplashScreen.baseUrl, "Begenenler");
		task.addProperty("gonderiId", postId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(task);
	      HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
	      transport.debug = true;
	      try{	 	    	
	          transport.call(SplashScreen.baseUrl+"Begenenler", envelope);
	      } catch(XmlPullParserException | IOException e){
	          e.printStackTrace();
	          // likers is null here after the constructor reset, which hides the list.
	          return likers;
	      }
	      SoapPrimitive response;
	      try{
	     	  response = (SoapPrimitive) envelope.getResponse();
	      } catch (Exception e) {
	          return null;
	      }
	      try{
	          String json = response.toString();
		  
	          JSONArray jsonArray = new JSONArray(json);
		  
			  JSONObject jsonObj;
			  // The list is created before parsing the elements, so a JSON error partway through
			  // keeps the entries read so far.
			  likers = new ArrayList<LikeItem>(jsonArray.length());
			  for(int i = 0; i < jsonArray.length(); i++)
			  {
				  liker = new LikeItem();
				  jsonObj = jsonArray.getJSONObject(i);
				  
				  // Every backslash is removed from the name; for example, the text ab\c becomes
				  // abc.
				  liker.setUserName(jsonObj.getString("begeniUyeAdi").replace("\\", ""));
				  liker.setProfileUrl(jsonObj.getString("begeniUyeProfil"));
				  liker.setMemberId(jsonObj.getInt("begeniUyeId"));
				  likers.add(liker);
			  }
		  } 
		  catch(JSONException e){
				  e.printStackTrace();
			  } 
	      
	      return likers;		
	}
	
	@Override
    protected void onPostExecute(ArrayList result) {
		// This dismiss runs even if the Context is finishing, since no lifecycle check is made
		// here.
		if(progressDialog != null)
		    progressDialog.dismiss();

        // Only null hides the list, and no message is shown. An empty array still produces an
        // adapter with zero rows.
        if(likers == null) {
			listView.setVisibility(View.INVISIBLE);
		}
        else {
            // The adapter is stored statically and also receives listView.
            likersAdapter = new LikerAdapter(context, likers, listView);
            listView.setAdapter(likersAdapter);
        }
    }

    @Override
    protected void onPreExecute()
    {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Beğenenler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }	
}
