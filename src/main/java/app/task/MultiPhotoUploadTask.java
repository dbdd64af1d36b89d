/*
 * Uploads several local photos by FTP and then creates one post that references all of them.
 * doInBackground opens a separate FTP session for each path in photoPaths. It stores each file
 * under its own name in "Gonderiler" and appends the matching URL plus "@" to uploadedUrls. It
 * stops at the first failed store or exception and returns "Basarisiz" or the exception text. On
 * "Basarili", onPostExecute trims the last "@" and starts PostShareTask with the joined URLs; on
 * any other result it shows two toasts.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import izm.yazilim.paragraf.OnizlemeCoklu;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class MultiPhotoUploadTask extends AsyncTask<Void, Object, String> {

    ProgressDialog progressDialog;
    private OnizlemeCoklu activity;
    /**
     * Builds up "url@url@…" across loop iterations; if it is still empty after the loop, no photo
     * was stored.
     */
    String uploadedUrls = "";

    String title, description;
    int categoryId;
    ArrayList<String> photoPaths;

    public MultiPhotoUploadTask(OnizlemeCoklu activity, String title, String description, int categoryId, ArrayList<String> photoPaths) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.categoryId = categoryId;
        this.photoPaths = photoPaths;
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

    @Override
    protected String doInBackground(Void... arg0) {
        for(int i = 0; i < photoPaths.size(); i++) {
            // The remote name is the last path segment: "/storage/DCIM/a.jpg" gives "a.jpg".
            String[] inde = photoPaths.get(i).split("/");
            // This is the same static field that the single and profile upload tasks set.
            SplashScreen.uploadFileName = inde[inde.length - 1];

            FTPClient client = new FTPClient();
            try {
                // upload each photo to the server and collect its URL
                client.connect(SplashScreen.ftpHost);
                boolean login = client.login(SplashScreen.ftpUser, SplashScreen.ftpPassword);

                if (login) {
                    // In passive mode the client opens the data connection; binary type keeps the
                    // image bytes unaltered.
                    client.enterLocalPassiveMode();
                    client.setFileType(FTP.BINARY_FILE_TYPE);
                    File uploadFile = new File(photoPaths.get(i));
                    client.changeWorkingDirectory("http/ParagrafWs/" + "Gonderiler");
                    FileInputStream inputStream = new FileInputStream(uploadFile);
                    boolean result;
                    try {
                        result = client.storeFile(SplashScreen.uploadFileName, inputStream); // upload file
                    } finally {
                        inputStream.close();
                    }

                    if(result) {
                        Log.v("upload result", "succeeded");
                    } else {
                        // Returning here abandons the remaining photos; the finally block still
                        // disconnects this session.
                        return "Basarisiz";
                    }

                    client.logout();
                    client.disconnect();

                    // Appended only after a successful store, so a photo whose login was refused
                    // adds no URL; for example baseUrl + "Gonderiler/a.jpg@".
                    uploadedUrls = uploadedUrls + SplashScreen.baseUrl + "Gonderiler/" + SplashScreen.uploadFileName + "@";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to toString when the exception has no message, so onPostExecute never
                // receives null.
                return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            } finally {
                if (client.isConnected()) {
                    try {
                        client.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // A refused login uploads nothing, and nothing is posted then.
        if (uploadedUrls.isEmpty())
            return "Basarisiz";
        return "Basarili";
    }

    @Override
    protected void onPostExecute(String result) {
        if (result.equals("Basarili")) {
            if (!activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // drop the trailing "@" separator
                uploadedUrls = uploadedUrls.substring(0, uploadedUrls.length() - 1);
                // PostShareTask starts only while the activity is not finishing; otherwise the
                // files stay uploaded and no post is created.
                new PostShareTask(activity, title, description, categoryId, uploadedUrls).execute();
            }
        } else {
            if (!activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
                // The second toast shows the raw result, which is either "Basarisiz" or an
                // exception message.
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
