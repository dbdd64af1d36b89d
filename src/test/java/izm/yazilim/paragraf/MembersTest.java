/*
 * Drives another member's profile as seen by ayse, opened from the search screen, together with
 * search, followers, following and pending follow requests. Each test seeds members, posts,
 * follows, grafs or blocks through AppTest's service helpers, then opens a screen from ayse's feed
 * or profile header and taps rows. It then waits until the screen and service replies such as
 * TakipEttiklerim, Takipcilerim or BekleyenGraflarim agree. Rows are found by the username they
 * show, and row(ListView, String) polls the laid-out children because lists fill asynchronously.
 * profilePost reads one post field from the nested DisaridanProfil reply. search and waitForButton
 * wrap the waits for a search result and for a follow button's settled state.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Other members: the foreign profile and its actions, search, followers, following and follow requests. */
public class MembersTest extends AppTest {

    /**
     * Photo URLs for the seeded posts are built under this prefix.
     */
    static final String RESIM = "http://localhost:1/ParagrafWs/Gonderiler/";

    @Test
    public void foreignProfileShowsTheMembersPosts() throws Exception {
        member("ayse");
        int burak = member("burak"), cem = member("cem");
        post(burak, "Burak yazdı");
        post(burak, 1, RESIM + "deniz.jpg", "", "", "Deniz", 0, "");
        post(burak, 1, RESIM + "a.jpg@" + RESIM + "b.jpg", "", "", "İkili", 0, "");
        follow(cem, burak);
        // ayse views burak, whom cem follows, so the header shows one follower and offers ayse
        // "Takip et".
        DisaridanProfil profil = openProfile(arama(), "burak");
        ListView posts = profil.findViewById(R.id.lvGonderiler);
        View header = row(posts, 0);
        assertEquals("burak", text(header, R.id.txtUyeKullaniciAdi));
        assertEquals("1", text(header, R.id.txtTakipciSayi));
        assertEquals("Takip et", text(header, R.id.btnTakip));
        // Post rows follow the header newest first: the two-photo post, then the single photo,
        // then the text post.
        assertEquals(2, ((ViewPager) row(posts, 1).findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("İkili", text(row(posts, 1), R.id.txtAciklama));
        assertEquals("Deniz", text(row(posts, 2), R.id.txtAciklama));
        assertEquals("Burak yazdı", text(row(posts, 3), R.id.txtMetin));
        assertEquals("İlk beğenen sen ol.", text(row(posts, 3), R.id.txtBegeniSayisi));
        // The grid tab: a tile opens the post.
        row(posts, 0).findViewById(R.id.txtCift).performClick();
        GridView grid = profil.findViewById(R.id.gvGonderiler);
        // The grid fills asynchronously. The test waits for four tiles and clicks the one at
        // position 3, which shows the text post in a dialog.
        waitUntil(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("Burak yazdı", text(ShadowDialog.getLatestDialog(), R.id.txtMetin));
    }

    @Test
    public void taggedTabShowsPostsTaggingThatMember() throws Exception {
        member("ayse");
        int burak = member("burak"), cem = member("cem");
        member("dilek");
        // The last argument tags burak by his id followed by "_".
        post(cem, 1, RESIM + "kamp.jpg", "", "", "Kamp", 0, burak + "_");
        post(cem, 3, "", "", "Burak ile yürüyüş", "", 0, burak + "_");
        Arama arama = arama();
        DisaridanProfil profil = openProfile(arama, "burak");
        ListView posts = profil.findViewById(R.id.lvGonderiler);
        row(posts, 0).findViewById(R.id.txtEtiketlendiklerim).performClick();
        ListView tagged = profil.findViewById(R.id.lvEtiketlendiklerim);
        // The tagged list is newest first: cem's text post, then the photo.
        assertEquals("Burak ile yürüyüş", text(row(tagged, 0), R.id.txtMetin));
        assertEquals("cem", text(row(tagged, 1), R.id.txtUyeKullaniciAdi));
        assertEquals("Kamp", text(row(tagged, 1), R.id.txtAciklama));
        // Another member's tagged tab shows theirs: dilek is tagged nowhere.
        DisaridanProfil dilek = openProfile(arama, "dilek");
        row(dilek, R.id.lvGonderiler, 0).findViewById(R.id.txtEtiketlendiklerim).performClick();
        waitUntil(() -> dilek.findViewById(R.id.rLBos).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, dilek.findViewById(R.id.lvEtiketlendiklerim).getVisibility());
    }

    @Test
    public void blankCommentOnATaggedPostIsNotSent() throws Exception {
        member("ayse");
        int burak = member("burak"), cem = member("cem");
        post(cem, 3, "", "", "Burak ile yürüyüş", "", 0, burak + "_");
        DisaridanProfil profil = openProfile(arama(), "burak");
        row(profil, R.id.lvGonderiler, 0).findViewById(R.id.txtEtiketlendiklerim).performClick();
        ListView tagged = profil.findViewById(R.id.lvEtiketlendiklerim);
        row(tagged, 0).findViewById(R.id.btnYorum).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        // A blank comment is not sent. The dialog stays open and the count stays at "0".
        sendComment(comments, "  ");
        assertTrue(comments.isShowing());
        assertEquals("0", text(row(tagged, 0), R.id.txtYorumSayisi));
    }

    @Test
    public void memberWhoBlockedTheViewerAnswersEngel() throws Exception {
        int ayse = member("ayse"), burak = member("burak");
        Arama arama = arama();
        // Waits until burak's row is listed before the block exists, so the search list loaded
        // while there was no block yet.
        row(arama.findViewById(R.id.lvArama), "burak");
        // burak blocks ayse on the service after her list has loaded.
        call("EngelIslemi", "benimUyeId", burak, "uyeId", ayse, "engelId", 0);
        row(arama.findViewById(R.id.lvArama), "burak").performClick();
        DisaridanProfil profil = next(arama);
        waitForToast("Bu profili görüntüleyemezsiniz.");
        // The profile refuses a viewer who has been blocked: it shows a toast and starts Akis2.
        assertEquals(Akis2.class.getName(), nextIntent(profil).getComponent().getClassName());
    }

    @Test
    public void likeAndCommentOnTheProfileRows() throws Exception {
        int ayse = member("ayse"), burak = member("burak");
        int acik = post(burak, "Açık yazı");
        // The argument 1 marks this post as closed to comments, as the last step of this test
        // shows. Being newest, it is row 1, and the open post is row 2.
        post(burak, 3, "", "", "Kapalı yazı", "", 1, "");
        ListView posts = openProfile(arama(), "burak").findViewById(R.id.lvGonderiler);
        row(posts, 2).findViewById(R.id.btnBegen).performClick();
        // Index 1 in the newest-first reply is the open post, and its like count reaching 1 shows
        // the like was stored.
        waitUntil(() -> profilePost(burak, ayse, 1, "begeniSayisi") == 1);
        waitUntil(() -> text(row(posts, 2), R.id.txtBegeniSayisi).equals("1 kişi beğendi."));

        row(posts, 2).findViewById(R.id.btnYorum).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        sendComment(comments, " kısa ");
        // " kısa " is exactly six characters but only four after trimming, so the length rule is
        // applied to trimmed text and rejects it.
        assertEquals("Yorum en az 6 karakter olmalı.", ShadowToast.getTextOfLatestToast());
        sendComment(comments, "Güzel bir yazı");
        // A valid comment closes the dialog and raises the row's comment count.
        assertFalse(comments.isShowing());
        assertEquals("1", text(row(posts, 2), R.id.txtYorumSayisi));
        waitUntil(() -> comments(acik).toString().contains("Güzel bir yazı"));

        row(posts, 1).findViewById(R.id.btnYorum).performClick();
        assertEquals("Bu gönderi yorumlara kapalı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUnfollowAndRequestFromTheProfileHeader() throws Exception {
        int ayse = member("ayse");
        member("burak");
        int cem = member("cem");
        // Makes cem's account private, which turns the follow below into a request.
        call("AkisGizliligi", "uyeId", cem);
        Arama arama = arama();
        ListView posts = openProfile(arama, "burak").findViewById(R.id.lvGonderiler);
        row(posts, 0).findViewById(R.id.btnTakip).performClick();
        // The button label follows the service result: following shows "Takibi bırak", and
        // unfollowing brings back "Takip et".
        waitUntil(() -> text(row(posts, 0), R.id.btnTakip).equals("Takibi bırak"));
        assertTrue(call("TakipEttiklerim", "uyeId", ayse).contains("burak"));
        row(posts, 0).findViewById(R.id.btnTakip).performClick();
        waitUntil(() -> text(row(posts, 0), R.id.btnTakip).equals("Takip et"));
        assertFalse(call("TakipEttiklerim", "uyeId", ayse).contains("burak"));
        // A private account's follow becomes a request.
        ListView cemPosts = openProfile(arama, "cem").findViewById(R.id.lvGonderiler);
        row(cemPosts, 0).findViewById(R.id.btnTakip).performClick();
        waitUntil(() -> text(row(cemPosts, 0), R.id.btnTakip).equals("İstek gönderildi"));
        // After a request is sent, the button stays disabled.
        assertFalse(row(cemPosts, 0).findViewById(R.id.btnTakip).isEnabled());
        assertTrue(call("BekleyenTakiplerim", "uyeId", cem).contains("ayse"));
    }

    @Test
    public void blockUnblockAndReportFromTheSideMenu() throws Exception {
        int ayse = member("ayse"), burak = member("burak");
        DisaridanProfil profil = openProfile(arama(), "burak");
        // The side menu item reads "Engelle" while burak is not blocked.
        TextView block = sideMenu(profil).findViewById(R.id.menuEngel);
        assertEquals("Engelle", block.getText().toString());
        block.performClick();
        // Once ayse blocks burak, the DisaridanProfil reply for burak viewing ayse is "Engel".
        waitUntil(() -> call("DisaridanProfil", "uyeId", ayse, "benimUyeId", burak).equals("Engel"));
        // sideMenu opens a new dialog on every poll, so the latest dialog is one showing "Engeli
        // kaldır", and the next line unblocks from it.
        waitUntil(() -> text(sideMenu(profil), R.id.menuEngel).equals("Engeli kaldır"));
        ShadowDialog.getLatestDialog().findViewById(R.id.menuEngel).performClick();
        waitUntil(() -> !call("DisaridanProfil", "uyeId", ayse, "benimUyeId", burak).equals("Engel"));

        sideMenu(profil).findViewById(R.id.menuSikayet).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.editSikayet)).setText("Rahatsız edici");
        // The complaint is sent with its text and confirmed by a toast.
        complaint.findViewById(R.id.btnGonder).performClick();
        waitForToast("Şikayetiniz alındı.");
    }

    @Test
    public void grafRequestIsSentAndWithdrawn() throws Exception {
        member("ayse");
        int burak = member("burak");
        DisaridanProfil profil = openProfile(arama(), "burak");
        TextView status = profil.findViewById(R.id.txtGrafDurumu);
        // With no graf or request between them, the status offers to send a request.
        assertEquals("Graflık İsteği Gönder", status.getText().toString());
        status.performClick();
        // Sending switches the status to a withdraw offer and puts ayse among burak's pending
        // grafs. The next tap withdraws the request again.
        waitUntil(() -> status.getText().toString().equals("Graflık İsteğini Geri Çek"));
        assertTrue(call("BekleyenGraflarim", "uyeId", burak).contains("ayse"));
        status.performClick();
        waitUntil(() -> status.getText().toString().equals("Graflık İsteği Gönder"));
        assertFalse(call("BekleyenGraflarim", "uyeId", burak).contains("ayse"));
    }

    @Test
    public void grafRequestRejectedOnTheProfileHidesItsButtons() throws Exception {
        int ayse = member("ayse"), cem = member("cem");
        grafRequest(cem, ayse);
        DisaridanProfil cemProfil = openProfile(arama(), "cem");
        // cem's pending request to ayse makes the confirm and reject buttons show.
        assertEquals(View.VISIBLE, cemProfil.findViewById(R.id.layoutGrafDurumu).getVisibility());
        cemProfil.findViewById(R.id.btnReddet).performClick();
        TextView cemStatus = cemProfil.findViewById(R.id.txtGrafDurumu);
        waitUntil(() -> cemStatus.getText().toString().equals("Graflık İsteği Gönder"));
        // Rejecting resets the status and hides the buttons as GONE.
        assertEquals(View.GONE, cemProfil.findViewById(R.id.layoutGrafDurumu).getVisibility());
        assertFalse(call("BekleyenGraflarim", "uyeId", ayse).contains("cem"));
    }

    @Test
    public void grafConfirmAndDelete() throws Exception {
        int ayse = member("ayse"), burak = member("burak");
        grafRequest(burak, ayse);
        DisaridanProfil profil = openProfile(arama(), "burak");
        profil.findViewById(R.id.btnOnayla).performClick();
        TextView status = profil.findViewById(R.id.txtGrafDurumu);
        // Confirming makes them grafs: the status offers removal and the side menu offers the graf
        // chat.
        waitUntil(() -> status.getText().toString().equals("Graflıktan Çıkar"));
        assertTrue(call("Graflarim", "uyeId", ayse).contains("burak"));
        assertEquals(View.VISIBLE, sideMenu(profil).findViewById(R.id.menuSohbet).getVisibility());
        // The side menu dialog is dismissed before the status view behind it is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        status.performClick();
        waitUntil(() -> status.getText().toString().equals("Graflık İsteği Gönder"));
        assertFalse(call("Graflarim", "uyeId", ayse).contains("burak"));
    }

    @Test
    public void searchListsMembersAndFollowsFromTheResults() throws Exception {
        int ayse = member("ayse"), dilek = member("dilek");
        member("burak");
        member("cem");
        follow(ayse, dilek);
        Arama arama = arama();
        ListView list = arama.findViewById(R.id.lvArama);
        // Before any search, the list holds every other member with their follow state: dilek is
        // followed and cem is not.
        assertEquals("Takip et", text(row(list, "cem"), R.id.btnTakip));
        assertEquals("Takibi bırak", text(row(list, "dilek"), R.id.btnTakip));
        search(arama, list, "bur");
        // Searching "bur" leaves only burak.
        assertEquals(1, list.getAdapter().getCount());
        row(list, "burak").findViewById(R.id.btnTakip).performClick();
        waitForButton(list, "burak", "Takibi bırak");
        assertTrue(call("TakipEttiklerim", "uyeId", ayse).contains("burak"));
        // Clear brings back the first list, where the buttons follow and unfollow.
        arama.findViewById(R.id.btnTemizle).performClick();
        // Clearing restores the first list, where cem still reads "Takip et".
        assertEquals("Takip et", text(row(list, "cem"), R.id.btnTakip));
        row(list, "dilek").findViewById(R.id.btnTakip).performClick();
        waitForButton(list, "dilek", "Takip et");
        assertFalse(call("TakipEttiklerim", "uyeId", ayse).contains("dilek"));
    }

    @Test
    public void followersListSearchAndRemove() throws Exception {
        int ayse = member("ayse"), burak = member("burak"), cem = member("cem");
        follow(burak, ayse);
        follow(cem, ayse);
        Takipcilerim screen = fromProfileHeader("ayse", R.id.layoutTakipci);
        ListView list = screen.findViewById(R.id.lvTakipcilerim);
        // On the followers screen, the button removes the follower instead of following.
        assertEquals("Takipten çıkar", text(row(list, "cem"), R.id.btnTakip));
        row(list, "burak").findViewById(R.id.btnTakip).performClick();
        // Each removal drops that member's row.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(call("Takipcilerim", "uyeId", ayse).contains("burak"));
        // The search narrows the list to cem before he is removed.
        search(screen, list, "ce");
        row(list, "cem").findViewById(R.id.btnTakip).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(call("Takipcilerim", "uyeId", ayse).contains("cem"));
        // A search with no match shows the empty view, not the last results.
        EditText field = screen.findViewById(R.id.editArama);
        field.setText("zz");
        // "zz" matches no follower.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> screen.findViewById(R.id.rLBos).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followingListSearchAndUnfollow() throws Exception {
        int ayse = member("ayse"), burak = member("burak"), cem = member("cem");
        follow(ayse, burak);
        follow(ayse, cem);
        TakipEttiklerim screen = fromProfileHeader("ayse", R.id.layoutTakipEdilen);
        ListView list = screen.findViewById(R.id.lvTakipEttiklerim);
        // Unfollowing on this screen keeps the row and flips its button to "Takip et".
        row(list, "burak").findViewById(R.id.btnTakip).performClick();
        waitForButton(list, "burak", "Takip et");
        assertFalse(call("TakipEttiklerim", "uyeId", ayse).contains("burak"));
        search(screen, list, "cem");
        assertEquals(1, list.getAdapter().getCount());
        row(list, "cem").findViewById(R.id.btnTakip).performClick();
        waitForButton(list, "cem", "Takip et");
        assertFalse(call("TakipEttiklerim", "uyeId", ayse).contains("cem"));
        // Clear shows the list loaded first again, and following from it works as from the first load.
        screen.findViewById(R.id.btnTemizle).performClick();
        row(list, "burak").findViewById(R.id.btnTakip).performClick();
        waitForButton(list, "burak", "Takibi bırak");
        assertTrue(call("TakipEttiklerim", "uyeId", ayse).contains("burak"));
    }

    @Test
    public void pendingFollowRequestsAcceptAndReject() throws Exception {
        int ayse = member("ayse"), burak = member("burak"), cem = member("cem");
        post(ayse, "Merhaba");
        // ayse's account goes private, so the two follows below become pending requests.
        call("AkisGizliligi", "uyeId", ayse);
        follow(burak, ayse);
        follow(cem, ayse);
        BekleyenTakipler screen = fromProfileHeader("ayse", R.id.txtBekleyenTakipler);
        ListView list = screen.findViewById(R.id.lvBekleyenTakipler);
        View burakRow = row(list, "burak");
        // Also waits for cem's row before acting, so both requests are listed.
        row(list, "cem");
        burakRow.findViewById(R.id.btnOnayla).performClick();
        // Confirming disables the row's reject button at once, before the reply arrives.
        assertFalse(burakRow.findViewById(R.id.btnReddet).isEnabled());
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(call("Takipcilerim", "uyeId", ayse).contains("burak"));
        row(list, "cem").findViewById(R.id.btnReddet).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(call("BekleyenTakiplerim", "uyeId", ayse).contains("cem"));
        // A rejected request leaves cem neither pending nor a follower.
        assertFalse(call("Takipcilerim", "uyeId", ayse).contains("cem"));
    }

    // ---------------------------------------------------------------- helpers

    /** A field of the index-th post (newest first) in the service's DisaridanProfil reply. */
    private int profilePost(int uyeId, int bakan, int index, String field) {
        // JSON errors are rethrown unchecked, so the helper declares no checked exception and can
        // sit in a waitUntil condition.
        try {
            String reply = call("DisaridanProfil", "uyeId", uyeId, "benimUyeId", bakan);
            // "gonderiler" is a JSON array stored as a string inside the reply's first object, so
            // it is parsed a second time before the index-th post is read.
            return new JSONArray(new JSONArray(reply).getJSONObject(0).getString("gonderiler")).getJSONObject(index).getInt(field);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private Arama arama() {
        // Every test here views as ayse, starting from the search button on her feed.
        return fromFeed("ayse", R.id.btnArama);
    }

    /** Taps the member's row in Arama and waits for their profile to load. */
    private static DisaridanProfil openProfile(Arama arama, String name) {
        row(arama.findViewById(R.id.lvArama), name).performClick();
        DisaridanProfil profil = next(arama);
        ListView posts = profil.findViewById(R.id.lvGonderiler);
        // A first child in the post list marks the profile reply as loaded.
        waitUntil(() -> posts.getChildCount() > 0);
        return profil;
    }

    private static Dialog sideMenu(DisaridanProfil profil) {
        // Opens the side menu again and returns the newest dialog.
        profil.findViewById(R.id.btnSagMenu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text in the screen's search field, sends the keyboard's search action and waits for the results. */
    private static void search(Activity screen, ListView list, String text) {
        EditText field = screen.findViewById(R.id.editArama);
        field.setText(text);
        // Keeps the adapter that was in place before the action. The search counts as done once
        // the list holds a different adapter object.
        Object shown = list.getAdapter();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter() != shown);
    }

    /** Waits until the member's row offers the follow action named label (its button enabled again). */
    private static void waitForButton(ListView list, String name, String label) {
        waitUntil(() -> {
            TextView button = row(list, name).findViewById(R.id.btnTakip);
            // The button must be enabled and show the label; only then does the wait end.
            return button.isEnabled() && button.getText().toString().equals(label);
        });
    }

    /** Waits until the list shows the member's row and returns it. */
    private static View row(ListView list, String name) {
        // A one-slot array lets the polling lambda pass its match back, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        waitUntil(() -> {
            // Only laid-out children are scanned, so the member must be among the rows in view.
            // Rows without a username view are skipped, and if two rows share a name the last
            // match wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.txtUyeKullaniciAdi);
                if (shown != null && name.equals(shown.getText().toString()))
                    found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
