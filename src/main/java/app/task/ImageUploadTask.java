/*
 * Uploads local image files one at a time over FTP and, once all succeed, passes their public URLs
 * to ProductSaveTask2 to save the product. doInBackground opens a new connection for each file and
 * logs in with the host and login held in SplashScreen. It stores the file in the product image
 * directory and appends the file's URL to uploadedUrls. It returns the sentinel "Basarili" when
 * every file succeeds, or the server reply or exception text at the first failure. onPostExecute
 * dismisses the dialog from onPreExecute, then either chains the save task or shows two failure
 * toasts.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.UrunEkleDuzenle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUploadTask extends AsyncTask<Void, Object, String> {

    private UrunEkleDuzenle activity;
    ArrayList<String> filePaths;
    /**
     * uploadedUrls joins the URLs with '@', the same separator ProductListTask and RegisterTask
     * split image strings on.
     */
    String title, category, price, uploadedUrls = "";
    int type;
    ProgressDialog progressDialog;

    public ImageUploadTask(UrunEkleDuzenle context, String postTitle, String postCategory, String postPrice, ArrayList<String> paths, int pickType) {
        activity = context;
        title = postTitle;
        category = postCategory;
        price = postPrice;
        filePaths = paths;
        type = pickType;
    }

    @Override
    protected String doInBackground(Void... params) {

        for (int i = 0; i < filePaths.size(); i++) {
            String[] splittedPath = filePaths.get(i).split("/");
            // The part after the last '/' goes into the shared SplashScreen.uploadFileName and
            // becomes both the remote file name and the URL tail; /sdcard/DCIM/a.jpg gives a.jpg.
            SplashScreen.uploadFileName = splittedPath[splittedPath.length - 1];
            org.apache.commons.net.ftp.FTPClient con = new org.apache.commons.net.ftp.FTPClient();
            try {

                con.connect(SplashScreen.ftpHost);

                if (con.login(SplashScreen.ftpUser, SplashScreen.ftpPassword)) {
                    // In passive mode the client opens the data connection. Binary type sends
                    // image bytes without line-ending conversion.
                    con.enterLocalPassiveMode();
                    con.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);

                    File inFile = new File(filePaths.get(i));

                    boolean result;
                    // This path is relative to the FTP login directory and matches the Urunler/
                    // segment appended to baseUrl when the URL is built.
                    con.changeWorkingDirectory("http/ParagrafWs/" + "Urunler");

                    FileInputStream in = new FileInputStream(inFile);
                    try {
                        result = con.storeFile(SplashScreen.uploadFileName, in);
                    } finally {
                        in.close();
                    }

                    // A false result returns the server's reply text at once, so later files are
                    // not sent; the finally block still closes the connection.
                    if (result)
                        Log.v("upload result", "succeeded");
                    else
                        return con.getReplyString();
                    con.logout();
                    con.disconnect();
                    // A URL is added only after a successful store. For a.jpg then b.jpg the
                    // string becomes baseUrl+"Urunler/a.jpg@"+baseUrl+"Urunler/b.jpg@".
                    uploadedUrls = uploadedUrls + SplashScreen.baseUrl + "Urunler/" + SplashScreen.uploadFileName + "@";
                } else {
                    return con.getReplyString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The localized message is used when present, otherwise toString; this text
                // becomes the second failure toast.
                return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            } finally {
                // Runs on every path, early returns included, so a connection left open after a
                // refused login or failed store is closed; errors while disconnecting are ignored.
                if (con.isConnected()) {
                    try {
                        con.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return "Basarili";
    }

    @Override
    protected void onPostExecute(String response) {

        // Only the exact sentinel counts as success; any other string is treated as an error
        // message to show.
        if (response.equals("Basarili")) {
            if (!activity.isFinishing()) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Drops the trailing '@' from the last append, so the example above ends with
                // ".../a.jpg@.../b.jpg".
                uploadedUrls=uploadedUrls.substring(0, uploadedUrls.length() - 1);

                // The save task is started only while the activity is still alive, and it receives
                // the joined URL string.
                new ProductSaveTask2(activity,title, category, price, uploadedUrls, type).execute();
            }
        } else {
            if (!activity.isFinishing()) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fotoğraflar sisteme yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
