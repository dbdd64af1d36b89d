/*
 * Sends the first profile held in ProfileLoadTask.profiles to the SOAP KisiselBilgiKaydet
 * operation. It then re-enables the save button and shows a success or error toast.
 * ProfileLoadTask must have left a non-empty list first, because doInBackground reads get(0)
 * without checks.
 */
package app.task;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import app.model.LayoutStyle;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SaveProfileTask extends AsyncTask<Void, Object, String>
{
	private KisiselBilgilerim activity;	
	private Button saveButton;
	
	public SaveProfileTask(KisiselBilgilerim activity, Button saveButton){
		this.activity = activity;		
		this.saveButton = saveButton;
	}

    @Override
	protected String doInBackground(Void... params) 
	{
		// The values sent are whatever the shared LayoutStyle at index 0 holds when the task runs.
		LayoutStyle profile = ProfileLoadTask.profiles.get(0);		
		SoapObject task = new SoapObject(SplashScreen.baseUrl, "KisiselBilgiKaydet");

		task.addProperty("uyeId", SplashScreen.memberId);
		task.addProperty("ad", profile.getFirstName());
		task.addProperty("soyad", profile.getLastName());
		task.addProperty("cinsiyet", profile.getGender());
		// Rebuilds year-month-day from the parts ProfileLoadTask split. For example, birthYear "1990",
		// birthMonth "03" and birthDay "15" give "1990-03-15".
		task.addProperty("dogumtarihi", profile.getBirthYear() + "-" + profile.getBirthMonth() + "-" + profile.getBirthDay());
		task.addProperty("dogumyeri", profile.getBirthplace());
		task.addProperty("medenidurum", profile.getMaritalStatus());
		task.addProperty("yasadigiyer", profile.getResidence());
		task.addProperty("cocuk", profile.getChildren());
		task.addProperty("tuttugutakim", profile.getTeam());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(task);
		HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
		transport.debug = true;
	    // The call and the response cast share one try block, but only transport and parse errors
	    // are caught, and they map to "Basarisiz".
	    String sonuc = "";
	    try{
	    	transport.call(SplashScreen.baseUrl+"KisiselBilgiKaydet", envelope);
	   	    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
	   	    sonuc = response.toString();	   	  
	      } catch(XmlPullParserException | IOException e){
	    	  e.printStackTrace();
	    	  sonuc = "Basarisiz";
	      }
		
		return sonuc;
	}
	
	@Override
    protected void onPostExecute(String result) {    
		
		// The button is re-enabled for every result before the message is chosen.
		saveButton.setEnabled(true);
		
		String message = "";
		
		// Only the exact reply "Basarili" counts as success. "Basarisiz", an empty string or any
		// other text shows the hataOldu error string.
		if(result != null && result.equals("Basarili")){
			message = "Bilgileriniz başarıyla kaydedildi";
		}
		else{
			message = activity.getResources().getString(R.string.hataOldu);			
		}

    	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();	    
    }
}
