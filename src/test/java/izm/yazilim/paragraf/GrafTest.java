package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GrafTest extends AppTest {

    @Before
    public void freshProcess() {
        // A new process starts without the graf list an earlier run cached in Profilim.
        Profilim.commentsList = null;
    }

    @Test
    public void myGrafsListsAndRemovesAGraf() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        graf(ayse, bora, true);
        profileHeader(startLoggedIn("ayse")).findViewById(R.id.layoutGraflar).performClick();
        Graflarim graflarim = next(profilim);
        ListView list = graflarim.findViewById(R.id.lvGraflarim);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("bora", name(row(list, 0)));
        row(list, 0).findViewById(R.id.btnCikar).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(call("Graflarim", "uyeId", ayse).contains("\"graflarim\":\"\""));
    }

    @Test
    public void pendingGrafsConfirmOneAndRejectAnother() throws Exception {
        int ayse = member("ayse"), bora = member("bora"), cem = member("cem");
        post(ayse);
        graf(bora, ayse, false);
        graf(cem, ayse, false);
        View header = profileHeader(startLoggedIn("ayse"));
        assertEquals("Bekleyen graflar (2)", ((TextView) header.findViewById(R.id.txtBekleyenGraflar)).getText().toString());
        header.findViewById(R.id.txtBekleyenGraflar).performClick();
        BekleyenGraflar bekleyen = next(profilim);
        ListView list = bekleyen.findViewById(R.id.lvBekleyenGraflar);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("bora", name(row(list, 0)));
        assertEquals("cem", name(row(list, 1)));
        row(list, 0).findViewById(R.id.btnOnayla).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("cem", name(row(list, 0)));
        row(list, 0).findViewById(R.id.btnReddet).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        String graflar = call("Graflarim", "uyeId", ayse);
        assertTrue(graflar.contains("bora") && !graflar.contains("cem"));
        assertTrue(call("BekleyenGraflarim", "uyeId", ayse).contains("\"graflarim\":\"\""));
    }

    @Test
    public void pendingListDropsARequestWithdrawnMeanwhile() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        post(ayse);
        int id = graf(bora, ayse, false);
        View header = profileHeader(startLoggedIn("ayse"));
        header.findViewById(R.id.txtBekleyenGraflar).performClick();
        BekleyenGraflar bekleyen = next(profilim);
        ListView list = bekleyen.findViewById(R.id.lvBekleyenGraflar);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Basarili", call("GrafSil", "grafId", id, "grafDurum", 1, "benimUyeId", bora, "uyeId", ayse));
        row(list, 0).performClick();
        DisaridanProfil boraProfil = next(bekleyen);
        boraProfil.findViewById(R.id.btnGeri).performClick();
        BekleyenGraflar again = next(boraProfil);
        waitUntil(() -> again.findViewById(R.id.rLBos).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.lvBekleyenGraflar).getVisibility());
    }

    @Test
    public void removingAGrafTheOtherAlreadyEndedFails() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora, true);
        profileHeader(startLoggedIn("ayse")).findViewById(R.id.layoutGraflar).performClick();
        Graflarim graflarim = next(profilim);
        ListView list = graflarim.findViewById(R.id.lvGraflarim);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Basarili", call("GrafSil", "grafId", id, "grafDurum", 2, "benimUyeId", bora, "uyeId", ayse));
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.btnCikar).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("İşlem başarısız.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void chatListOpensTheGrafChat() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora, true);
        call("GrafMesajEkle", "uyeId", bora, "mesaj", "Merhaba", "grafId", id, "karsiUyeId", ayse, "benimKullaniciAdim", "bora");
        Akis akis = startLoggedIn("ayse");
        akis.findViewById(R.id.layoutSohbetler).performClick();
        Sohbetlerim sohbetlerim = next(akis);
        ListView chats = sohbetlerim.findViewById(R.id.lvSohbetlerim);
        waitUntil(() -> chats.getAdapter() != null);
        assertEquals("bora", name(row(chats, 0)));
        assertEquals("Merhaba", ((TextView) row(chats, 0).findViewById(R.id.txtSonMesaj)).getText().toString());
        row(chats, 0).performClick();
        GrafSohbet sohbet = next(sohbetlerim);
        assertEquals("bora", ((TextView) sohbet.findViewById(R.id.txtTitle)).getText().toString());
        ListView messages = sohbet.findViewById(R.id.lvSohbet);
        waitUntil(() -> messages.getAdapter() != null);
        assertEquals("Merhaba", message(row(messages, 0)));
    }

    @Test
    public void grafChatSendsOnlyAMessageWithText() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int id = graf(ayse, bora, true);
        profileHeader(startLoggedIn("ayse")).findViewById(R.id.layoutGraflar).performClick();
        Graflarim graflarim = next(profilim);
        ListView list = graflarim.findViewById(R.id.lvGraflarim);
        waitUntil(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.btnSohbetiGor).performClick();
        GrafSohbet sohbet = next(graflarim);
        ListView messages = sohbet.findViewById(R.id.lvSohbet);
        waitUntil(() -> messages.getAdapter() != null);
        EditText edit = sohbet.findViewById(R.id.editMesaj);
        edit.setText("   ");
        sohbet.findViewById(R.id.btnMesajGonder).performClick();
        assertEquals(0, messages.getAdapter().getCount());
        edit.setText("Selam bora");
        sohbet.findViewById(R.id.btnMesajGonder).performClick();
        assertEquals("Selam bora", message(row(messages, 0)));
        assertEquals("", edit.getText().toString());
        waitUntil(() -> uncheckedCall("GrafMesajlar", "uyeId", bora, "grafId", id).contains("Selam bora"));
    }

    private Profilim profilim;

    private View profileHeader(Akis akis) {
        akis.findViewById(R.id.btnProfilim).performClick();
        profilim = next(akis);
        ListView posts = profilim.findViewById(R.id.lvGonderilerim);
        waitUntil(() -> posts.getAdapter() != null);
        return row(posts, 0);
    }

    /** A graf request from one member to another, accepted by the other's device when asked. */
    private int graf(int from, int to, boolean accept) throws Exception {
        int id = Integer.parseInt(call("GrafIstegiGonder", "uyeId", to, "benimUyeId", from, "benimKullaniciAdim", ""));
        if (accept)
            assertEquals("Basarili", call("GrafOnayla", "grafId", id, "uyeId", from, "brnimUyeId", to));
        return id;
    }

    /** A post, so that the profile reads its counts (they come with the post rows). */
    private void post(int uye) throws Exception {
        call("GonderiGonder", "uyeId", uye, "gorsel", "", "video", "", "metin", "Merhaba", "gonderiTipi", 3, "aciklama", "",
                "graflarIds", "", "gonderiYorumAyari", 0);
    }

    private String uncheckedCall(String method, Object... namesAndValues) {
        try {
            return call(method, namesAndValues);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtUyeKullaniciAdi)).getText().toString();
    }

    private static String message(View row) {
        return ((TextView) row.findViewById(R.id.txtMesajMetin)).getText().toString();
    }

    /** The list's row at a position, laid out as the screen would show it. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }
}
