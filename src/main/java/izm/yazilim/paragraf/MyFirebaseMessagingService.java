/*
 * Turns incoming push messages into system notifications and stores refreshed push tokens.
 * onMessageReceived chooses the path by whether the message carries data keys. Data keys are
 * copied into a JSONObject and parsed into the shared fields. They are then shown with a big-text
 * or big-picture style, or sent as a "MesajGeldi" broadcast when GrafSohbet is open on the same
 * kod. Messages without data use the notification payload's title and body. Tapping either kind of
 * notification opens SplashScreen.
 */
package izm.yazilim.paragraf;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data messages go to showImageNotification and notification-only messages to
 * showDefaultNotification. The fields are instance state shared across messages, so a key missing
 * from one message keeps the value from the previous one unless it is reset when missing.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * icerik and message hold the title and body of the notification being built; both go through
     * Html.fromHtml before display.
     */
    String icerik="";
    String message="";
    /**
     * An empty resimUrl selects the big-text style; any other value selects big-picture.
     */
    String resimUrl="";
    /**
     * kod is sent to SplashScreen as an extra and compared with GrafSohbet.grafId. bildirimSesi
     * equal to 1 selects the bundled sound, and any other value gives no sound URI; the value also
     * suffixes the channel id.
     */
    int kod=0;
    int bildirimSesi=1;

    /**
     * Each key is read in its own try block, so one missing or malformed key does not stop the
     * rest. The map values are strings, and getInt converts numeric text, so "12" gives 12.
     * Non-numeric text throws, and the field is handled as if the key were missing.
     */
    private void jsonDizisiniCoz(JSONObject json){
        try {
            icerik=json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            message=json.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            kod=json.getInt("kod");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            bildirimSesi=json.getInt("bildirimSesi");
        } catch (JSONException e) {
            bildirimSesi=1;
            e.printStackTrace();
        }

        try {
            resimUrl=json.getString("image");
        } catch (JSONException e) {
            resimUrl="";
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showImageNotification(JSONObject jsonObject) {
        jsonDizisiniCoz(jsonObject);

        // The intent carries kod. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
        // PendingIntent and replaces its extras with this kod.
        Intent notificationIntent = new Intent(this, SplashScreen.class);
        notificationIntent.putExtra("kod",kod);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri bildirimSesiUri=null;
        // With any bildirimSesi other than 1 the URI stays null, so neither the builder nor the
        // channel gets a sound.
        if(bildirimSesi == 1)
            bildirimSesiUri=Uri.parse("android.resource://izm.yazilim.paragraf/" + R.raw.bildirim);


        Bitmap bitmap = null;
        // An empty resimUrl makes new URL throw MalformedURLException, which is an IOException, so
        // bitmap stays null; that case uses the big-text style anyway.
        try {
            bitmap = BitmapFactory.decodeStream((InputStream) new URL(resimUrl).getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both styles are built up front and only one is attached. The big-picture summary uses
        // the raw message without HTML parsing.
        NotificationCompat.Style bigTextStyle = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message));

        NotificationCompat.Style bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setSummaryText(message)
                .bigPicture(bitmap);
        NotificationCompat.Builder mBuilder;
        // Any non-empty resimUrl picks big-picture with the bitmap decoded above, which is null if
        // the download threw.
        if(resimUrl.equals("")){
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.translogo)
                    .setLargeIcon(icon)
                    .setContentTitle(Html.fromHtml(icerik))
                    .setContentText(Html.fromHtml(message))
                    .setAutoCancel(true)
                    .setSound(bildirimSesiUri)
                    .setLights(Color.RED,3000,3000)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(intent)
                    .setStyle(bigTextStyle);
        }
        else{
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.translogo)
                    .setLargeIcon(icon)
                    .setContentTitle(Html.fromHtml(icerik))
                    .setContentText(Html.fromHtml(message))
                    .setAutoCancel(true)
                    .setSound(bildirimSesiUri)
                    .setLights(Color.RED,3000,3000)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(intent)
                    .setStyle(bigPictureStyle);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later a notification needs a channel, and the channel's sound is the
        // one played. Creating a channel whose id already exists does not reset its settings, so
        // each bildirimSesi has its own channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: a default id "x" gives channel "x1" when bildirimSesi is 1 and "x0" when it
            // is 0.
            String channelId = getString(R.string.default_notification_channel_id) + bildirimSesi;
            NotificationChannel channel = new NotificationChannel(channelId,
                    "MyChannel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(bildirimSesiUri, android.app.Notification.AUDIO_ATTRIBUTES_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            mBuilder.setChannelId(channelId);
        }
        // When GrafSohbet is active on the conversation whose id equals kod, no notification is
        // posted. Instead, "tarih" and "mesaj" from the raw payload go out in a "MesajGeldi"
        // broadcast. If either key is missing, getString throws, and neither a broadcast nor a
        // notification is produced.
        if(GrafSohbet.isActive == true && kod == GrafSohbet.grafId){
            try {
                String mesajTarihi = jsonObject.getString("tarih");
                String mesajMetni = jsonObject.getString("mesaj");
                Intent x = new Intent("MesajGeldi");
                x.putExtra("tarih",mesajTarihi);
                x.putExtra("mesaj",mesajMetni);
                sendBroadcast(x);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else{
            // The id is the current time in milliseconds cast to int, keeping its low 32 bits.
            // Messages arriving at different moments get different ids, so each one is added
            // instead of replacing the last.
            notificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
        }

    }

    /**
     * Used for messages without data keys. It reads icerik and message as set by
     * onMessageReceived, adds no extras to the intent, plays the system default notification
     * sound, and uses the unsuffixed channel id.
     */
    private void showDefaultNotification(){
        Intent notificationIntent = new Intent(this, SplashScreen.class);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri bildirimSesiUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Style bigTextStyle = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message));

        NotificationCompat.Builder mBuilder;

        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.translogo)
                .setLargeIcon(icon)
                .setContentTitle(Html.fromHtml(icerik))
                .setContentText(Html.fromHtml(message))
                .setAutoCancel(true)
                .setSound(bildirimSesiUri)
                .setLights(Color.RED,3000,3000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(intent)
                .setStyle(bigTextStyle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel gets no explicit sound, so it keeps the platform's default channel
            // sound.
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId,
                    "MyChannel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            mBuilder.setChannelId(channelId);
        }
        notificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // getData is empty when only a notification payload was sent; the title and body are then
        // taken from getNotification().
        Map<String, String> params = remoteMessage.getData();
        int entryCount = params.size();
        if(entryCount == 0){
            message = remoteMessage.getNotification().getBody();
            icerik = remoteMessage.getNotification().getTitle();
            showDefaultNotification();
        }
        else{
            // Each string entry of the map becomes a JSON string value, so the parser and the
            // "tarih"/"mesaj" lookups read the payload keys directly.
            JSONObject object = new JSONObject(params);
            showImageNotification(object);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new token and SplashScreen.deviceId are stored; any failure while saving is ignored.
        Log.e("MyFirebaseMsgService", "Refreshed token: " + token);

        try {
            // commit writes synchronously; its boolean result is not checked.
            SplashScreen.prefsEditor.putString("tokenId",token);
            SplashScreen.prefsEditor.putString("cihazId",SplashScreen.deviceId);
            SplashScreen.prefsEditor.commit();
        }
        catch (Exception e){

        }
    }
}
