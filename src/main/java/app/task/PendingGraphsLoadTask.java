/*
 * Asks the SOAP BekleyenGraflarim operation for the signed-in member's pending graph requests. The
 * reply's nested JSON is unpacked into Score objects. onPostExecute then switches between the list
 * and the empty-state layout and shows a toast if any step failed. The constructor clears both
 * Profilim static lists before the call, so each run starts from nothing.
 */
package app.task;

import Adapters.PendingUserAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.model.Score;

import izm.yazilim.paragraf.BekleyenGraflar;
import izm.yazilim.paragraf.Profilim;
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

/**
 * Loads pending graph requests into Profilim.pendingGrafs. doInBackground always returns null, so the
 * list is passed only through that static field.
 */
public class PendingGraphsLoadTask extends AsyncTask<Void, Object, ArrayList>
{
    private Score graph;
    /**
     * Set on a transport, reply or JSON failure, and read only to decide whether to show the error
     * toast. A JSON error partway through the loop sets it while the entries already added remain
     * shown.
     */
    private boolean loadFailed;
	private BekleyenGraflar activity;	
	ProgressDialog progressDialog;
	ListView listView;
	RelativeLayout emptyLayout;
	
	public PendingGraphsLoadTask(BekleyenGraflar activity, ListView listView, RelativeLayout emptyLayout){
		this.activity = activity;
		// grafs is cleared too, although this task never refills it.
		Profilim.grafs = null;
		Profilim.pendingGrafs = null;
		this.listView = listView;
		this.emptyLayout = emptyLayout;
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) 
	{		
		SoapObject task = new SoapObject(SplashScreen.baseUrl, "BekleyenGraflarim");
		task.addProperty("uyeId", SplashScreen.memberId);			
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(task);
	      HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
	      transport.debug = true;
	      try{	 	    	
	          transport.call(SplashScreen.baseUrl+"BekleyenGraflarim", envelope);
	      } catch(XmlPullParserException | IOException e){
	          e.printStackTrace();
	          loadFailed = true;
	          return null;
	      }
	      SoapPrimitive response;
	      try{
	     	  response = (SoapPrimitive) envelope.getResponse();
	      } catch (Exception e) {
	          loadFailed = true;
	          return null;
	      }
	      try{
	          String json = response.toString();
		  
	          JSONArray jsonArray = new JSONArray(json);
		  	  // The response is an array whose first object holds "graflarim", itself a JSON array
		  	  // encoded as a string. An empty string or an empty outer array means no requests.
		  	  if(jsonArray.length() == 0)
		  		  return null;
		  	  JSONObject jsonObj = jsonArray.getJSONObject(0);
		  	  // A missing "graflarim" key throws JSONException, which sets loadFailed.
		  	  String data = jsonObj.getString("graflarim");
		  	  if(!data.equals("")){
		  		  JSONArray array = new JSONArray(data);
		  		  if(array.length()>0){
		  			// pendingGrafs is set only when at least one request came back. Otherwise it stays
		  			// null and emptyLayout shows.
		  			Profilim.pendingGrafs = new ArrayList<Score>();
		  			for(int i = 0; i < array.length(); i++)
					  {
					      graph = new Score();
					      jsonObj = array.getJSONObject(i);
						  // Score's fields carry request data: level holds the member id, label
						  // the user name, tag the profile value, and score the graf id.
						  graph.setLevel(jsonObj.getInt("uyeId"));
						  graph.setLabel(jsonObj.getString("uyeKullaniciAdi"));
						  graph.setTag(jsonObj.getString("uyeProfil"));
						  graph.setScore(jsonObj.getInt("grafId"));
						  Profilim.pendingGrafs.add(graph);
					  }
		  		  }		  		  
		  	  }		   
		  } 
		  catch(JSONException e){
				  e.printStackTrace();
				  loadFailed = true;
			  } 
	      
	      return null;		
	}
	
	@Override
    protected void onPostExecute(ArrayList result) {
		
		// While the activity is finishing, none of the view updates below run, not even the toast.
		if(!activity.isFinishing()){
			if(progressDialog != null)
	            progressDialog.dismiss();
			if(loadFailed)
				Toast.makeText(activity, "İstekler yüklenemedi.", Toast.LENGTH_SHORT).show();
		
	          if(Profilim.pendingGrafs == null) {
	   			emptyLayout.setVisibility(View.VISIBLE);
	   			listView.setVisibility(View.INVISIBLE);
	   		  }
	          else {
	        	emptyLayout.setVisibility(View.INVISIBLE);
	        	listView.setVisibility(View.VISIBLE);
	        	// The adapter is kept in a Profilim static and also gets listView and emptyLayout.
	        	Profilim.pendingUserAdapter = new PendingUserAdapter(activity,Profilim.pendingGrafs, listView, emptyLayout);
	        	listView.setAdapter(Profilim.pendingUserAdapter);
	          }	
		}
    }

    @Override
    protected void onPreExecute()
    {
		super.onPreExecute();		
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("İstekler yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }	
}
