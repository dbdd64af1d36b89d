/*
 * Tests the account flows end to end, with the app running in Robolectric against the service that
 * AppTest starts for each test. Each test sets up state with direct service calls such as member
 * and CezaVer, then drives SplashScreen, Giris or Kayit and checks the dialog, toast or next
 * screen that results. The private helpers at the end push a form through its two codes and read
 * the InfoDialog that ends a refused attempt. restartWithSeed swaps the running service for one
 * built from an edited seed.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.dialogs.CodeVerifyDialog;
import app.dialogs.ForgotUsernameDialog;
import app.dialogs.InfoDialog;
import app.dialogs.LoginWarningDialog;
import app.dialogs.NoConnectionDialog;
import app.dialogs.PenaltyDialog;
import app.dialogs.SecurityCodeDialog;
import app.dialogs.UpdateDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.ParagrafService;

/** The login replies at start, logging in, registering and the forgotten username. */
public class AccountTest extends AppTest {

    /**
     * Covers several start-up outcomes. A member under CezaVer for 3 days sees PenaltyDialog, and
     * a saved name with no member goes to Giris. An unreachable service gives LoginWarningDialog,
     * while no network at all gives NoConnectionDialog.
     */
    @Test
    public void startRepliesShowTheirDialogs() throws Exception {
        int ayse = member("ayse");
        call("CezaVer", "uyeId", ayse, "gun", 3);
        splash("ayse");
        // The expected text is today plus the 3 days given to CezaVer, written as dd.MM.yyyy, then
        // a space and R.string.ceza.
        assertEquals(LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " " + string(R.string.ceza),
                text(dialog(PenaltyDialog.class), R.id.txtYazi));

        assertEquals(Giris.class, next(splash("kimse")).getClass());

        String url = SplashScreen.serviceUrl;
        // Nothing listens on port 1 of localhost, so the device is online but the call fails. The
        // old URL is put back afterwards, and startService sets both URLs again before every test
        // in any case.
        SplashScreen.serviceUrl = "http://localhost:1/ParagrafWs/Service1.asmx";
        splash("ayse");
        assertEquals(string(R.string.girisUyarisi), text(dialog(LoginWarningDialog.class), R.id.txtYazi));
        SplashScreen.serviceUrl = url;

        offline();
        splash("ayse");
        assertEquals(string(R.string.internetyok), text(dialog(NoConnectionDialog.class), R.id.txtYazi));
    }

    @Test
    public void maintenanceAndNewerVersionStopLoginAndRegistration() throws Exception {
        // With bakimCalismasi set to 1 in the seed, both a sign-up and a start-up login end in the
        // InfoDialog showing R.string.bilgiBakim.
        restartWithSeed("bakimCalismasi", 1);
        assertEquals(string(R.string.bilgiBakim), registerReply(kayit(giris()), "can", "5321234567"));
        splash("ayse");
        assertEquals(string(R.string.bilgiBakim), info());

        restartWithSeed("versiyon", 127);
        // The restart built a new service from the seed, so members registered before it are gone
        // and ayse has to be registered again.
        member("ayse");
        SplashScreen splash = splash("ayse");
        dialog(UpdateDialog.class).findViewById(R.id.btnGuncelle).performClick();
        assertEquals("market://details?id=izm.yazilim.paragraf", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void logInWithSecurityAndSmsCodes() throws Exception {
        int ayse = member("ayse");
        Giris giris = giris();
        type(giris.findViewById(R.id.editKullaniciAdi), "ayse");
        giris.findViewById(R.id.btnGiris).performClick();
        SecurityCodeDialog security = dialog(SecurityCodeDialog.class);
        // A wrong security code gives the hataliKod toast. passSecurityCode then types the right
        // code into the dialog that is showing.
        type(security.findViewById(R.id.editKod), "x");
        security.findViewById(R.id.btnDevam).performClick();
        assertEquals(string(R.string.hataliKod), ShadowToast.getTextOfLatestToast());
        passSecurityCode();
        CodeVerifyDialog verify = dialog(CodeVerifyDialog.class);
        type(verify.findViewById(R.id.editKod), "x");
        verify.findViewById(R.id.btnDogrula).performClick();
        assertEquals("Hatalı kod girdin.", ShadowToast.getTextOfLatestToast());
        // A wrong SMS code must leave CodeVerifyDialog open so that the right code can still be
        // typed.
        assertTrue(verify.isShowing());
        enterSmsCode();

        // Giris first starts a screen that in turn starts Akis, hence the two next calls.
        Akis akis = next(next(giris));
        assertEquals(ayse, SplashScreen.memberId);
        assertEquals("ayse", giris.getSharedPreferences("Paragraf", 0).getString("uyeKullaniciAdi", ""));
        assertTrue(((ListView) akis.findViewById(R.id.lvAkis)).getAdapter().getCount() > 0);
    }

    @Test
    public void loginRepliesForEmptyNameBannedMemberAndSms() throws Exception {
        call("CezaVer", "uyeId", member("veli"), "gun", 1);
        call("Kayit2", "kullaniciAdi", "numarasiz", "ePosta", "n@example.com", "numara", "+90555");
        Giris giris = giris();
        // An empty name is not refused by the form. It goes through both codes before the server's
        // bilgiUyeYok reply shows.
        logIn(giris, "");
        enterSmsCode();
        assertEquals(string(R.string.bilgiUyeYok), info());
        // veli, under a one-day CezaVer, and numarasiz, registered with the bare number +90555,
        // are both stopped by an InfoDialog right after the security code, so no SMS code is
        // entered for them.
        logIn(giris, "veli");
        assertEquals(string(R.string.bilgiYasakli), info());
        logIn(giris, "numarasiz");
        assertEquals(string(R.string.bilgiSms), info());
    }

    @Test
    public void registerOpensFeedAsNewMember() throws Exception {
        Kayit kayit = kayit(giris());
        fill(kayit, "can@example.com", "can", "5321234567");
        // Kayit formats the ten typed digits in the field itself, so 5321234567 reads as
        // 532-123-4567.
        assertEquals("532-123-4567", text(kayit, R.id.editTel));
        kayit.findViewById(R.id.btnKayit).performClick();
        passSecurityCode();
        dialog(CodeVerifyDialog.class);
        assertEquals(string(R.string.onayKodu), ShadowToast.getTextOfLatestToast());
        enterSmsCode();

        Akis akis = next(next(kayit));
        String reply = call("Giris", "kullaniciAdi", "can");
        // Giris replies with a JSON array whose first object holds uyeBilgileri and bilgiler as
        // strings. Each string contains a further JSON array, so each is parsed twice.
        JSONObject me = new JSONArray(new JSONArray(reply).getJSONObject(0).getString("uyeBilgileri")).getJSONObject(0);
        assertEquals(me.getInt("uyeId"), SplashScreen.memberId);
        assertEquals("can", akis.getSharedPreferences("Paragraf", 0).getString("uyeKullaniciAdi", ""));
        // The rules from the sign-up reply show in Kurallar.
        Kurallar rules = menu(akis, R.id.menuKurallar);
        String kurallar = new JSONArray(new JSONArray(reply).getJSONObject(0).getString("bilgiler")).getJSONObject(0).getString("kurallar");
        assertEquals(Html.fromHtml(kurallar).toString(), text(rules, R.id.txtKurallar));
    }

    @Test
    public void registerChecksFieldsBeforeSecurityCode() {
        Kayit kayit = kayit(giris());
        // Each row is email, username, phone and the expected toast. The rows are an empty email,
        // a two-letter username, a nine-digit phone and a ten-digit phone starting with 4, each
        // with valid values in the other fields.
        String[][] cases = {{"", "can", "5321234567", string(R.string.ePostaBos)}, {"c@example.com", "ca", "5321234567", string(R.string.kullaniciAdiBos)},
                {"c@example.com", "can", "532123456", string(R.string.telNoBos)}, {"c@example.com", "can", "4321234567", string(R.string.telNoBos)}};
        for (String[] c : cases) {
            fill(kayit, c[0], c[1], c[2]);
            kayit.findViewById(R.id.btnKayit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may reach the security code step.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SecurityCodeDialog);
    }

    @Test
    public void registerRepliesShowTheirDialogs() throws Exception {
        call("CezaVer", "uyeId", member("veli"), "gun", 1);
        // The device's ANDROID_ID equals the cihazId of the member eski. A new sign-up from this
        // device therefore reaches the SMS step and then gets bilgiCihaz, after which the register
        // button stays off.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-1");
        call("Kayit2", "kullaniciAdi", "eski", "ePosta", "eski@example.com", "numara", "+905329998877", "cihazId", "cihaz-1");
        Giris giris = giris();
        assertEquals(string(R.string.bilgiUyeVar), registerReply(kayit(giris), "veli", "5321234567"));
        // member() gave veli the number +90555 followed by the name's hash.
        assertEquals(string(R.string.bilgiYasakli), registerReply(kayit(giris), "can", "555" + "veli".hashCode()));
        // An eleven-digit phone passes the form's own check and reaches the server, which answers
        // with bilgiSms.
        assertEquals(string(R.string.bilgiSms), registerReply(kayit(giris), "can", "53212345678"));

        Kayit kayit = kayit(giris);
        assertNull(registerReply(kayit, "can", "5321234567"));
        enterSmsCode();
        assertEquals(string(R.string.bilgiCihaz), info());
        assertFalse(kayit.findViewById(R.id.btnKayit).isEnabled());
    }

    @Test
    public void afterATakenNameTheSameFormIsCorrectedAndSentAgain() throws Exception {
        member("veli");
        Kayit kayit = kayit(giris());
        assertEquals(string(R.string.bilgiUyeVar), registerReply(kayit, "veli", "5321234567"));
        // After bilgiUyeVar the button is back on. The same Kayit can then be sent again with a
        // free name, which reaches the SMS step (a null reply).
        assertTrue(kayit.findViewById(R.id.btnKayit).isEnabled());
        assertNull(registerReply(kayit, "can", "5321234567"));
    }

    @Test
    public void loginWithoutInternetLeavesTheButtonOn() {
        Giris giris = giris();
        offline();
        logIn(giris, "ayse");
        assertEquals(string(R.string.internetyok), text(dialog(NoConnectionDialog.class), R.id.txtYazi));
        // A login that fails for lack of network leaves the button enabled for another try.
        assertTrue(giris.findViewById(R.id.btnGiris).isEnabled());
    }

    @Test
    public void agreementTextComesFromServer() throws Exception {
        Kayit kayit = kayit(giris());
        kayit.findViewById(R.id.btnSozlesme).performClick();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txtSozlesme);
        String agreement = Html.fromHtml(call("Sozlesme")).toString();
        // The agreement arrives in the background. The test therefore waits until the dialog text
        // matches the service's Sozlesme reply rendered from HTML.
        waitUntil(() -> text.getText().toString().equals(agreement));
    }

    @Test
    public void forgottenUsernameIsRequestedByEmail() throws Exception {
        member("ayse");
        Giris giris = giris();
        // A registered address gets the kullaniciaditalebiyanit toast, and an unknown one gets the
        // txtIslemBasarisiz toast.
        String[][] cases = {{"ayse@example.com", string(R.string.kullaniciaditalebiyanit)},
                {"yok@example.com", string(R.string.txtIslemBasarisiz)}};
        for (String[] c : cases) {
            giris.findViewById(R.id.btnKullaniciAdiUnuttum).performClick();
            ForgotUsernameDialog d = dialog(ForgotUsernameDialog.class);
            type(d.findViewById(R.id.editMetin), c[0]);
            d.findViewById(R.id.btnGonder).performClick();
            waitForToast(c[1]);
            // Dismissing the dialog means the next round's dialog() waits for the newly opened
            // dialog rather than returning this one.
            d.dismiss();
        }
    }

    private Kayit kayit(Giris giris) {
        giris.findViewById(R.id.btnKayit).performClick();
        return next(giris);
    }

    /** Restarts the service from a copy of its seed file with one value changed (the service's paragraf.veri setting). */
    private void restartWithSeed(String key, int value) throws Exception {
        // ParagrafService's resource veri.json is the seed. The edited copy goes to a temporary
        // file that is deleted when the JVM exits.
        JSONObject seed = new JSONObject(new String(ParagrafService.class.getResourceAsStream("veri.json").readAllBytes(), StandardCharsets.UTF_8));
        File file = File.createTempFile("veri", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.put(key, value).toString());
        // The old service is stopped first. startService then starts a new one and sets
        // SplashScreen's URLs from that service's port.
        service.stop();
        System.setProperty("paragraf.veri", file.getPath());
        try {
            startService();
        } finally {
            System.clearProperty("paragraf.veri");
        }
    }

    private void logIn(Giris giris, String username) {
        type(giris.findViewById(R.id.editKullaniciAdi), username);
        giris.findViewById(R.id.btnGiris).performClick();
        // Only the security code is entered here. The caller decides whether an SMS code or an
        // InfoDialog comes next.
        passSecurityCode();
    }

    private void fill(Kayit kayit, String email, String username, String phone) {
        type(kayit.findViewById(R.id.editEposta), email);
        type(kayit.findViewById(R.id.editKullaniciAdi), username);
        type(kayit.findViewById(R.id.editTel), phone);
    }

    /** Registers through the security code and returns the message of the info dialog that follows, or null at the SMS code. */
    private String registerReply(Kayit kayit, String username, String phone) {
        fill(kayit, username + "@example.com", username, phone);
        kayit.findViewById(R.id.btnKayit).performClick();
        passSecurityCode();
        // Whichever shows first, an InfoDialog or the SMS code step, decides what the method
        // returns.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog || ShadowDialog.getLatestDialog() instanceof CodeVerifyDialog);
        return ShadowDialog.getLatestDialog() instanceof InfoDialog ? info() : null;
    }

    /** Types the code that SecurityCodeDialog shows. */
    private static void passSecurityCode() {
        SecurityCodeDialog d = dialog(SecurityCodeDialog.class);
        // The dialog shows the code with spaces, which are removed before typing.
        type(d.findViewById(R.id.editKod), text(d, R.id.txtGuvenlikKodu).replace(" ", ""));
        d.findViewById(R.id.btnDevam).performClick();
    }

    /** Types the code that the server sent by SMS: the one CodeVerifyDialog was given. */
    private static void enterSmsCode() throws Exception {
        CodeVerifyDialog d = dialog(CodeVerifyDialog.class);
        Field code = CodeVerifyDialog.class.getDeclaredField("expectedCode");
        code.setAccessible(true);
        type(d.findViewById(R.id.editKod), (String) code.get(d));
        d.findViewById(R.id.btnDogrula).performClick();
    }

    /** The message of the InfoDialog that shows, which is then closed with its button. */
    private static String info() {
        InfoDialog d = dialog(InfoDialog.class);
        String message = text(d, R.id.txtYazi);
        d.findViewById(R.id.btnTamam).performClick();
        // The button must close the dialog, so that later dialog() waits find the next one.
        assertFalse(d.isShowing());
        return message;
    }

    private static void type(android.view.View field, String text) {
        ((EditText) field).setText(text);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
