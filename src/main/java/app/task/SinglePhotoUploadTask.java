/*
 * Uploads the single image at SplashScreen.imagePath by FTP into "Gonderiler". On success it
 * starts PostShareTask for the Onizleme screen with the title, description and category id it was
 * given. doInBackground opens one FTP session, stores the file under the last segment of its local
 * path and returns "Basarili", "Basarisiz" or an exception message. onPostExecute dismisses the
 * dialog only while the activity is not finishing, then either posts or shows two toasts. The
 * stored name is left in SplashScreen.uploadFileName.
 */
package app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import izm.yazilim.paragraf.Onizleme;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class SinglePhotoUploadTask extends AsyncTask<Void, Object, String> {

    ProgressDialog progressDialog;
    private Onizleme activity;

    String title, description;
    int categoryId;

    public SinglePhotoUploadTask(Onizleme activity, String title, String description, int categoryId) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.categoryId = categoryId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fotoğraf sisteme yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String[] inde = SplashScreen.imagePath.split("/");
        // "/storage/DCIM/p.jpg" gives the remote name "p.jpg".
        SplashScreen.uploadFileName = inde[inde.length - 1];

        // upload the photo to the server
        FTPClient client = new FTPClient();
        try {
            client.connect(SplashScreen.ftpHost);
            boolean login = client.login(SplashScreen.ftpUser, SplashScreen.ftpPassword);

            // With a refused login nothing is sent and the task reports "Basarisiz".
            if (login) {
                client.enterLocalPassiveMode();
                // Binary mode keeps the image bytes unchanged; passive mode has the client open
                // the data connection.
                client.setFileType(FTP.BINARY_FILE_TYPE);
                File uploadFile = new File(SplashScreen.imagePath);
                client.changeWorkingDirectory("http/ParagrafWs/" + "Gonderiler");
                FileInputStream inputStream = new FileInputStream(uploadFile);
                boolean result;
                try {
                    // storeFile returns false when the server rejects the transfer, which maps to
                    // "Basarisiz"; I/O errors throw instead and take the catch path.
                    result = client.storeFile(SplashScreen.uploadFileName, inputStream); // upload file
                } finally {
                    inputStream.close();
                }

                if(result) {
                    Log.v("upload result", "succeeded");
                }

                client.logout();
                client.disconnect();

                return result ? "Basarili" : "Basarisiz";
            }
            else {
                return "Basarisiz";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to toString when there is no message, so result is never null and
            // result.equals in onPostExecute cannot throw.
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

    @Override
    protected void onPostExecute(String result) {
        if(result.equals("Basarili")) {
            if(!activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Unlike the multi-photo task, this uses the four-argument PostShareTask
                // constructor and passes no URL string.
                new PostShareTask(activity, title, description, categoryId).execute();
            }
        }
        else {
            // If the activity is finishing, no toast appears and the dialog is left as it is.
            if(!activity.isFinishing()) {
                if(progressDialog != null) { progressDialog.dismiss(); }

                Toast.makeText(activity, activity.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
