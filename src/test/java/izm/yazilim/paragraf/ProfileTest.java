/*
 * Drives the signed-in member's own profile screen under Robolectric, after the data is set up on
 * the test service with calls such as member, post, follow and graf. The posts list puts a header
 * row at position 0 and the posts after it, while the tagged list has no header, so row indexes
 * and adapter counts differ between the two lists. Every action that reaches the service is
 * followed by waitUntil on the static Profilim.posts or Profilim.taggedPosts lists, or on a toast,
 * before the stored state is read back with call. The h2000dp qualifier gives every test a
 * 2000dp-tall screen.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.CommentMenuDialog;
import app.dialogs.DeleteCommentDialog;
import app.dialogs.ImagePickerDialog;

/** Own profile (Profilim): posts, counts, links, tagged posts, the post menu and the profile photo. */
@Config(qualifiers = "h2000dp")
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsOwnPostsAndCountsFromEachRow() throws Exception {
        // Two follow calls have ayse second (bora and cem), which gives 2 followers, and
        // follow(ayse, cem) gives the 1 she follows. graf(cem, ayse) gives the graf count of 1,
        // and grafRequest(bora, ayse) the single pending graf. Nothing creates a pending follow,
        // so that link must stay disabled.
        int ayse = member("ayse"), bora = member("bora"), cem = member("cem");
        post(ayse, "Ilk yazim burada");
        follow(bora, ayse);
        follow(ayse, cem);
        follow(cem, ayse);
        grafRequest(bora, ayse);
        graf(cem, ayse);
        Profilim profile = profilim("ayse");
        // Row 0 of the posts list is the profile header, and the first post sits at row 1.
        View header = row(profile, R.id.lvGonderilerim, 0);
        assertEquals("ayse", text(header, R.id.txtUyeKullaniciAdi));
        assertEquals("2", text(header, R.id.txtTakipciSayi));
        assertEquals("1", text(header, R.id.txtTakipEdilenSayi));
        assertEquals("1", text(header, R.id.txtGrafSayi));
        // A pending count of "0" disables its link.
        assertEquals("Bekleyen graflar (1)", text(header, R.id.txtBekleyenGraflar));
        assertTrue(header.findViewById(R.id.txtBekleyenGraflar).isEnabled());
        assertFalse(header.findViewById(R.id.txtBekleyenTakipler).isEnabled());
        assertEquals("Ilk yazim burada", text(row(profile, R.id.lvGonderilerim, 1), R.id.txtMetin));
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        // A pending graf request enables the pending-grafs link, so it can be clicked further
        // down.
        grafRequest(member("bora"), ayse);
        grantStorage();
        Profilim profile = profilim("ayse");
        View header = row(profile, R.id.lvGonderilerim, 0);
        assertOpens(profile, header.findViewById(R.id.layoutTakipci), Takipcilerim.class);
        assertOpens(profile, header.findViewById(R.id.layoutTakipEdilen), TakipEttiklerim.class);
        assertOpens(profile, header.findViewById(R.id.layoutGraflar), Graflarim.class);
        assertOpens(profile, header.findViewById(R.id.txtBekleyenGraflar), BekleyenGraflar.class);
        assertOpens(profile, profile.findViewById(R.id.btnOyunlar), Oyunlar.class);
        // The right-hand menu and the new-post picker are dialogs, so their entries are looked up
        // through the latest dialog rather than the activity.
        profile.findViewById(R.id.btnSagMenu).performClick();
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.menuBilgiler), KisiselBilgilerim.class);
        profile.findViewById(R.id.btnYeni).performClick();
        // Both checks use the dialog that btnYeni opened, since no other dialog is opened between
        // them.
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.layoutMetin), OnizlemeYazi.class);
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.layoutGorselGaleri), Galeri.class);
    }

    @Test
    public void likeAndCommentOnOwnPost() throws Exception {
        int ayse = member("ayse");
        int postId = post(ayse, "Ilk yazim burada");
        Profilim profile = profilim("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnBegen).performClick();
        // The like reaches the service asynchronously, and the post's like id only turns positive
        // once the reply is handled, so the row is read after that.
        waitUntil(() -> Profilim.posts.get(1).getLikeId() > 0);
        assertEquals("1 kişi beğendi.", text(row(profile, R.id.lvGonderilerim, 1), R.id.txtBegeniSayisi));
        // likers gives the service's reply as text, and ayse's id must appear in it as a
        // begeniUyeId entry.
        assertTrue(likers(postId).contains("\"begeniUyeId\":" + ayse));

        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnYorum).performClick();
        sendComment(ShadowDialog.getLatestDialog(), "Herkese selam olsun");
        // The row's comment count is checked at once, while the service side is polled until the
        // comment text appears among the post's comments.
        assertEquals("1", text(row(profile, R.id.lvGonderilerim, 1), R.id.txtYorumSayisi));
        waitUntil(() -> comments(postId).toString().contains("Herkese selam olsun"));
    }

    @Test
    public void taggedPostsShowAndTakeLikes() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        // The last argument holds ayse's id followed by an underscore; the rows below show that
        // this puts bora's post into ayse's tagged list.
        int postId = post(bora, 3, "", "", "Ayse ile bugun", "", 0, ayse + "_");
        Profilim profile = profilim("ayse");
        // The tagged list is filled only after its tab is clicked.
        profile.findViewById(R.id.txtEtiketlendiklerim).performClick();
        View tagged = row(profile, R.id.lvEtiketlendiklerim, 0);
        assertEquals("Ayse ile bugun", text(tagged, R.id.txtMetin));
        assertEquals("bora", text(tagged, R.id.txtUyeKullaniciAdi));
        tagged.findViewById(R.id.btnBegen).performClick();
        // The like count shows right after the click, before the service reply sets the tagged
        // post's like id.
        assertEquals("1 kişi beğendi.", text(row(profile, R.id.lvEtiketlendiklerim, 0), R.id.txtBegeniSayisi));
        waitUntil(() -> Profilim.taggedPosts.get(0).getLikeId() > 0);
        assertTrue(likers(postId).contains("\"begeniUyeId\":" + ayse));
    }

    @Test
    public void postMenuClosesAndOpensComments() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        Profilim profile = profilim("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        CommentMenuDialog menu = dialog(CommentMenuDialog.class);
        // The toggle's label names the action it will take, so a post that is open to comments
        // offers to close them.
        assertEquals("Yorumlara kapat", text(menu, R.id.btnYorumaKapat));
        menu.findViewById(R.id.btnYorumaKapat).performClick();
        // A comment setting of 1 means closed and 0 means open, as the two waits and the two
        // service replies show.
        waitUntil(() -> Profilim.posts.get(1).getCommentSetting() == 1);
        // With comments closed, the comment button shows the closed-to-comments toast.
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnYorum).performClick();
        assertEquals("Bu gönderi yorumlara kapalı.", ShadowToast.getTextOfLatestToast());
        // The Profilim reply carries the posts as a JSON string inside JSON, so the quotes around
        // the field name arrive escaped.
        assertTrue(call("Profilim", "uyeId", ayse).contains("\\\"gonderiYorumAyari\\\":1"));

        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        menu = dialog(CommentMenuDialog.class);
        assertEquals("Yorumlara aç", text(menu, R.id.btnYorumaKapat));
        menu.findViewById(R.id.btnYorumaKapat).performClick();
        waitUntil(() -> Profilim.posts.get(1).getCommentSetting() == 0);
        assertTrue(call("Profilim", "uyeId", ayse).contains("\\\"gonderiYorumAyari\\\":0"));
    }

    @Test
    public void postMenuDeletesOwnPost() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        Profilim profile = profilim("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        dialog(CommentMenuDialog.class).findViewById(R.id.btnSil).performClick();
        dialog(DeleteCommentDialog.class).findViewById(R.id.btnEvet).performClick();
        waitForToast("Gönderi silindi.");
        // Only the header row is left in the adapter once the single post is gone, and the
        // service's post list for ayse is empty.
        assertEquals(1, ((ListView) profile.findViewById(R.id.lvGonderilerim)).getAdapter().getCount());
        assertTrue(call("Profilim", "uyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void postMenuDeletesTwoOwnPostsInARow() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada");
        post(ayse, "Ikinci yazim");
        Profilim profile = profilim("ayse");
        // The second is confirmed before the first one's reply is handled.
        confirmDeletes(row(profile, R.id.lvGonderilerim, 1), row(profile, R.id.lvGonderilerim, 2));
        // Both deletes must land: only the header row remains and the service lists no posts.
        assertEquals(1, ((ListView) profile.findViewById(R.id.lvGonderilerim)).getAdapter().getCount());
        assertTrue(call("Profilim", "uyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void postMenuRemovesTagAndFailsWhenPostIsGone() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        post(bora, 3, "", "", "Ayse ile bugun", "", 0, ayse + "_");
        int gone = post(bora, 3, "", "", "Ayse ile dun", "", 0, ayse + "_");
        Profilim profile = profilim("ayse");
        profile.findViewById(R.id.txtEtiketlendiklerim).performClick();
        // Row 0 is read before the service delete, so the list on screen still holds both posts.
        row(profile, R.id.lvEtiketlendiklerim, 0);
        // Deleting through the service leaves the app's list stale. Row 0 is the post deleted
        // here, which is why removing its tag fails.
        call("GonderiSil", "gonderiId", gone, "uyeId", bora);
        removeTag(profile, 0);
        assertEquals("İşlem başarısız.", ShadowToast.getTextOfLatestToast());
        // A failed removal keeps both entries in the static tagged list.
        assertEquals(2, Profilim.taggedPosts.size());

        removeTag(profile, 1);
        // Removing the other post's tag succeeds, but the stale row stays, so one row is left
        // while the service's tagged list for ayse is empty.
        assertEquals("Gönderi silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) profile.findViewById(R.id.lvEtiketlendiklerim)).getAdapter().getCount());
        assertTrue(call("Etiketlenenler", "uyeId", ayse, "benimUyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void postMenuRemovesTwoTagsInARow() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        post(bora, 3, "", "", "Ayse ile bugun", "", 0, ayse + "_");
        post(bora, 3, "", "", "Ayse ile dun", "", 0, ayse + "_");
        Profilim profile = profilim("ayse");
        profile.findViewById(R.id.txtEtiketlendiklerim).performClick();
        // The second is confirmed before the first one's reply is handled.
        confirmDeletes(row(profile, R.id.lvEtiketlendiklerim, 0), row(profile, R.id.lvEtiketlendiklerim, 1));
        // The tagged list has no header row, so after both removals its count drops to 0, unlike
        // the posts list, which keeps 1.
        assertEquals(0, ((ListView) profile.findViewById(R.id.lvEtiketlendiklerim)).getAdapter().getCount());
        assertTrue(call("Etiketlenenler", "uyeId", ayse, "benimUyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void newProfilePhotoIsUploadedAndShows() throws Exception {
        member("ayse");
        grantStorage();
        // Puts a picture on the device for the gallery to pick.
        picture("kedi.png", Color.rgb(200, 80, 40));
        Profilim profile = profilim("ayse");
        // The header's profile image opens the image picker; its gallery entry leads to
        // GaleriProfil, and btnIleri there returns to a new Profilim.
        row(profile, R.id.lvGonderilerim, 0).findViewById(R.id.imgProfil).performClick();
        dialog(ImagePickerDialog.class).findViewById(R.id.txtGaleriIkon).performClick();
        GaleriProfil gallery = next(profile);
        gallery.findViewById(R.id.btnIleri).performClick();
        Profilim updated = next(gallery);
        // The upload's file name is kept statically, and the stored photo URL must end with the
        // ProfilFotograflari folder followed by that name.
        String name = SplashScreen.uploadFileName;
        uploaded("ProfilFotograflari", SplashScreen.profilePhotoUrl);
        assertTrue(SplashScreen.profilePhotoUrl.endsWith("/ParagrafWs/ProfilFotograflari/" + name));
        // Logging in as ayse returns her record, which must now hold the new file name.
        assertTrue(call("Giris", "kullaniciAdi", "ayse").contains(name));
        ImageView photo = row(updated, R.id.lvGonderilerim, 0).findViewById(R.id.imgProfil);
        // The header image loads asynchronously from the uploaded URL, so the test waits for a
        // drawable instead of checking once.
        waitUntil(() -> photo.getDrawable() != null);
    }

    /**
     * Removes the tag on one tagged post through its menu and waits until a toast answers it;
     * toasts are reset first so an older one cannot end the wait. The comment toggle must be
     * hidden, so a tagged post's menu offers only the delete.
     */
    private void removeTag(Profilim profile, int position) {
        ShadowToast.reset();
        row(profile, R.id.lvEtiketlendiklerim, position).findViewById(R.id.btnMenu).performClick();
        CommentMenuDialog menu = dialog(CommentMenuDialog.class);
        assertEquals(View.GONE, menu.findViewById(R.id.btnYorumaKapat).getVisibility());
        menu.findViewById(R.id.btnSil).performClick();
        dialog(DeleteCommentDialog.class).findViewById(R.id.btnEvet).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Confirms the delete in each row's menu straight away, then waits for a toast on each reply. */
    private static void confirmDeletes(View... rows) {
        // Resetting starts the toast count at zero, so it only equals the number of rows once
        // every reply has shown its toast.
        ShadowToast.reset();
        for (View row : rows) {
            row.findViewById(R.id.btnMenu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSil).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnEvet).performClick();
        }
        waitUntil(() -> ShadowToast.shownToastCount() == rows.length);
        assertEquals("Gönderi silindi.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the link and compares the expected screen's class name with the one started reports
     * for the activity's next launch.
     */
    private static void assertOpens(Activity from, View link, Class<? extends Activity> screen) {
        link.performClick();
        assertEquals(screen.getName(), started(from));
    }
}
