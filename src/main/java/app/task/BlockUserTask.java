package app.task;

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
 * Sends a block or unblock request and stores the outcome in ForeignProfileLoader.blockState.
 */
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
        h_2 request = new h_2(SplashScreen.namespace, "EngelIslemi");
        request.o("benimUyeId", SplashScreen.resultState);
        request.o("uyeId", targetUserId);
        request.o("engelId", blockId);
        j_2 soapEnvelope = new j_2(120);
        soapEnvelope.n = true;
        soapEnvelope.d(request);
        a androidHttpTransport = new a(SplashScreen.serviceUrl);
        androidHttpTransport.d = true;
        try {
            androidHttpTransport.d(SplashScreen.namespace + "EngelIslemi", soapEnvelope);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            // "Basarisiz" marks a transport failure and null an unreadable reply. Both lead to the
            // failure toast.
            return "Basarisiz";
        }
        i_2 response;
        try {
            response = (i_2) soapEnvelope.n();
        } catch (Exception e) {
            return null;
        }
        strRsp = response.toString();
        return strRsp;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !result.equals("Basarisiz")) {
            // A blockId of 0 means no block exists yet, so the reply must be the new block's id as
            // a decimal integer. Any other blockId means the block was lifted, and the state
            // returns to 0.
            if (blockId == 0)
                ForeignProfileLoader.blockState = Integer.parseInt(result);
            else
                ForeignProfileLoader.blockState = 0;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
        }
    }
}
