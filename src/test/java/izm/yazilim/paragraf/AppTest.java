package izm.yazilim.paragraf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import service.ParagrafService;

/** Runs the app in Robolectric against the service replacement, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ParagrafService service;

    @Before
    public void startService() throws Exception {
        service = ParagrafService.start(0);
        SplashScreen.serviceUrl = "http://localhost:" + service.port() + "/ParagrafWs/Service1.asmx";
        // The host creates the providers that the manifest declares.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "izm.yazilim.paragraf.com.squareup.picasso");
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

    /** Waits for the activity to start another one, and starts it as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until a dialog of the given type is showing and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Registers a member through the service, as that member's own device would, and returns its id. */
    protected int member(String username) throws Exception {
        String reply = call("Kayit2", "ePosta", username + "@example.com", "kullaniciAdi", username, "numara", "+90555" + username.hashCode(),
                "tokenId", "", "cihazId", "", "isletimSistemi", 0, "marka", "", "model", "", "osSurumu", "");
        return new org.json.JSONObject(new org.json.JSONArray(new org.json.JSONArray(reply).getJSONObject(0).getString("uyeBilgileri"))
                .getJSONObject(0).toString()).getInt("uyeId");
    }

    /** Starts the app from its launcher with a saved username, as after an earlier login, and returns the feed screen. */
    protected Akis startLoggedIn(String username) {
        installFromStore();
        RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).edit().putString("uyeKullaniciAdi", username).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Akis2 relay = next(splash);
        return next(relay);
    }

    /** Calls the service directly, as another member's device would (setting up what a test starts from). */
    protected String call(String method, Object... namesAndValues) throws Exception {
        SoapObject request = new SoapObject(SplashScreen.baseUrl, method);
        for (int i = 0; i < namesAndValues.length; i += 2)
            request.addProperty((String) namesAndValues[i], namesAndValues[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(SplashScreen.serviceUrl).call(SplashScreen.baseUrl + method, envelope);
        Object response = envelope.getResponse();
        assertNotNull(response);
        return response.toString();
    }
}
