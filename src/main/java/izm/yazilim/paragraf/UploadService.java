/*
 * Compresses the video at SplashScreen.videoPath, uploads it and a PNG thumbnail over FTP,
 * registers the post with a SOAP call, then posts a notification with the outcome. onHandleIntent
 * sets SplashScreen.uploadRunning, runs VideoUploadTask on the thread pool and blocks on get()
 * until doInBackground finishes. For any result other than "Süre", onPostExecute clears that flag.
 * The task reads static state from SplashScreen (FTP host and credentials, URLs, member id, user
 * name) and OnizlemeVideo (description, selected ids, comment mode), so those must be set before
 * the service is started. doInBackground returns the server's reply text or "Basarisiz", and that
 * value picks the notification text.
 */
package izm.yazilim.paragraf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import video.MediaControllerr;

public class UploadService extends IntentService {

    /**
     * Holds the compressed output path once compression returns a non-empty path; the video
     * transfer, the thumbnail and both URLs read it from here.
     */
    private String videoPath = null;

    public UploadService() {
        super("UploadService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before the task starts so code reading the static flag sees an upload in progress;
        // onPostExecute resets it.
        SplashScreen.uploadRunning = true;
        VideoUploadTask videoUploadTask = new VideoUploadTask();
        // The task runs on the shared pool, and onHandleIntent waits for the upload to finish.
        try {
            videoUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            // Interruption or a failure inside get() is only printed, and the service call then
            // returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate the service to redeliver the intent
        // if the process is killed.
        return START_NOT_STICKY;
    }

    /**
     * doInBackground does compression, both FTP transfers and the SOAP call in order;
     * onPostExecute turns its string result into a notification.
     */
    class VideoUploadTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("VideoCompression", "Start video compression");
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty path means compression produced nothing. Every upload step is then skipped
            // and "Basarisiz" is returned.
            String outVideoPath = MediaControllerr.getInstance().compressVideo(SplashScreen.videoPath);
            // Every early exit returns this unchanged failure value; only a completed SOAP call
            // returns anything else.
            String result = "Basarisiz";
            if (!outVideoPath.equals("")) {
                videoPath = outVideoPath;
                Log.d("VideoCompression", "Compression successfully!");
                Log.d("VideoCompression", "finishActivityAndUpload: called.");
                // Cleared once compression has produced a file, before any network step runs.
                OnizlemeVideo.isPreparing = false;

                try {
                    // Passed as the SOAP action; the HTTP endpoint itself comes from
                    // SplashScreen.serviceUrl.
                    String service_url = SplashScreen.baseUrl + "GonderiGonder";
                    String thumbUrl, videoUrl;

                    // The last element is the file name, e.g. "/storage/x/VID_1.mp4" gives
                    // "VID_1.mp4", which names the remote video and ends videoUrl.
                    String[] path = videoPath.split("/");
                    FTPClient ftpClient1 = new FTPClient();
                    try {
                        ftpClient1.connect(SplashScreen.ftpHost);
                        // If login returns false, the task returns "Basarisiz" before any file is sent.
                        if (!ftpClient1.login(SplashScreen.ftpUser, SplashScreen.ftpPassword)) {
                            return result;
                        }
                        // Passive mode has the client open the data connection itself.
                        ftpClient1.enterLocalPassiveMode();
                        // binary transfer
                        ftpClient1.setFileType(FTP.BINARY_FILE_TYPE);
                        File videoFile = new File(videoPath);
                        // The video goes into the Videolar folder, the same folder that videoUrl
                        // points to.
                        ftpClient1.changeWorkingDirectory("http/ParagrafWs/" + "Videolar");
                        FileInputStream inputStream = new FileInputStream(videoFile);
                        String yuklemeSonuc = path[path.length - 1];
                        boolean isSuccess;
                        // The finally closes the local stream whether storeFile returns or throws.
                        try {
                            isSuccess = ftpClient1.storeFile(yuklemeSonuc, inputStream);
                        } finally {
                            inputStream.close();
                        }
                        // A false storeFile ends the task with the failure value; the outer
                        // finally still disconnects.
                        if (isSuccess)
                            Log.v("upload result", "succeeded");
                        else
                            return result;
                        // Logout only runs after a successful store, but the disconnect in the
                        // finally runs on every exit, early returns included.
                        ftpClient1.logout();
                    } finally {
                        if (ftpClient1.isConnected())
                            ftpClient1.disconnect();
                    }

                    // This default name is kept if the second login fails or an error occurs
                    // before the name is rebuilt from the video's name.
                    String thumbFileName = "video.png";
                    FTPClient ftpClient = new FTPClient();
                    try {
                        ftpClient.connect(SplashScreen.ftpHost);
                        if (ftpClient.login(SplashScreen.ftpUser, SplashScreen.ftpPassword)) {
                            ftpClient.enterLocalPassiveMode();
                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            // The thumbnail is first written to thumb.png in the cache directory,
                            // overwriting any earlier one, then read back for the transfer.
                            File file = new File(getCacheDir(), "thumb.png");

                            // A MINI_KIND thumbnail is taken from the compressed file, not from
                            // the original path.
                            Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                            OutputStream out = new FileOutputStream(file);
                            try {
                                thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }

                            ftpClient.changeWorkingDirectory("http/ParagrafWs/" + "VideoThumb");
                            FileInputStream inputStreamImage = new FileInputStream(file);
                            thumbFileName = path[path.length - 1];
                            // Every "mp4" in the name is replaced, e.g. "VID_1.mp4" becomes
                            // "VID_1.png", so the thumbnail matches its video's name.
                            thumbFileName = thumbFileName.replace("mp4", "png");
                            boolean isVideoThumbSuccess;
                            try {
                                isVideoThumbSuccess = ftpClient.storeFile(thumbFileName, inputStreamImage);
                            } finally {
                                inputStreamImage.close();
                            }
                            if (isVideoThumbSuccess)
                                Log.v("upload result", "succeeded");
                            ftpClient.logout();
                        }

                    } catch (Exception e) {
                        // Any error in the thumbnail step is printed and swallowed, so the post is
                        // still registered with the uploaded video.
                        e.printStackTrace();
                    } finally {
                        if (ftpClient.isConnected()) {
                            try {
                                ftpClient.disconnect();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Both URLs are built from SplashScreen.baseUrl, the folder and the file name.
                    // The thumbnail transfer's result does not affect them; a refused video upload returned above.
                    thumbUrl = SplashScreen.baseUrl + "VideoThumb/" + thumbFileName;
                    videoUrl = SplashScreen.baseUrl + "Videolar/" + path[path.length - 1];
                    // The request uses baseUrl as its namespace and GonderiGonder as the method;
                    // the property names below are the parameters sent to it.
                    SoapObject r = new SoapObject(SplashScreen.baseUrl, "GonderiGonder");

                    r.addProperty("video", videoUrl);
                    r.addProperty("gorsel", thumbUrl);
                    r.addProperty("metin", "");
                    r.addProperty("gonderiTipi", 2);
                    r.addProperty("uyeId", SplashScreen.memberId);
                    r.addProperty("aciklama", OnizlemeVideo.description);
                    r.addProperty("grafIds", OnizlemeVideo.selectedPaths.toString());
                    r.addProperty("benimKullaniciAdim", SplashScreen.userName);
                    r.addProperty("gonderiYorumAyari", OnizlemeVideo.commentMode);

                    // SOAP 1.2 envelope; dotNet set to true changes ksoap2's serialization to the
                    // form .NET web services expect.
                    SoapSerializationEnvelope e = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                    e.dotNet = true;
                    e.setOutputSoapObject(r);
                    HttpTransportSE t = new HttpTransportSE(SplashScreen.serviceUrl);
                    // With debug on, the transport keeps the raw request and response text.
                    t.debug = true;

                    try {
                        t.call(service_url, e);
                        SoapPrimitive response = null;
                        try {
                            response = (SoapPrimitive) e.getResponse();
                        } catch (Exception ignored) {
                            // response stays null
                        }
                        // The reply text becomes the result; onPostExecute treats any value other
                        // than "Basarisiz" or "Süre" as success.
                        return response.toString();
                    } catch (XmlPullParserException | IOException e1) {
                        // Transport or XML parse errors are printed and fall through to the
                        // failure return below.
                        e1.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A failed step ends here with "Basarisiz", the "Videonuz yüklenemedi." branch in
            // onPostExecute.
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only logs the first progress value.
            Log.d("Asynccc", "Upload " + values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // "Süre" posts no notification and leaves uploadRunning unchanged.
            if (!result.equals("Süre")) {

                Bitmap bm;
                NotificationCompat.Builder mNotifyBuilder;
                NotificationManager mNotificationManager;
                Intent intent;
                // Both branches build the same notification with the same target activity; only
                // the content text differs.
                if (result.equals("Basarisiz")) {
                    Log.d("VideoUploadErr", "Basarisiz bir upload oldu.");
                    SplashScreen.uploadRunning = false;
                    bm = BitmapFactory.decodeResource(UploadService.this.getResources(), R.mipmap.logo);
                    mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext());
                    mNotifyBuilder.setSmallIcon(R.mipmap.logo);
                    mNotifyBuilder.setLargeIcon(bm);
                    mNotifyBuilder.setContentTitle("Paragraf");
                    mNotifyBuilder.setContentText("Videonuz yüklenemedi.");
                    intent = new Intent(getApplicationContext(), Akis2.class);
                } else {
                    SplashScreen.uploadRunning = false;
                    bm = BitmapFactory.decodeResource(UploadService.this.getResources(), R.mipmap.logo);
                    mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext());
                    mNotifyBuilder.setSmallIcon(R.mipmap.logo);
                    mNotifyBuilder.setLargeIcon(bm);
                    mNotifyBuilder.setContentTitle("Paragraf");
                    mNotifyBuilder.setContentText("Videonuz yüklendi.");
                    intent = new Intent(getApplicationContext(), Akis2.class);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, updated to the newest intent.
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.setContentIntent(pi);
                Notification notification = mNotifyBuilder.build();
                // Auto-cancel removes the notification when tapped; the default sound plays when
                // it is posted.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;

                mNotificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                // Using the current time, cast to int, as the id gives each upload its own
                // notification instead of replacing the previous one.
                mNotificationManager.notify((int) System.currentTimeMillis(), notification);
            }
        }
    }
}
