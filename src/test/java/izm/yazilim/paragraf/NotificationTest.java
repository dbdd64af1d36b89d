/*
 * Checks the app's notifications from the notifications list, the Firebase messaging service and
 * the chat screen. The first test makes a like and then a graf request and opens the notifications
 * screen; tapping each row then has to open the matching post or member. The other tests build the
 * messaging service with Robolectric and call onMessageReceived or onNewToken directly. The checks
 * cover which channel sound each message gets, where tapping a pushed notification leads through
 * SplashScreen, that a new token lands in the "Paragraf" preferences, and that a chat message
 * whose kod matches the open chat updates that chat instead of posting a notification.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTest {

    @Test
    public void notificationRowsOpenThePostOrTheMember() throws Exception {
        // Both ids are kept because the tapped rows must carry them as intent extras further down.
        int ayse = member("ayse"), bora = member("bora");
        int post = post(ayse, "Merhaba");
        // The like comes before the graf request, so the request, made later, is expected as row 0
        // above the like at row 1.
        like(bora, post);
        grafRequest(bora, ayse);
        Bildirimlerim bildirimlerim = fromFeed("ayse", R.id.layoutBildirimler);
        ListView list = bildirimlerim.findViewById(R.id.lvBildirimlerim);
        assertEquals("bora sana graflık isteği gönderdi.", text(row(list, 0), R.id.txtBildirimIcerik));
        assertEquals("bora gönderini beğendi.", text(row(list, 1), R.id.txtBildirimIcerik));
        // Row 1 is the like, so its tap has to start GonderiDetay with the liked post's id in
        // "gonderiId".
        row(list, 1).performClick();
        GonderiDetay detay = next(bildirimlerim);
        assertEquals(post, detay.getIntent().getIntExtra("gonderiId", 0));
        // Row 0 is the graf request, so its tap opens the requesting member's profile with that
        // member's id in "uyeId".
        row(list, 0).performClick();
        DisaridanProfil profil = next(bildirimlerim);
        assertEquals(bora, profil.getIntent().getIntExtra("uyeId", 0));
    }

    @Test
    public void pushShowsANotificationWithTheChosenSound() {
        // The service is created by Robolectric and fed RemoteMessage objects by hand, so no
        // Firebase connection is involved.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // bildirimSesi 1 asks for the app's own sound, and 0 on the next message asks for none.
        service.onMessageReceived(new RemoteMessage("sunucu", data(100, 1, "Beğeni", "bora gönderini beğendi."), null));
        service.onMessageReceived(new RemoteMessage("sunucu", data(100, 0, "Yorum", "bora yorum yaptı."), null));
        // A message with no data fields and only a notification payload, titled "Paragraf".
        service.onMessageReceived(new RemoteMessage("sunucu", new HashMap<>(), new RemoteMessage.Notification("Paragraf", "Duyuru")));
        // Each of the three messages posts its own notification; shown() later finds each one by
        // its title.
        assertEquals(3, notifications().size());
        // On Android 8 and later the notification's channel plays the sound.
        assertEquals(Uri.parse("android.resource://izm.yazilim.paragraf/2131689472"), sound(shown("Beğeni")));
        // bildirimSesi "0" leads to a channel with no sound at all.
        assertNull(sound(shown("Yorum")));
        // The data-less message falls back to the system's default notification ringtone.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), sound(shown("Paragraf")));
    }

    @Test
    public void tappingAPushOpensTheNotificationsAfterLogin() throws Exception {
        member("ayse");
        installFromStore();
        // The saved user name lets SplashScreen go on as that member when the tapped notification
        // opens it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).edit().putString("uyeKullaniciAdi", "ayse").commit();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sunucu", data(100, 1, "Takip", "bora seni takip etmeye başladı."), null));
        // getSavedIntent returns the intent the notification's PendingIntent would fire on a tap.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // The kod from the data message travels on in the tap intent's "kod" extra.
        assertEquals(100, tap.getIntExtra("kod", 0));
        // Launching SplashScreen with the tap intent must lead straight to the notifications
        // screen.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        assertEquals(Bildirimlerim.class, next(splash).getClass());
    }

    @Test
    public void newTokenIsSaved() throws Exception {
        member("ayse");
        startLoggedIn("ayse");
        // The member is logged in first, so onNewToken runs with a logged-in member; the ""
        // default makes a missing key fail the assertion.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("yeni-jeton");
        assertEquals("yeni-jeton", RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).getString("tokenId", ""));
    }

    @Test
    public void grafMessagePushRefreshesTheOpenChatOnly() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        // The id that graf returns is used below as the message's kod, which names this chat.
        int id = graf(ayse, bora);
        Sohbetlerim sohbetlerim = fromFeed("ayse", R.id.layoutSohbetler);
        row(sohbetlerim, R.id.lvSohbetlerim, 0).performClick();
        GrafSohbet sohbet = next(sohbetlerim);
        ListView messages = sohbet.findViewById(R.id.lvSohbet);
        waitUntil(() -> messages.getAdapter() != null);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Sent by the other member with kod set to the open chat's id, plus the "mesaj" and
        // "tarih" fields that a chat message needs.
        Map<String, String> mesaj = data(id, 1, "bora", "Naber");
        mesaj.put("mesaj", "Naber");
        mesaj.put("tarih", "16.12.2026 10:00");
        service.onMessageReceived(new RemoteMessage("sunucu", mesaj, null));
        waitUntil(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Naber", text(row(messages, 0), R.id.txtMesajMetin));
        // Because the kod matches the open chat, the message is added to the chat and no
        // notification is posted.
        assertEquals(0, notifications().size());
        // The same map is reused with kod id + 1, which names another chat, so this time a
        // notification is posted.
        mesaj.put("kod", String.valueOf(id + 1));
        service.onMessageReceived(new RemoteMessage("sunucu", mesaj, null));
        assertEquals(1, notifications().size());
    }

    /** A data message as the server sends it. */
    private static Map<String, String> data(int kod, int bildirimSesi, String title, String body) {
        // All values are sent as strings, as in a real data message; for example, data(100, 1,
        // ...) gives kod "100" and bildirimSesi "1".
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("kod", String.valueOf(kod));
        data.put("bildirimSesi", String.valueOf(bildirimSesi));
        return data;
    }

    private static Uri sound(Notification notification) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The sound is read from the channel that the notification's channel id names, not from
        // the notification itself.
        return manager.getNotificationChannel(notification.getChannelId()).getSound();
    }

    private static Notification shown(String title) {
        // Returns the first notification whose title equals the given one, or fails the test if
        // none does.
        for (Notification n : notifications())
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                return n;
        throw new AssertionError("no notification " + title);
    }
}
