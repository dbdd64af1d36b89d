/*
 * Robolectric tests drive the member's own profile screen, the personal details screen and the
 * feed by clicking views, then check both the widgets and the service's replies. Each test creates
 * members and posts through helpers inherited from AppTest, acts only through the UI, and polls
 * with waitUntil or waitForToast before asserting on results that do not appear at once. The
 * private helpers rename, pick, login and openDetails wrap the dialog steps several tests repeat.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.AccountCreatedDialog;
import app.dialogs.BirthDateDialog;
import app.dialogs.BirthDatePickerDialog;
import app.dialogs.CityPickerDialog;
import app.dialogs.DeleteAccountDialog;
import app.dialogs.PrivacyDialog;
import app.dialogs.TeamPickerDialog;

/** Own account settings: feed privacy, notifications, personal details, user name, account deletion. */
@Config(qualifiers = "h2000dp")
public class ProfileSettingsTest extends AppTest {

    @Test
    public void privacySwitchMakesFeedPrivate() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        Profilim profile = profilim("ayse");
        // Row 0 of the posts list is the profile header holding the privacy switch and the rename
        // link; the posts themselves start at row 1.
        Switch privacy = row(profile, R.id.lvGonderilerim, 0).findViewById(R.id.swGizlilik);
        assertFalse(privacy.isChecked());
        privacy.performClick();
        // The switch is checked again on the screen returned by next(profile), so the checked
        // state must come from what was saved, not from the old view.
        Profilim reloaded = next(profile);
        Switch shown = row(reloaded, R.id.lvGonderilerim, 0).findViewById(R.id.swGizlilik);
        assertTrue(shown.isChecked());
        // A second member's follow attempt is expected to return "-9" once the feed is private.
        assertEquals("-9", follow(member("bora"), ayse));
    }

    @Test
    public void privacyChangeOutlastsARedrawOfTheList() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        Profilim profile = profilim("ayse");
        row(profile, R.id.lvGonderilerim, 0).findViewById(R.id.swGizlilik).performClick();
        // Liking the post in row 1 makes the list redraw; the switch state must survive that
        // rebuild of the header row.
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnBegen).performClick();
        // Waiting for the like count ensures the redraw has happened before the profile is
        // reloaded.
        waitUntil(() -> text(row(profile, R.id.lvGonderilerim, 1), R.id.txtBegeniSayisi).equals("1 kişi beğendi."));
        Profilim reloaded = next(profile);
        Switch shown = row(reloaded, R.id.lvGonderilerim, 0).findViewById(R.id.swGizlilik);
        assertTrue(shown.isChecked());
        assertEquals("-9", follow(member("bora"), ayse));
    }

    @Test
    public void sideMenuTurnsNotificationSoundAndStatusOff() throws Exception {
        member("ayse");
        Profilim profile = profilim("ayse");
        profile.findViewById(R.id.btnSagMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Before any tap the menu offers to turn the sound off; after tapping both items both
        // labels flip to the "turn on" wording.
        assertEquals("Bildirim sesini kapat", text(menu, R.id.menuSes));
        menu.findViewById(R.id.menuSes).performClick();
        menu.findViewById(R.id.menuDurum).performClick();
        assertEquals("Bildirim sesini aç", text(menu, R.id.menuSes));
        assertEquals("Bildirimleri aç", text(menu, R.id.menuDurum));
        // The flags are read back from the login reply and polled, because they change on the
        // service only after the taps.
        waitUntil(() -> login("ayse").contains("\"bildirimSesi\":0") && login("ayse").contains("\"bildirimDurumu\":0"));
    }

    @Test
    public void personalDetailsLoad() throws Exception {
        int ayse = member("ayse");
        // Details are stored straight through the service, so this test only checks how the screen
        // loads and shows them; the numeric city and team codes must be turned into the names
        // asserted below.
        call("KisiselBilgiKaydet", "uyeId", ayse, "ad", "Ayse", "soyad", "Kaya", "cinsiyet", 2, "dogumtarihi", "1990-03-15",
                "dogumyeri", 33, "medenidurum", 1, "yasadigiyer", 34, "cocuk", 1, "tuttugutakim", 17);
        KisiselBilgilerim details = openDetails("ayse");
        waitUntil(() -> text(details, R.id.editAd).equals("Ayse"));
        assertEquals("Kaya", text(details, R.id.editSoyad));
        // The stored date "1990-03-15" is shown day first with dots, as "15.03.1990".
        assertEquals("15.03.1990", text(details, R.id.txtDogumTarihi));
        assertEquals("İstanbul", text(details, R.id.txtDogumYeri));
        assertEquals("İzmir", text(details, R.id.txtYasadigiYer));
        assertEquals("Galatasaray", text(details, R.id.txtTuttuguTakim));
        // Gender code 2 is shown by giving txtBayan the filled-box string.
        assertEquals(details.getString(R.string.cbDolu), text(details, R.id.txtBayan));
    }

    @Test
    public void pickedDetailsAreShownAndSaved() throws Exception {
        int ayse = member("ayse");
        KisiselBilgilerim details = openDetails("ayse");
        // A new member's birthplace shows "Adana"; waiting for it makes sure loading has finished
        // before the picks below are made.
        waitUntil(() -> text(details, R.id.txtDogumYeri).equals("Adana"));
        details.findViewById(R.id.txtDogumYeri).performClick();
        // Picker positions match the saved codes: position 5 shows "Ankara" and is saved as
        // dogumyeri 5, position 6 shows "Antalya" and is saved as 6.
        pick(dialog(CityPickerDialog.class), 5);
        details.findViewById(R.id.txtYasadigiYer).performClick();
        pick(dialog(CityPickerDialog.class), 6);
        details.findViewById(R.id.txtTuttuguTakim).performClick();
        pick(dialog(TeamPickerDialog.class), 8);
        details.findViewById(R.id.txtDogumTarihi).performClick();
        BirthDateDialog birthDate = dialog(BirthDateDialog.class);
        birthDate.findViewById(R.id.btnGun).performClick();
        // Day rows start at 1, so position 14 gives "15"; month position 2 gives the third month.
        pick(dialog(BirthDatePickerDialog.class), 14);
        birthDate.findViewById(R.id.btnAy).performClick();
        pick(dialog(BirthDatePickerDialog.class), 2);
        birthDate.findViewById(R.id.btnYil).performClick();
        // The year list starts at the current year at position 0 and counts down one per row, so
        // the current year minus 1990 lands on 1990.
        pick(dialog(BirthDatePickerDialog.class), Calendar.getInstance().get(Calendar.YEAR) - 1990);
        assertEquals("15", text(birthDate, R.id.btnGun));
        // Going back closes the birth date dialog, and only then is the chosen date expected on
        // the details screen.
        birthDate.onBackPressed();
        assertEquals("15.03.1990", text(details, R.id.txtDogumTarihi));
        assertEquals("Ankara", text(details, R.id.txtDogumYeri));
        assertEquals("Antalya", text(details, R.id.txtYasadigiYer));
        assertEquals("Beşiktaş", text(details, R.id.txtTuttuguTakim));
        ((EditText) details.findViewById(R.id.editAd)).setText("Ayse");
        details.findViewById(R.id.btnKaydet).performClick();
        waitForToast("Bilgileriniz başarıyla kaydedildi");
        String saved = call("KisiselBilgilerim", "uyeId", ayse);
        // The service returns the saved birth date with a time part, "15.03.1990 00:00:00".
        for (String field : new String[]{"\"ad\":\"Ayse\"", "\"dogumyeri\":5", "\"yasadigiyer\":6", "\"tuttugutakim\":8", "\"dogumtarihi\":\"15.03.1990 00:00:00\""})
            assertTrue(saved, saved.contains(field));
    }

    @Test
    public void namesTypedBeforeAPickAreKeptAndSaved() throws Exception {
        int ayse = member("ayse");
        KisiselBilgilerim details = openDetails("ayse");
        waitUntil(() -> text(details, R.id.txtDogumYeri).equals("Adana"));
        ((EditText) details.findViewById(R.id.editAd)).setText("Ayse");
        ((EditText) details.findViewById(R.id.editSoyad)).setText("Kaya");
        // Names typed before a picker opens must still be in their fields after the pick updates
        // the screen.
        details.findViewById(R.id.txtTuttuguTakim).performClick();
        pick(dialog(TeamPickerDialog.class), 8);
        assertEquals("Ayse Kaya", text(details, R.id.editAd) + " " + text(details, R.id.editSoyad));
        details.findViewById(R.id.btnKaydet).performClick();
        waitForToast("Bilgileriniz başarıyla kaydedildi");
        String saved = call("KisiselBilgilerim", "uyeId", ayse);
        assertTrue(saved, saved.contains("\"ad\":\"Ayse\"") && saved.contains("\"soyad\":\"Kaya\""));
    }

    @Test
    public void usernameChanges() throws Exception {
        member("ayse");
        Profilim profile = profilim("ayse");
        rename(profile, "aysegul");
        waitForToast("Kullanıcı adınız değiştirildi.");
        Profilim reloaded = next(profile);
        assertEquals("aysegul", text(row(reloaded, R.id.lvGonderilerim, 0), R.id.txtUyeKullaniciAdi));
        // A successful rename must also update the user name kept in the "Paragraf" preferences.
        assertEquals("aysegul", RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).getString("uyeKullaniciAdi", ""));
        // Logging in under the new name must succeed.
        assertTrue(login("aysegul").contains("\"uyeId\""));
    }

    @Test
    public void takenUsernameIsRefused() throws Exception {
        member("ayse");
        member("bora");
        Profilim profile = profilim("ayse");
        rename(profile, "bora");
        waitForToast("Bu kullanıcı adı alınmış.");
        // A refused name leaves the user name kept in SplashScreen unchanged.
        assertEquals("ayse", SplashScreen.userName);
        assertTrue(login("ayse").contains("\"uyeId\""));
    }

    @Test
    public void usernameStaysWhenTheServiceCannotBeReached() throws Exception {
        member("ayse");
        Profilim profile = profilim("ayse");
        // Nothing listens on port 1 of localhost, so the rename call fails and the failure toast
        // path runs.
        SplashScreen.serviceUrl = "http://localhost:1/ParagrafWs/Service1.asmx";
        rename(profile, "aysegul");
        waitForToast("İşlem başarısız.");
        assertEquals("ayse", SplashScreen.userName);
        assertEquals("ayse", RuntimeEnvironment.getApplication().getSharedPreferences("Paragraf", 0).getString("uyeKullaniciAdi", ""));
    }

    @Test
    public void accountIsDeletedFromFeedMenu() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        akis.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuHesapSil).performClick();
        // Confirming deletion is followed by a second dialog whose OK button leads to the login
        // screen.
        dialog(DeleteAccountDialog.class).findViewById(R.id.btnEvet).performClick();
        dialog(AccountCreatedDialog.class).findViewById(R.id.btnTamam).performClick();
        assertEquals(Giris.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After deletion the login reply carries empty member details.
        assertTrue(login("ayse").contains("\"uyeBilgileri\":\"\""));
    }

    private void rename(Profilim profile, String name) {
        // The rename dialog is opened from the header row and uses its text field for the new
        // name.
        row(profile, R.id.lvGonderilerim, 0).findViewById(R.id.txtDegistir).performClick();
        PrivacyDialog dialog = dialog(PrivacyDialog.class);
        ((EditText) dialog.findViewById(R.id.editMetin)).setText(name);
        dialog.findViewById(R.id.btnGonder).performClick();
    }

    /** Scrolls a picker dialog's list to the row at the position and taps it. */
    private static void pick(Dialog picker, int position) {
        ListView list = picker.findViewById(R.id.lvListe);
        list.setSelection(position);
        // setSelection only asks the list to scroll; rows are laid out later, so this waits until
        // the wanted position is among the visible children.
        waitUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // Child views are indexed from the first visible row, so position 14 with row 10 first
        // visible is child 4.
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
    }

    /** The service's login reply for the name, its nested member details unquoted. */
    private String login(String name) {
        // Turning each backslash-quote pair into a plain quote lets callers match nested fields
        // such as "bildirimSesi":0 with contains.
        return call("Giris", "kullaniciAdi", name).replace("\\\"", "\"");
    }

    private KisiselBilgilerim openDetails(String name) {
        Profilim profile = profilim(name);
        // The details screen is reached through the profile's right-hand menu, and the screen
        // returned is the one that menu item starts.
        profile.findViewById(R.id.btnSagMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuBilgiler).performClick();
        return next(profile);
    }
}
