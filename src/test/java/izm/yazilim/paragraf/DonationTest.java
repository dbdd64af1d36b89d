/*
 * Covers the donation campaign screens and the payout request form, reaching each activity from
 * the logged-in feed through menu(), open() or clicks. Campaign totals, donor lists, payout
 * requests and receipts come from the service, and the tests change that state directly with calls
 * such as BagisYap, OdemeTalebi and OdemeOnayla between two visits to a screen. The two helpers
 * fill the payout form's three fields and assert the toast a send click produces, so each
 * validation rule is tried one input at a time on a single screen.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DonationTest extends AppTest {

    @Test
    public void campaignListsItsDonorsOnceSomeoneDonated() throws Exception {
        int ayse = member("ayse");
        member("okur");
        Akis akis = startLoggedIn("okur");
        Bagis bagis = menu(akis, R.id.menuBagis);
        waitUntil(() -> text(bagis, R.id.txtBaslik).equals("Köy Okuluna Kitap"));
        assertEquals("Bir köy okulunun kütüphanesi için kitap topluyoruz.", text(bagis, R.id.txtAciklama));
        // Before any donation the campaign shows 1250 of 5000; Ayse's 50 below raises it to 1300.
        assertEquals("1250 / 5000", text(bagis, R.id.txtYildiz));
        bagis.findViewById(R.id.txtBagisYapanlar).performClick();
        BagisYapanlar yapanlar = next(bagis);
        waitForToast("Henüz bağış yapan yok, ilk bağışı sen yapmak ister misin ?");
        // With no donors the list stays hidden and only the toast invites a first donation.
        assertEquals(View.INVISIBLE, yapanlar.findViewById(R.id.lvBagisYapanlar).getVisibility());

        // The campaign id is taken from the first entry of the raw Bagis response, so the donation
        // lands on the campaign just shown.
        call("BagisYap", "bagisId", new JSONArray(call("Bagis")).getJSONObject(0).getInt("bagisId"), "uyeId", ayse, "miktar", 50);
        // A new Bagis screen is opened because the total is read when the screen loads.
        Bagis yeniden = menu(akis, R.id.menuBagis);
        waitUntil(() -> text(yeniden, R.id.txtYildiz).equals("1300 / 5000"));
        yeniden.findViewById(R.id.txtBagisYapanlar).performClick();
        View row = row(next(yeniden), R.id.lvBagisYapanlar, 0);
        assertEquals("ayse 50 ₺", text(row, R.id.txtUyeAdi) + " " + text(row, R.id.txtMiktar));
    }

    @Test
    public void donationsMadeOpenTheCampaignDetailWithItsPhotos() throws Exception {
        member("okur");
        Bagis bagis = menu(startLoggedIn("okur"), R.id.menuBagis);
        bagis.findViewById(R.id.txtYaptigimizBagislar).performClick();
        YaptigimizBagislar yapilanlar = next(bagis);
        View row = row(yapilanlar, R.id.lvYaptigimizBagislar, 0);
        assertEquals(1, ((ListView) yapilanlar.findViewById(R.id.lvYaptigimizBagislar)).getAdapter().getCount());
        assertEquals("Sokak Hayvanlarına Mama 2000 ₺", text(row, R.id.txtUyeAdi) + " " + text(row, R.id.txtMiktar));

        row.performClick();
        BagisDetay detay = next(yapilanlar);
        waitUntil(() -> text(detay, R.id.txtAciklama).equals("Kış aylarında sokak hayvanları için mama aldık."));
        assertEquals("2000", text(detay, R.id.txtTitle));
        // The pager's adapter holds one page, one photo for this campaign.
        assertEquals(1, ((ViewPager) detay.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void payoutFormChecksAmountNameAndNumberBeforeAsking() throws Exception {
        member("kazanan");
        Odeme odeme = open(startLoggedIn("kazanan"), Odeme.class);
        // Each call tries one bad input: 9 is under the 10 lira floor, and "on" is not a number.
        assertForm(odeme, "9", "Ayşe Yılmaz", "", "Çekim alt limiti 10 Türk Lirasıdır.");
        assertForm(odeme, "on", "Ayşe Yılmaz", "", "Geçersiz veri girişi.");
        // A single word and a name with an apostrophe are both refused.
        assertForm(odeme, "20", "Ali", "", "Geçersiz alıcı adı soyadı.");
        assertForm(odeme, "20", "Ayşe'nin", "", "Geçersiz alıcı adı soyadı.");
        // No method has been chosen yet, so the IBAN rule applies and ten digits fall short of 24.
        assertForm(odeme, "20", "Ayşe Yılmaz", "1234567890", "IBAN numarası TR hariç 24 karakterden oluşmalıdır.");
        odeme.findViewById(R.id.layoutPapara).performClick();
        assertEquals("Papara", text(odeme, R.id.txtYontem));
        assertForm(odeme, "20", "Ayşe Yılmaz", "123456789012", "Geçersiz Papara numarası.");
        odeme.findViewById(R.id.layoutIninal).performClick();
        assertForm(odeme, "20", "Ayşe Yılmaz", "1234567890", "Geçersiz İninal barkod numarası.");
        // Failed checks leave the send button enabled.
        assertTrue(odeme.findViewById(R.id.btnGonder).isEnabled());
    }

    @Test
    public void payoutRequestNeedsTheNameSavedAndOnlyOneWaiting() throws Exception {
        int uye = member("kazanan");
        Akis akis = startLoggedIn("kazanan");
        Odeme odeme = open(akis, Odeme.class);
        odeme.findViewById(R.id.layoutPapara).performClick();
        // Ten digits pass the Papara check, where twelve failed above, so this request reaches the
        // service.
        fill(odeme, "25", "Ayşe Yılmaz", "1234567890");
        odeme.findViewById(R.id.btnGonder).performClick();
        // The button is disabled while the request runs and re-enabled when the reply arrives,
        // which is what the wait detects.
        waitUntil(() -> odeme.findViewById(R.id.btnGonder).isEnabled());
        assertEquals("Ödeme için kişisel bilgilerinize adınızı ve soyadınızı giriniz.", ShadowToast.getTextOfLatestToast());

        call("KisiselBilgiKaydet", "uyeId", uye, "ad", "Ayşe", "soyad", "Yılmaz");
        odeme.findViewById(R.id.btnGonder).performClick();
        // An accepted request returns to Akis.
        assertEquals(Akis.class, next(odeme).getClass());
        assertEquals("Ödeme talebiniz alındı.", ShadowToast.getTextOfLatestToast());
        assertTrue(call("OdemeTaleplerim", "uyeId", uye).contains("\"hesapNo\":\"1234567890\""));

        Odeme ikinci = open(akis, Odeme.class);
        // A fresh form uses the IBAN method, and 24 digits pass that check, so the refusal comes
        // from the request already waiting.
        fill(ikinci, "30", "Ayşe Yılmaz", "123456789012345678901234");
        ikinci.findViewById(R.id.btnGonder).performClick();
        waitUntil(() -> ikinci.findViewById(R.id.btnGonder).isEnabled());
        assertEquals("Bekleyen bir ödeme talebiniz var.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsListWaitingAndReceiptsOnlyPaidPayouts() throws Exception {
        int uye = member("kazanan");
        call("KisiselBilgiKaydet", "uyeId", uye, "ad", "Ayşe", "soyad", "Yılmaz");
        // The row below labels method 2 as Papara.
        call("OdemeTalebi", "uyeId", uye, "yontem", 2, "adSoyad", "Ayşe Yılmaz", "hesapNo", "1234567890", "miktar", 25);
        Akis akis = startLoggedIn("kazanan");
        View row = row(open(akis, OdemeTaleplerim.class), R.id.lv, 0);
        assertEquals("25 ₺ - Papara", text(row, android.R.id.text1));
        assertTrue(text(row, android.R.id.text2).endsWith(" - Ayşe Yılmaz - Beklemede"));

        Dekontlar dekontlar = open(akis, Dekontlar.class);
        waitForToast("Henüz kayıt yok.");
        // With no receipts the adapter is never set, so it stays null.
        assertEquals(null, ((ListView) dekontlar.findViewById(R.id.lv)).getAdapter());
        // Approving the request moves it into the receipts list, marked as paid.
        call("OdemeOnayla", "talepId", new JSONArray(call("OdemeTaleplerim", "uyeId", uye)).getJSONObject(0).getInt("talepId"));
        assertTrue(text(row(open(akis, Dekontlar.class), R.id.lv, 0), android.R.id.text2).endsWith(" - Ödendi"));
    }

    private static void fill(Odeme odeme, String amount, String name, String number) {
        ((EditText) odeme.findViewById(R.id.editMiktar)).setText(amount);
        ((EditText) odeme.findViewById(R.id.editAdSoyad)).setText(name);
        ((EditText) odeme.findViewById(R.id.editNo)).setText(number);
    }

    /**
     * The toast is read straight after the click, so every rule tried through this helper must be
     * checked on the device before any request is sent.
     */
    private static void assertForm(Odeme odeme, String amount, String name, String number, String toast) {
        fill(odeme, amount, name, number);
        odeme.findViewById(R.id.btnGonder).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
