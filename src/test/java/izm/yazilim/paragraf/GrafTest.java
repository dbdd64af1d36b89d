/*
 * Covers the graf screens: the member's graf list with removal, the pending graf requests reached
 * from the profile header with confirm and reject, and graf chats opened from the chat list or
 * from a graf row. Tests seed grafs, requests and messages through AppTest's service helpers, then
 * drive the screens. They check both the rows shown and service replies such as Graflarim,
 * BekleyenGraflarim and GrafMesajlar. Some tests change data on the service behind an open screen
 * to see how it handles a stale row. The name and message helpers read a row's username and
 * message text views.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GrafTest extends AppTest {

    @Test
    public void myGrafsListsAndRemovesAGraf() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        graf(ayse, bora);
        // fromProfileHeader opens ayse's own profile and taps the given header view, here the graf
        // count.
        ListView list = fromProfileHeader("ayse", R.id.layoutGraflar).findViewById(R.id.lvGraflarim);
        assertEquals("bora", name(row(list, 0)));
        row(list, 0).findViewById(R.id.btnCikar).performClick();
        // Removal is asynchronous, and the row goes away once the service confirms it.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // An empty "graflarim" string in the reply means the member has no grafs left.
        assertTrue(call("Graflarim", "uyeId", ayse).contains("\"graflarim\":\"\""));
    }

    @Test
    public void pendingGrafsConfirmOneAndRejectAnother() throws Exception {
        int ayse = member("ayse"), bora = member("bora"), cem = member("cem");
        post(ayse, "Merhaba"); // the profile reads its counts from the post rows
        grafRequest(bora, ayse);
        grafRequest(cem, ayse);
        Profilim profilim = profilim("ayse");
        // The profile header is row 0 of the post list and shows the pending count, which is two
        // here.
        View header = row(profilim, R.id.lvGonderilerim, 0);
        assertEquals("Bekleyen graflar (2)", text(header, R.id.txtBekleyenGraflar));
        header.findViewById(R.id.txtBekleyenGraflar).performClick();
        BekleyenGraflar bekleyen = next(profilim);
        ListView list = bekleyen.findViewById(R.id.lvBekleyenGraflar);
        assertEquals("bora", name(row(list, 0)));
        assertEquals("cem", name(row(list, 1)));
        row(list, 0).findViewById(R.id.btnOnayla).performClick();
        // Confirming bora's request drops that row, so cem moves up to row 0.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("cem", name(row(list, 0)));
        row(list, 0).findViewById(R.id.btnReddet).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        String graflar = call("Graflarim", "uyeId", ayse);
        // bora, who was confirmed, is now a graf, and cem, who was rejected, is not.
        assertTrue(graflar.contains("bora") && !graflar.contains("cem"));
        // Both requests are settled, so nothing is pending any more.
        assertTrue(call("BekleyenGraflarim", "uyeId", ayse).contains("\"graflarim\":\"\""));
    }

    @Test
    public void pendingListDropsARequestWithdrawnMeanwhile() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        post(ayse, "Merhaba");
        int id = grafRequest(bora, ayse);
        BekleyenGraflar bekleyen = fromProfileHeader("ayse", R.id.txtBekleyenGraflar);
        ListView list = bekleyen.findViewById(R.id.lvBekleyenGraflar);
        waitUntil(() -> list.getAdapter() != null);
        // bora withdraws the request on the service (grafDurum 1) while ayse's list still shows
        // it.
        assertEquals("Basarili", call("GrafSil", "grafId", id, "grafDurum", 1, "benimUyeId", bora, "uyeId", ayse));
        // Opening bora's profile and going back recreates the pending list, which reloads and
        // finds no requests.
        row(list, 0).performClick();
        DisaridanProfil boraProfil = next(bekleyen);
        boraProfil.findViewById(R.id.btnGeri).performClick();
        BekleyenGraflar again = next(boraProfil);
        waitUntil(() -> again.findViewById(R.id.rLBos).getVisibility() == View.VISIBLE);
        // With no rows, the empty view is shown and the list is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.lvBekleyenGraflar).getVisibility());
    }

    @Test
    public void removingAGrafTheOtherAlreadyEndedFails() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora);
        ListView list = fromProfileHeader("ayse", R.id.layoutGraflar).findViewById(R.id.lvGraflarim);
        waitUntil(() -> list.getAdapter() != null);
        // bora ends the graf on the service (grafDurum 2) after ayse's list has loaded.
        assertEquals("Basarili", call("GrafSil", "grafId", id, "grafDurum", 2, "benimUyeId", bora, "uyeId", ayse));
        // Clearing earlier toasts makes the wait below react only to the toast from this removal.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.btnCikar).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("İşlem başarısız.", ShadowToast.getTextOfLatestToast());
        // A failed removal keeps the row in the list.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void chatListOpensTheGrafChat() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora);
        // bora sends a message into the graf, so the chat list has a last message to show.
        call("GrafMesajEkle", "uyeId", bora, "mesaj", "Merhaba", "grafId", id, "karsiUyeId", ayse, "benimKullaniciAdim", "bora");
        Sohbetlerim sohbetlerim = fromFeed("ayse", R.id.layoutSohbetler);
        ListView chats = sohbetlerim.findViewById(R.id.lvSohbetlerim);
        assertEquals("bora", name(row(chats, 0)));
        assertEquals("Merhaba", text(row(chats, 0), R.id.txtSonMesaj));
        row(chats, 0).performClick();
        GrafSohbet sohbet = next(sohbetlerim);
        assertEquals("bora", text(sohbet, R.id.txtTitle));
        assertEquals("Merhaba", message(row(sohbet, R.id.lvSohbet, 0)));
    }

    @Test
    public void grafChatSendsOnlyAMessageWithText() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora);
        Graflarim graflarim = fromProfileHeader("ayse", R.id.layoutGraflar);
        ListView list = graflarim.findViewById(R.id.lvGraflarim);
        row(list, 0).findViewById(R.id.btnSohbetiGor).performClick();
        GrafSohbet sohbet = next(graflarim);
        ListView messages = sohbet.findViewById(R.id.lvSohbet);
        waitUntil(() -> messages.getAdapter() != null);
        EditText edit = sohbet.findViewById(R.id.editMesaj);
        // Text made only of spaces is not sent, so no row is added.
        edit.setText("   ");
        sohbet.findViewById(R.id.btnMesajGonder).performClick();
        assertEquals(0, messages.getAdapter().getCount());
        edit.setText("Selam bora");
        sohbet.findViewById(R.id.btnMesajGonder).performClick();
        // The sent message appears at once and the field is cleared before the service has stored
        // it. The wait afterwards checks that the message reached bora's side.
        assertEquals("Selam bora", message(row(messages, 0)));
        assertEquals("", edit.getText().toString());
        waitUntil(() -> call("GrafMesajlar", "uyeId", bora, "grafId", id).contains("Selam bora"));
    }

    private static String name(View row) {
        return text(row, R.id.txtUyeKullaniciAdi);
    }

    private static String message(View row) {
        return text(row, R.id.txtMesajMetin);
    }
}
