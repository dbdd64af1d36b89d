/*
 * Publishes a text post through the SOAP GonderiGonder operation and then returns to Akis2.
 * doInBackground returns the reply text, "Basarisiz" on transport failure, or null when the reply
 * can't be read. onPostExecute ignores that result, so it navigates to Akis2 whether or not the
 * post was saved.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.OnizlemeYazi;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PostSendTask extends AsyncTask<Void, Object, String>
{
	private OnizlemeYazi activity;	
	ProgressDialog progressDialog;		
	String text, graphIds;
	int commentSetting;
	
	public PostSendTask(OnizlemeYazi activity, String text, String graphIds, int commentSetting){
		this.activity = activity;
		this.text = text;
		this.graphIds = graphIds;
		this.commentSetting = commentSetting;
	}
	
   @Override
	protected String doInBackground(Void... params) 
	{	
	   SoapObject task = new SoapObject(SplashScreen.baseUrl, "GonderiGonder");
	   
	   task.addProperty("video", "");
	   task.addProperty("gorsel", "http://www.service.example/ParagrafWs/Icons/metin.png"); // default image on rendering the post text
	   task.addProperty("metin", text);
	   // Post type 3 is sent together with an empty video field and a fixed image value.
	   task.addProperty("gonderiTipi", 3);
	   task.addProperty("uyeId", SplashScreen.memberId);
	   task.addProperty("aciklama", ""); // there is no description of the default published text
	   // graphIds is sent as the single string the caller built.
	   task.addProperty("graflarIds", graphIds);
	   task.addProperty("benimKullaniciAdim", SplashScreen.userName);
	   // The caller's comment setting goes out unchanged as gonderiYorumAyari.
	   task.addProperty("gonderiYorumAyari", commentSetting);
	   
	   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	   envelope.dotNet = true;
	   envelope.setOutputSoapObject(task);
	   
	   HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
	   transport.debug = true;
	    
	   try{
		    transport.call(SplashScreen.baseUrl+"GonderiGonder", envelope);
	    } catch(XmlPullParserException | IOException e){
	    	e.printStackTrace();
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
		
		// If the activity is finishing, neither the dismiss nor the navigation happens.
		if(!activity.isFinishing()){
			if(progressDialog != null)
	            progressDialog.dismiss();
			
        	Intent intent = new Intent(activity, Akis2.class);
    	    // CLEAR_TOP finishes the activities above an existing Akis2, so Back does not return
    	    // to this preview screen.
    	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    activity.startActivity(intent);
		}
    }

    @Override
    protected void onPreExecute()
    {
		super.onPreExecute();		
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Gönderi kaydediliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }	
}
