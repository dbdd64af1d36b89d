/*
 * Saves a shop product through the SOAP service, then returns to the Dukkanim screen. index
 * chooses the operation: a value above -1 edits the product at that position of
 * ProductListTask.products through "UrunDuzenle", and -1 or less adds a new product through
 * "UrunEkle". Both send the seller id from SplashScreen.memberId plus the name, image, description
 * and price. A non-cancelable progress dialog is shown while the call runs.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import izm.yazilim.paragraf.Dukkanim;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.UrunEkleDuzenle;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ProductSaveTask2 extends AsyncTask<Void, Object, String> {

    private UrunEkleDuzenle activity;

    ProgressDialog dialog;
    int index;
    String name;
    String description;
    /**
     * The price is kept and sent as a string; nothing here checks that it is numeric.
     */
    String price;
    String image;

    public ProductSaveTask2(UrunEkleDuzenle activity, String name, String description, String price, String image, int index)
    {
        this.activity = activity;
        this.name = name;
        this.description = description;
        this.price = price;
        this.image = image;
        this.index = index;
    }

    @Override
    protected String doInBackground(Void... params) {
        org.ksoap2.serialization.SoapObject request;

        // For example, index 2 sends the product id of ProductListTask.products.get(2), so that
        // list must still hold the item or get throws on the background thread. Index -1 sends no
        // product id.
        if(index>-1) {
            request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "UrunDuzenle");
            request.addProperty("saticiUyeId", SplashScreen.memberId);
            request.addProperty("urunId", ProductListTask.products.get(index).getProductId());
        }
        else
        {
            request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "UrunEkle");
            request.addProperty("saticiUyeId", SplashScreen.memberId);
        }

        request.addProperty("ad",name);
        request.addProperty("gorsel",image);
        request.addProperty("aciklama",description);
        request.addProperty("fiyat",price);

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        try {
            // The SOAP action has to match the method name chosen above, so the same index test is
            // repeated here.
            if(index>-1) {
                ht.call(SplashScreen.baseUrl + "UrunDuzenle", envelope);
            }
            else
            {
                ht.call(SplashScreen.baseUrl + "UrunEkle", envelope);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        org.ksoap2.serialization.SoapPrimitive response;
        try {
            response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
        } catch (Exception e)
        {
            return null;
        }
        String result = response.toString();

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The result is not read: the screen moves to Dukkanim after success, "Basarisiz" or null
        // alike, unless the activity is already finishing.
        if(activity!=null && !activity.isFinishing())
        {
            if (dialog != null) dialog.dismiss();

            Intent intent = new Intent(activity, Dukkanim.class);
            // CLEAR_TOP removes any screens above an existing Dukkanim instance in the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        dialog = new ProgressDialog(activity);
        dialog.setMessage("Ürün kaydediliyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
