/*
 * Loads one member's products from the SOAP service into a GridView, for either a Dukkanim or an
 * Urunler screen. Each constructor sets just one of the two activity fields, and every callback
 * branches on which one is non-null. doInBackground returns one of three things. For the status
 * replies saticiYok and hesapInceleme it returns a one-string list. On success it returns the
 * parsed Song list, also kept in the static products field. On failure it returns null.
 * onPostExecute binds a ProductAdapter, with third argument 0 for Urunler and 1 for Dukkanim. For
 * Dukkanim only, it reacts to the status strings by starting another activity.
 */
package app.task;

import Adapters.ProductAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.Toast;

import app.model.Song;

import izm.yazilim.paragraf.Dukkanim;
import izm.yazilim.paragraf.SaticiKayit;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.Urunler;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ProductListTask extends AsyncTask<Void, Object, ArrayList> {
    private Dukkanim shop;
    private Urunler productsActivity;
    Song product;
    GridView gridView;
    int userId;
    ProgressDialog progressDialog;
    /**
     * Set only for transport and JSON errors, which get a "could not load" toast; a reply that
     * fails the primitive cast also returns null but shows no toast.
     */
    private boolean loadFailed;
    public static ProductAdapter productAdapter;
    /**
     * Both constructors reset this static list to null, and onPostExecute reads it, not the
     * response argument, to decide whether there are products to bind.
     */
    public static ArrayList<Song> products;

    public ProductListTask(Dukkanim context, GridView dukkanimProducts, int postUserId) {
        shop = context;
        products = null;
        gridView = dukkanimProducts;
        userId=postUserId;
    }

    public ProductListTask(Urunler context, GridView pazarProducts, int postUserId) {
        productsActivity = context;
        products = null;
        gridView = pazarProducts;
        userId=postUserId;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        org.ksoap2.serialization.SoapObject postReq1 = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl,"Urunler");
        postReq1.addProperty("uyeId", userId);
        org.ksoap2.serialization.SoapSerializationEnvelope env = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        env.dotNet = true;
        env.setOutputSoapObject(postReq1);
        org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + "Urunler", env);
            org.ksoap2.serialization.SoapPrimitive loginRspns;
            try {
                loginRspns = (org.ksoap2.serialization.SoapPrimitive) env.getResponse();
            } catch (Exception e) {
                return null;
            }
            String response = loginRspns.toString();
            // Status replies come back as one-string lists and products stays null, so only the
            // Dukkanim branch of onPostExecute acts on them.
            if(response.equals("saticiYok")){

                ArrayList<String> sonuc=new ArrayList<>();
                sonuc.add(response);
                return sonuc;
            }
            if(response.equals("hesapInceleme")){
                ArrayList<String> sonuc=new ArrayList<>();
                sonuc.add(response);
                return sonuc;
            }
            // Every element needs all keys read below; a missing key or wrong type throws
            // JSONException, and the whole list is discarded.
            JSONArray array = new JSONArray(response);
            products = new ArrayList<Song>();
            for (int i = 0; i < array.length(); i++) {
                product = new Song();
                JSONObject obj = array.getJSONObject(i);
                product.setProductId(obj.getInt("urunId"));
                product.setSellerName(obj.getString("urunSaticiAdi"));
                product.setName(obj.getString("urunAdi"));
                product.setProductImage(obj.getString("urunGorsel"));
                product.setDescription(obj.getString("urunAciklama"));
                // The lira sign is added here, so the stored price is display text: "45" becomes
                // "45 ₺".
                product.setPrice(obj.getString("urunFiyat")+" ₺");
                product.setPhoneSetting(obj.getInt("saticiCep"));
                product.setEmailSetting(obj.getInt("saticiEposta"));
                product.setUserPhone(obj.getString("uyeTel"));
                product.setUserEmail(obj.getString("uyeEposta"));
                String[] items = obj.getString("urunGorsel").split("@");
                product.setImageUrls(items);
                product.setImageIndex(0);
                product.setProductStatus(obj.getInt("urunDurum"));

                products.add(product);
            }

        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
            loadFailed = true;
            products = null;
            return null;
        }
        return products;
    }

    @Override
    protected void onPostExecute(ArrayList response) {
        // If the owning activity is finishing, the method returns before dismissing the dialog or
        // touching the grid.
        if (productsActivity != null) {
            if (productsActivity.isFinishing()) {
                return;
            }
        } else if (shop != null) {
            if (shop.isFinishing())
                return;
        }
        if (progressDialog != null)
            progressDialog.dismiss();
        if (productsActivity != null) {
            // For Urunler the status strings are not examined; a null products list means nothing
            // is bound, and a toast appears only after a transport or parse error.
            if (products == null) {
                if (loadFailed)
                    Toast.makeText(productsActivity, "Ürünler yüklenemedi.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                productAdapter = new ProductAdapter(productsActivity, products, 0);
                gridView.setAdapter(productAdapter);
            }
        } else if (shop != null) {
            // For Dukkanim, element 0 is either a status string or the first Song. A Song never
            // equals these strings, so a product list falls through to the final else.
            if (response != null && !response.isEmpty()) {
                if(response.get(0).equals("saticiYok")) {                                    //Satıcı hesabı yok ise satıcı kaydına gönder
                    Intent saticiIntent = new Intent(shop, SaticiKayit.class);
                    saticiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    saticiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shop.startActivity(saticiIntent);
                    return;
                }else if(response.get(0).equals("hesapInceleme")){
                    Toast.makeText(shop,"Satıcı hesabınız incelemede.",Toast.LENGTH_SHORT).show();
                    Intent urunlerIntent = new Intent(shop, Urunler.class);
                    urunlerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    urunlerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shop.startActivity(urunlerIntent);
                    return;
                } else {
                    if (products == null) {
                        return;
                    } else {
                        // An empty list binds no adapter; a non-empty one is bound and
                        // LoadSellerTask is started after it.
                        if(products.size()>0) {
                            productAdapter = new ProductAdapter(shop, products, 1);
                            gridView.setAdapter(productAdapter);
                            new LoadSellerTask().execute();
                        }
                    }
                }

            } else {
                // Reached when response is null or an empty list. An empty JSON array leaves
                // products empty, so nothing is bound and no toast is shown.
                if (products == null) {
                    if (loadFailed)
                        Toast.makeText(shop, "Ürünler yüklenemedi.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(products.size()>0) {
                        productAdapter = new ProductAdapter(shop, products, 1);
                        gridView.setAdapter(productAdapter);
                    }
                }
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on whichever activity was given. If neither is set, no dialog exists
        // and the null check in onPostExecute skips dismissing it.
        if (productsActivity != null) {
            progressDialog = new ProgressDialog(productsActivity);
        } else if (shop != null) {
            progressDialog = new ProgressDialog(shop);
        } else {
            return;
        }
        progressDialog.setMessage("Pazar yerine ürünler getiriliyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
