/*
 * Fetches payout rows from the service and turns them into Receipt objects. loadReceipts does the
 * SOAP call and the JSON parsing for any method name that returns this row shape, and
 * PaymentRequestsTask shares it. The task itself calls it with "Dekontlarim" and stores the result
 * in the static receipts, which the constructor clears first. onPostExecute passes nothing to
 * Dekontlar.populateList, so the list reaches the screen only through that static field.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.model.Receipt;

import izm.yazilim.paragraf.Dekontlar;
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
 * Loads the receipts of the member's paid payout requests into receipts, then lets Dekontlar
 * show them. An error leaves receipts null.
 */
public class ReceiptsFetchTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private Dekontlar activity;
    /**
     * Shared across instances and screens. It is null both before a load finishes and after a
     * failed one, and it is an empty list when the service returns no rows.
     */
    public static ArrayList<Receipt> receipts;

    public ReceiptsFetchTask(Dekontlar activity) {
        this.activity = activity;
        // Cleared at construction, so until doInBackground assigns it the field holds null rather
        // than an earlier load's list.
        receipts = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Dekontlar yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        receipts = loadReceipts("Dekontlarim");
        return receipts;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        if (activity.isFinishing())
            return;
        progressDialog.dismiss();
        activity.populateList();
    }

    /**
     * Calls method with the member's id and reads its rows of payout requests: yontem, adSoyad,
     * miktar, tarih, durum. PaymentRequestsTask uses it too.
     */
    static ArrayList<Receipt> loadReceipts(String method) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, method);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + method, envelope);
            // The reply is one string holding a JSON array. For example,
            // [{"yontem":1,"adSoyad":"…","miktar":50,"tarih":"…","durum":0}] becomes one Receipt.
            // A missing key, or a non-number in an int field, throws JSONException, which turns
            // the whole result into null rather than skipping that row.
            JSONArray rows = new JSONArray(((SoapPrimitive) envelope.getResponse()).toString());
            ArrayList<Receipt> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Receipt receipt = new Receipt();
                receipt.setMethod(row.getInt("yontem"));
                receipt.setName(row.getString("adSoyad"));
                receipt.setAmount(row.getInt("miktar"));
                receipt.setDate(row.getString("tarih"));
                receipt.setStatus(row.getInt("durum"));
                list.add(receipt);
            }
            return list;
        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
