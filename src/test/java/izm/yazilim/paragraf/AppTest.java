package izm.yazilim.paragraf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.ParagrafService;

/** Runs the app in Robolectric against the service replacement, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ParagrafService service;

    @Before
    public void startService() throws Exception {
        service = ParagrafService.start(0);
        SplashScreen.baseUrl = "http://localhost:" + service.port() + "/ParagrafWs/";
        SplashScreen.serviceUrl = SplashScreen.baseUrl + "Service1.asmx";
        // The host creates the providers that the manifest declares.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "izm.yazilim.paragraf.com.squareup.picasso");
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("izm.yazilim.paragraf.fileprovider", PackageManager.GET_META_DATA));
    }

    /** As in a new process: the lists and files that screens keep in statics start out empty. */
    @Before
    public void freshStatics() {
        Profilim.grafs = null;
        Profilim.taggedPosts = null;
        Profilim.followers = Profilim.following = null;
        SplashScreen.imageFolder = null;
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The test's own call: the app counts as installed from the Play Store. */
    protected void installFromStore() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast shows the text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Moves the main looper's clock on by the time, running what falls due on the way. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another one and returns the intent it started it with. */
    protected static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the activity to start another one, and starts it as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = nextIntent(from);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Saves the screen's state and creates it again from that state, as the system does after destroying it in the background. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreated(T screen) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        return (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
    }

    /** The class name of the screen that the activity started last, not yet created. */
    protected static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until a dialog of the given type is showing and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The text that a view under the parent shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text that a view of the screen shows. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text that a view of the dialog shows. */
    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Scrolls the list to the position and returns that row, laid out as the screen shows it. */
    protected static View row(AbsListView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.setSelection(position);
        waitUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition() && list.getChildCount() > 0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row at the position of a list on the screen. */
    protected static View row(Activity screen, int listId, int position) {
        return row((AbsListView) screen.findViewById(listId), position);
    }

    /** Taps an item of Akis's side menu and opens the screen it starts. */
    protected static <T extends Activity> T menu(Akis akis, int item) {
        akis.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return next(akis);
    }

    /** Types the text in a comment dialog and taps its send button. */
    protected static void sendComment(Dialog comments, String text) {
        ((TextView) comments.findViewById(R.id.editYorum)).setText(text);
        comments.findViewById(R.id.btnGonder).performClick();
    }

    /** Registers a member through the service, as that member's own device would, and returns its id. */
    protected int member(String username) throws Exception {
        String reply = call("Kayit2", "ePosta", username + "@example.com", "kullaniciAdi", username, "numara", "+90555" + username.hashCode(),
                "tokenId", "", "cihazId", "", "isletimSistemi", 0, "marka", "", "model", "", "osSurumu", "");
        return new org.json.JSONObject(new org.json.JSONArray(new org.json.JSONArray(reply).getJSONObject(0).getString("uyeBilgileri"))
                .getJSONObject(0).toString()).getInt("uyeId");
    }

    /** Starts the app from its launcher with a saved username, as after an earlier login; its login ends in a dialog or another screen. */
    protected SplashScreen splash(String username) {
        installFromStore();
        RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).edit().putString("uyeKullaniciAdi", username).commit();
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Starts the app with no saved username: the login screen. */
    protected Giris giris() {
        installFromStore();
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Starts the app with a saved username and returns the feed screen that its login opens through Akis2. */
    protected Akis startLoggedIn(String username) {
        return next(next(splash(username)));
    }

    /** Starts the app logged in, taps a button of the feed and returns the screen it opens. */
    protected <T extends Activity> T fromFeed(String username, int button) {
        Akis akis = startLoggedIn(username);
        akis.findViewById(button).performClick();
        return next(akis);
    }

    /** Starts the app logged in and opens Profilim from the feed's profile button, once its list shows. */
    protected Profilim profilim(String username) {
        Profilim profile = fromFeed(username, R.id.btnProfilim);
        row(profile, R.id.lvGonderilerim, 0);
        return profile;
    }

    /** Opens Profilim as the member, taps a link of its header and returns the screen it opens. */
    protected <T extends Activity> T fromProfileHeader(String username, int link) {
        Profilim profile = profilim(username);
        row(profile, R.id.lvGonderilerim, 0).findViewById(link).performClick();
        return next(profile);
    }

    /** Starts the app logged in as "oyuncu", opens Oyunlar from the feed, taps the game's button there and returns Oyunlar. */
    protected Oyunlar oyunlar(int gameButton) {
        Oyunlar oyunlar = fromFeed("oyuncu", R.id.btnOyunlar);
        oyunlar.findViewById(gameButton).performClick();
        return oyunlar;
    }

    /** Opens by intent a screen that nothing in the program starts (another version started it). */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(from, screen)).setup().get();
    }

    /** Calls the service directly, as another member's device would (setting up what a test starts from). */
    protected String call(String method, Object... namesAndValues) {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, method);
        for (int i = 0; i < namesAndValues.length; i += 2)
            request.addProperty((String) namesAndValues[i], namesAndValues[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            new HttpTransportSE(SplashScreen.serviceUrl).call(SplashScreen.baseUrl + method, envelope);
            Object response = envelope.getResponse();
            assertNotNull(response);
            return response.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A post by the member's device (tip 1 photo, 2 video, 3 text; etiketler the tagged members' ids, each followed by
     * "_"); returns its id.
     */
    protected int post(int uyeId, int tip, String gorsel, String video, String metin, String aciklama, int yorumAyari, String etiketler) throws Exception {
        call("GonderiGonder", "uyeId", uyeId, "gorsel", gorsel, "video", video, "metin", metin, "gonderiTipi", tip,
                "aciklama", aciklama, "graflarIds", etiketler, "gonderiYorumAyari", yorumAyari);
        return postId(uyeId);
    }

    /** A text post by the member's device, open to comments; returns its id. */
    protected int post(int uyeId, String metin) throws Exception {
        return post(uyeId, 3, "", "", metin, "", 0, "");
    }

    /** The id of the member's newest post, from the service. */
    protected int postId(int uyeId) throws Exception {
        return posts(call("Profilim", "uyeId", uyeId)).getJSONObject(0).getInt("gonderiId");
    }

    /** The posts of a Profilim or Etiketlenenler reply. */
    protected static JSONArray posts(String reply) throws Exception {
        String list = new JSONArray(reply).getJSONObject(0).getString("gonderilerim");
        return list.isEmpty() ? new JSONArray() : new JSONArray(list);
    }

    /** The post's comments, as the service lists them. */
    protected JSONArray comments(int gonderiId) {
        try {
            return new JSONArray(call("Yorumlar", "gonderiId", gonderiId, "uyeId", 0));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The service's list of the post's likers. */
    protected String likers(int gonderiId) {
        return call("Begenenler", "gonderiId", gonderiId);
    }

    /** A like of the post by the member's device. */
    protected void like(int uyeId, int gonderiId) {
        call("Begen", "uyeId", uyeId, "gonderiId", gonderiId, "begeniDurumu", 1);
    }

    /** A follow by one member's device; returns the service's reply. */
    protected String follow(int from, int to) {
        return call("TakipIslemi", "gonderenUyeId", from, "alanUyeId", to, "islem", 10);
    }

    /** A graf request from one member's device to another; returns its id. */
    protected int grafRequest(int from, int to) {
        return Integer.parseInt(call("GrafIstegiGonder", "uyeId", to, "benimUyeId", from, "benimKullaniciAdim", ""));
    }

    /** Two members made grafs: a request accepted by the other's device; returns the graf's id. */
    protected int graf(int from, int to) {
        int id = grafRequest(from, to);
        assertEquals("Basarili", call("GrafOnayla", "grafId", id, "uyeId", from, "brnimUyeId", to));
        return id;
    }

    /** The notifications that the device shows. */
    protected static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Takes the device off the network. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Grants the storage permissions that the galleries ask for. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A 300x300 picture on the device: a real PNG in the file that the media store gives its new row. */
    protected static void picture(String name, int color) throws Exception {
        write(bitmap(300, 300, color), mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "image/png"));
    }

    /** Adds a row to the device's media store, as a camera app does, and returns the file the row names. */
    protected static File mediaFile(Uri table, String name, String type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor row = resolver.query(resolver.insert(table, values), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return file;
        }
    }

    /** A picture of one colour. */
    protected static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Writes the picture to the file as a PNG, making its folder where it has none. */
    protected static void write(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The file that arrived by FTP in the service's folder under the name that the URL ends with; the URL answers with it. */
    protected static File uploaded(String folder, String url) throws Exception {
        File file = new File("target/ftp/http/ParagrafWs/" + folder, url.substring(url.lastIndexOf('/') + 1));
        assertTrue(file + " uploaded", file.isFile());
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), served.readAllBytes());
        }
        return file;
    }
}
