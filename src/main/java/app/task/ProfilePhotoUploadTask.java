/*
 * Uploads the image at SplashScreen.imagePath by FTP into the "ProfilFotograflari" directory, then
 * chains ProfileUpdateTask. doInBackground takes the remote file name from the last segment of the
 * path and stores it in SplashScreen.uploadFileName. It returns "Basarili", "Basarisiz" or an
 * exception message. onPostExecute dismisses the progress dialog and then either starts
 * ProfileUpdateTask or shows two failure toasts.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class ProfilePhotoUploadTask extends AsyncTask<Void, Object, String> {

    ProgressDialog progressDialog;
    private Context context;

    public ProfilePhotoUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fotoğraf sisteme yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String[] inde = SplashScreen.imagePath.split("/");
        // uploadFileName is a static field that the other upload tasks also set; the value
        // assigned here is the name the file is stored under.
        SplashScreen.uploadFileName = inde[inde.length - 1];

        FTPClient client = new FTPClient();
        try {
            // upload the photo to the server
            client.connect(SplashScreen.ftpHost);
            // A refused login returns "Basarisiz" without any transfer.
            boolean login = client.login(SplashScreen.ftpUser, SplashScreen.ftpPassword);

            if (login) {
                client.enterLocalPassiveMode();
                client.setFileType(FTP.BINARY_FILE_TYPE);
                File uploadFile = new File(SplashScreen.imagePath);
                client.changeWorkingDirectory("http/ParagrafWs/" + "ProfilFotograflari");
                FileInputStream inputStream = new FileInputStream(uploadFile);
                boolean result;
                try {
                    result = client.storeFile(SplashScreen.uploadFileName, inputStream); // upload file
                } finally {
                    // Closed in finally so the local file handle is released even if storeFile
                    // throws.
                    inputStream.close();
                }

                if(result) {
                    Log.v("upload result", "succeeded");
                }

                // Runs after both a successful and a rejected store; the finally block disconnects
                // only if a session is still open, as after an exception.
                client.logout();
                client.disconnect();

                return result ? "Basarili" : "Basarisiz";
            }
            else {
                return "Basarisiz";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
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
        // Written as "Basarili".equals(result), so a null result goes to the failure branch
        // instead of throwing.
        if("Basarili".equals(result)) {
            if(progressDialog != null) { progressDialog.dismiss(); }

            // ProfileUpdateTask receives only the context; no file name is passed to it directly.
            new ProfileUpdateTask(context).execute();
        }
        else {
            // This task holds only a Context, so unlike the activity-bound upload tasks it
            // dismisses the dialog without checking whether an activity is finishing.
            if(progressDialog != null) { progressDialog.dismiss(); }

            Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
    }
}
