/*
 * Sends the EngelIslemi SOAP call for the signed-in member (SplashScreen.memberId), a target user
 * and a block id on a background thread, then updates ForeignProfileLoader.blockState on the main
 * thread from the reply. doInBackground yields the reply text, "Basarisiz" when the call itself
 * fails, or null when the reply cannot be read as a primitive. onPostExecute treats both of those
 * as failure and shows a toast through the stored context.
 */
package app.task;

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

public class BlockUserTask extends AsyncTask<Void, Object, String> {

    private Context context;
    int targetUserId;
    int blockId;
    
    public BlockUserTask(Context context, int targetUserId, int blockId) {
        this.context = context;
        this.targetUserId = targetUserId;
        this.blockId = blockId;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strRsp;
        SoapObject request = new SoapObject(SplashScreen.baseUrl, "EngelIslemi");
        request.addProperty("benimUyeId", SplashScreen.memberId);
        request.addProperty("uyeId", targetUserId);
        request.addProperty("engelId", blockId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet makes ksoap2 encode the request in its .NET-compatible form, and VER12 selects
        // SOAP 1.2.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SplashScreen.serviceUrl);
        androidHttpTransport.debug = true;
        try {
            // The SOAP action is the namespace plus the method name, so it has to agree with the
            // SoapObject built above.
            androidHttpTransport.call(SplashScreen.baseUrl + "EngelIslemi", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        // Both failure markers lead to the toast, so null and "Basarisiz" behave the same for the
        // user.
        if (result != null && !result.equals("Basarisiz")) {
            // With blockId 0 the reply is parsed as the new state, e.g. "15" sets blockState to
            // 15. Any other blockId resets it to 0 without reading the reply.
            if (blockId == 0)
                ForeignProfileLoader.blockState = Integer.parseInt(result);
            else
                ForeignProfileLoader.blockState = 0;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
    }
}
