/*
 * Sends a user name from the Giris screen to the "ParagrafDogrulama" operation and opens a dialog
 * chosen by the reply. onPreExecute shows a progress dialog, and doInBackground returns the reply
 * text or null. onPostExecute closes the dialog and re-enables the button that started the
 * request. It then shows an InfoDialog for one of three fixed replies, a CodeVerifyDialog for any
 * other reply, or a failure toast.
 */
package app.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import app.dialogs.CodeVerifyDialog;
import app.dialogs.InfoDialog;
import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParagrafVerifyTask extends AsyncTask<Void, Object, String> {

		private Giris activity;
	    ProgressDialog progressDialog;
	    String username;
	    /**
	     * onPostExecute re-enables this button whatever the outcome, as long as activity is not
	     * null.
	     */
	    Button actionButton;
		
	    public ParagrafVerifyTask(Giris activity, String userName, Button btn) {
			this.activity = activity;
			this.username = userName;
			this.actionButton = btn;
	    }

		
		protected String doInBackground(Void...params) {

	        SoapObject request = new SoapObject(SplashScreen.baseUrl,"ParagrafDogrulama");

	        request.addProperty("kullaniciAdi", username);

	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(SplashScreen.serviceUrl);
            ht.debug = true;

	        try{
	        	ht.call(SplashScreen.baseUrl+"ParagrafDogrulama", envelope);
	        }
	        catch(XmlPullParserException | IOException e){
	        	e.printStackTrace();	        	
	        	// A transport failure gives null, which is handled the same way as a "Basarisiz"
	        	// reply.
	        	return null;
	        }

	        SoapPrimitive r;
	        try {
	            r = (SoapPrimitive) envelope.getResponse();
	        }
	        catch (Exception e) {
	            // A reply that cannot be read as SoapPrimitive gives null, which onPostExecute reports with
	            // the failure toast.
	            return null;
	        }

	        return r.toString();
		}
	
		@Override
		protected void onPostExecute(String result) {
			// With a null activity nothing at all is shown, not even the failure toast.
			if(activity != null) {
				if(progressDialog != null)
					progressDialog.dismiss();

				if(actionButton != null)
					actionButton.setEnabled(true);

				if(result != null && !result.equals("Basarisiz")) {
					Dialog dialog;
					// The replies "bakimCalismasiVar", "Yasakli" and "SMS" map to InfoDialog kinds
					// 3, 4 and 5 respectively.
					if(result.equals("bakimCalismasiVar"))
						dialog = new InfoDialog(activity, 3);
					else if(result.equals("Yasakli"))
						dialog = new InfoDialog(activity, 4);
					else if(result.equals("SMS")) {
						dialog = new InfoDialog(activity, 5);
					}
					else {
						// Any other non-failure reply is passed unchanged to CodeVerifyDialog; a
						// reply "abc" opens that dialog with "abc".
						dialog = new CodeVerifyDialog(activity, result);
					}
					dialog.show();
				} else
					Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
			}

		}

		@Override
	       protected void onPreExecute() {
	           super.onPreExecute();
	           progressDialog = new ProgressDialog(activity);
	           progressDialog.setMessage("Lütfen bekleyiniz...");
	           progressDialog.setIndeterminate(true);
	           progressDialog.setCancelable(false);
	           progressDialog.show();
	       }
	}
