package izm.yazilim.paragraf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The info screens, reached from Akis's menu after a real login. */
public class InfoTest extends AppTest {

    @Test
    public void aboutShowsTextAndOpensWebPage() throws Exception {
        Hakkimizda about = menu(loggedIn(), R.id.menuHakkimizda);
        assertEquals(Html.fromHtml(loginInfo("hakkimizda")).toString(), text(about, R.id.txtHakkimizda));
        about.findViewById(R.id.btnWeb1).performClick();
        Paragrafapp page = next(about);
        // The about screen's web button opens the in-app web page with "hangi" set to 2, and that
        // page loads the site.
        assertEquals(2, page.getIntent().getIntExtra("hangi", 0));
        assertEquals("http://www.sampleapp.example", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.btnKapat).performClick();
        // Close and back both start the about screen again.
        assertEquals(Hakkimizda.class.getName(), started(page));
        page.onBackPressed();
        assertEquals(Hakkimizda.class.getName(), started(page));
    }

    @Test
    public void facebookFallsBackToWebPageWithoutItsApp() throws Exception {
        Hakkimizda about = menu(loggedIn(), R.id.menuHakkimizda);
        // The device has a browser but no Facebook app, and starting an intent nothing handles fails.
        handler(Intent.ACTION_VIEW, "https");
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as a real device does. The button then starts the https page
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.btnFacebook1).performClick();
        assertEquals("https://www.facebook.com/SampleApp-1111111111111111", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void rulesAndAgreementsShowLoginTexts() throws Exception {
        Akis akis = loggedIn();
        Kurallar rules = menu(akis, R.id.menuKurallar);
        assertEquals(Html.fromHtml(loginInfo("kurallar")).toString(), text(rules, R.id.txtKurallar));
        rules.findViewById(R.id.btnGeri).performClick();
        // Back from the rules starts Akis2.
        assertEquals(Akis2.class.getName(), started(rules));
        Sozlesmeler agreements = menu(akis, R.id.menuSozlesmeler);
        assertEquals(Html.fromHtml(loginInfo("sozlesme")).toString(), text(agreements, R.id.txtSozlesmeler));
    }

    @Test
    public void supportLineWritesMailToSupport() throws Exception {
        DestekHatti support = menu(loggedIn(), R.id.menuGeriBildirim);
        // Registers a mail app for SENDTO intents with the mailto scheme.
        handler(Intent.ACTION_SENDTO, "mailto");
        assertEquals("Kalan karakter hakkı 500", text(support, R.id.txtKalanKarakter));
        support.findViewById(R.id.btnGonder).performClick();
        // An empty message starts nothing.
        assertNull(shadowOf(support).getNextStartedActivity());

        EditText message = support.findViewById(R.id.editMesaj);
        message.setText(" Merhaba ");
        // The counter uses the trimmed text. " Merhaba " is 9 characters but trims to 7, so 500 -
        // 7 = 493.
        assertEquals("Kalan karakter hakkı 493", text(support, R.id.txtKalanKarakter));
        support.findViewById(R.id.btnGonder).performClick();
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals("mailto:support@app.example", mail.getDataString());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail's subject is the member's username, and its body is the untrimmed text.
        assertEquals("ayse", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(" Merhaba ", mail.getStringExtra(Intent.EXTRA_TEXT));

        message.setText("a".repeat(500));
        // At 500 characters, the counter is replaced by the limit message.
        assertEquals("Karakter limiti doldu.", text(support, R.id.txtKalanKarakter));
    }

    @Test
    public void knowledgeBaseShowsAboutText() throws Exception {
        Akis akis = loggedIn();
        BilgiBankasi knowledge = open(akis, BilgiBankasi.class);
        assertEquals(Html.fromHtml(loginInfo("hakkimizda")).toString(), text(knowledge, R.id.txtBilgi));
        knowledge.findViewById(R.id.btnGeri).performClick();
        // Back from the knowledge base starts Akis, not Akis2 as back from the rules does.
        assertEquals(Akis.class.getName(), started(knowledge));
    }

    private Akis loggedIn() throws Exception {
        member("ayse");
        return startLoggedIn("ayse");
    }

    /** A text of the "bilgiler" part of the login reply. */
    private String loginInfo(String key) throws Exception {
        // Giris replies with a JSON array whose first object holds "bilgiler". That value is
        // itself a JSON array stored as a string, so it is parsed a second time.
        String reply = new JSONArray(call("Giris", "kullaniciAdi", "ayse")).getJSONObject(0).getString("bilgiler");
        return new JSONArray(reply).getJSONObject(0).getString(key);
    }

    /** Installs another app on the device that handles the action for the scheme. */
    private static void handler(String action, String scheme) {
        ComponentName app = new ComponentName("baska.uygulama", "baska.uygulama.Ekran");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The component is added before its filter, since Robolectric attaches intent filters only
        // to activities it already knows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
