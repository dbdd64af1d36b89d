/*
 * Exercises the feed's comment dialog and the post detail screen opened from a notification, end
 * to end against the service. Each test seeds members, posts, comments and likes through calls
 * inherited from AppTest, then clicks views as the logged-in member. It checks both what the
 * screen shows, as list rows and toast text, and what the service stored, read back through
 * comments(id), likers(id) or raw calls. The private helpers open the comment dialog from a feed
 * row, open the detail from the first notification, fire a long press straight at the list's
 * listener and seed a comment through the YorumYap call.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.MediaDialog;
import app.task.PostDetailTask;

/** Comments in the feed's comment dialog, and the post detail (GonderiDetay) a notification opens. */
public class CommentsTest extends AppTest {

    @Test
    public void commentsAreListedPostedAndDeletedByThePostsOwner() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        int id = post(ali, "Benim yazım");
        comment(veli, id, "Veli'nin yorumu");
        // Ali owns the post, so later in this test his long press on Veli's comment is expected to
        // delete it.
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        ListView list = openComments(feed);
        assertEquals("veli", text(row(list, 0), R.id.txtYorumUyeAdi));
        assertEquals("Veli'nin yorumu", text(row(list, 0), R.id.txtYorumIcerik));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The padded text is eight characters long but only four without its spaces, so the
        // rejection against the six-character rule holds only if surrounding spaces are not
        // counted.
        sendComment(dialog, "  kısa  ");
        assertEquals("Yorum en az 6 karakter olmalı.", ShadowToast.getTextOfLatestToast());
        sendComment(dialog, "Teşekkürler");
        // A valid send closes the dialog at once, while the comment itself is stored
        // asynchronously, hence the wait for two comments before checking the counter.
        assertFalse(dialog.isShowing());
        waitUntil(() -> comments(id).length() == 2);
        // The feed row's comment counter is updated in place, without the feed being reloaded.
        assertEquals("2", text(row(feed, 0), R.id.txtYorumSayisi));

        // The earlier dialog was dismissed by the send, so a fresh dialog and list are needed; row
        // 0 is Veli's older comment, which leaves Ali's comment as the only one after deletion.
        list = openComments(feed);
        longPress(list, 0);
        waitForToast("Yorum silindi.");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Teşekkürler", comments(id).getJSONObject(0).getString("yorumIcerik"));
    }

    @Test
    public void onAnotherMembersPostOnlyOwnCommentsAreDeleted() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        follow(ali, veli);
        int id = post(veli, "Veli'nin yazısı");
        comment(veli, id, "Veli'nin yorumu");
        comment(ali, id, "Ali'nin yorumu");
        ListView list = openComments(startLoggedIn("ali").findViewById(R.id.lvAkis));

        // Row 0 is Veli's comment on Veli's post; Ali owns neither, so the long press must leave
        // both rows in place.
        longPress(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is Ali's own comment, which he may delete even on someone else's post.
        longPress(list, 1);
        waitForToast("Yorum silindi.");
        assertEquals("Veli'nin yorumu", comments(id).getJSONObject(0).getString("yorumIcerik"));
        assertEquals(1, comments(id).length());
    }

    @Test
    public void closedCommentsShowAToast() throws Exception {
        int ali = member("ali");
        // The post seeded here is the one the test expects to be closed to comments.
        post(ali, 3, "", "", "Yorumsuz", "", 1, "");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        row(feed, 0).findViewById(R.id.btnYorum).performClick();
        assertEquals("Bu gönderi yorumlara kapalı.", ShadowToast.getTextOfLatestToast());
        // With comments closed the dialog is never created, so the toast is the only feedback.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCommentIsLikedAndShowsWhoLikedIt() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        int id = post(ali, "Benim yazım");
        comment(veli, id, "Veli'nin yorumu");
        Akis akis = startLoggedIn("ali");
        ListView list = openComments(akis.findViewById(R.id.lvAkis));

        row(list, 0).findViewById(R.id.btnBegen).performClick();
        // The like goes through an asynchronous request, so the test polls until the label
        // switches from the first-liker prompt to the count.
        waitUntil(() -> text(row(list, 0), R.id.txtYBSayi).equals("1 kişi beğendi."));
        int commentId = comments(id).getJSONObject(0).getInt("yorumId");
        assertTrue(call("YorumBegeniListesi", "yorumId", commentId).contains("\"begeniUyeId\":" + ali));

        // Tapping the count opens the likers dialog, and tapping a liker there is expected to
        // start Profilim from the feed activity.
        row(list, 0).findViewById(R.id.txtYBSayi).performClick();
        ListView likers = ShadowDialog.getLatestDialog().findViewById(R.id.lvBegenenler);
        assertEquals("ali", text(row(likers, 0), R.id.txtBegeniUyeAdi));
        row(likers, 0).performClick();
        assertEquals(Profilim.class.getName(), started(akis));

        // A second click on the same button removes the like, both from the label and from the
        // service's liker list.
        row(list, 0).findViewById(R.id.btnBegen).performClick();
        waitUntil(() -> text(row(list, 0), R.id.txtYBSayi).equals("İlk beğenen ol."));
        assertEquals("[]", call("YorumBegeniListesi", "yorumId", commentId));
    }

    @Test
    public void commentActionsTheServiceRefusesShowAFailureToast() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        follow(ali, veli);
        int id = post(veli, "Veli'nin yazısı");
        comment(veli, id, "Veli'nin yorumu");
        comment(ali, id, "Ali'nin yorumu");
        ListView list = openComments(startLoggedIn("ali").findViewById(R.id.lvAkis));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pass deletes whichever comment is first, so both comments are removed on the
        // service while the open dialog still lists two stale rows; closing comments afterwards
        // makes the later send fail too.
        for (int k = 0; k < 2; k++)
            call("YorumSilKullanici", "uyeId", veli, "yorumId", comments(id).getJSONObject(0).getInt("yorumId"), "gonderiId", id, "metin", "");
        call("YorumaKapat", "gonderiId", id, "ayar", 1);

        row(list, 0).findViewById(R.id.btnBegen).performClick();
        waitForToast("İşlem başarısız.");
        // Clearing toasts keeps waitForToast from matching the failure toast left by the previous
        // step.
        ShadowToast.reset();
        longPress(list, 1);
        waitForToast("İşlem başarısız.");
        // A refused delete must leave the row in the adapter.
        assertEquals(2, list.getAdapter().getCount());
        ShadowToast.reset();
        sendComment(dialog, "Yine de yorum");
        waitForToast("İşlem başarısız.");
        assertEquals(0, comments(id).length());
    }

    @Test
    public void aNotificationOpensThePostDetailWhereItIsLikedAndUnliked() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        int id = post(ali, 1, "http://x/a.jpg", "", "", "Foto açıklaması", 0, "");
        like(veli, id);
        GonderiDetay detail = openDetail();

        assertEquals("Foto açıklaması", text(detail, R.id.txtAciklama));
        assertEquals("1 kişi beğendi.", text(detail, R.id.txtBegeniSayisi));
        detail.findViewById(R.id.btnBegen).performClick();
        // The like state is read from the first entry of PostDetailTask.posts, whose like id
        // becomes positive once the like request returns and drops back to 0 after unliking.
        waitUntil(() -> PostDetailTask.posts.get(0).getLikeId() > 0);
        // Veli's seeded like plus Ali's makes two.
        assertEquals("2 kişi beğendi.", text(detail, R.id.txtBegeniSayisi));
        assertTrue(likers(id).contains("\"begeniUyeId\":" + ali));

        detail.findViewById(R.id.btnBegen).performClick();
        waitUntil(() -> PostDetailTask.posts.get(0).getLikeId() == 0);
        assertEquals("1 kişi beğendi.", text(detail, R.id.txtBegeniSayisi));
        assertFalse(likers(id).contains("\"begeniUyeId\":" + ali));
    }

    @Test
    public void postDetailCommentsArePostedAndDeleted() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        int id = post(ali, "Benim yazım");
        comment(veli, id, "Veli'nin yorumu");
        GonderiDetay detail = openDetail();

        detail.findViewById(R.id.btnYorum).performClick();
        sendComment(ShadowDialog.getLatestDialog(), "Teşekkürler");
        waitUntil(() -> comments(id).length() == 2);
        assertEquals("2", text(detail, R.id.txtYorumSayisi));

        detail.findViewById(R.id.btnYorum).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvYorumlar);
        waitUntil(() -> list.getAdapter() != null);
        // Row 0 is Veli's older comment, which Ali may delete because the post is his.
        longPress(list, 0);
        waitForToast("Yorum silindi.");
        assertEquals("Teşekkürler", comments(id).getJSONObject(0).getString("yorumIcerik"));
    }

    @Test
    public void postDetailCountsEveryNewComment() throws Exception {
        int ali = member("ali");
        int id = post(ali, "Benim yazım");
        comment(member("veli"), id, "Veli'nin yorumu");
        GonderiDetay detail = openDetail();
        // The two sends are made back to back without waiting, so the final count of 3 shows that
        // each new comment is added rather than the second overwriting the first.
        for (String comment : new String[]{"Birinci yorum", "İkinci yorum"}) {
            detail.findViewById(R.id.btnYorum).performClick();
            sendComment(ShadowDialog.getLatestDialog(), comment);
        }
        waitUntil(() -> comments(id).length() == 3);
        assertEquals("3", text(detail, R.id.txtYorumSayisi));
    }

    @Test
    public void aVideoPostsDetailPlaysItInTheMediaDialog() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        like(veli, post(ali, 2, "http://x/t.jpg", "http://x/v.mp4", "", "Video", 0, ""));
        GonderiDetay detail = openDetail();

        detail.findViewById(R.id.btnOynat).performClick();
        VideoView video = dialog(MediaDialog.class).findViewById(R.id.videoView);
        // The shadow reports the path that was set on the VideoView, which must be the post's
        // video URL rather than its thumbnail.
        assertEquals("http://x/v.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void aPostNoLongerVisibleLeadsBackToTheNotifications() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        post(veli, 3, "", "", "Etiketli", "", 0, ali + "_");
        // This call between Veli and Ali is expected to leave the post no longer visible to Ali,
        // so the detail screen cannot load it.
        call("EngelIslemi", "benimUyeId", veli, "uyeId", ali, "engelId", 0);
        Activity notifications = fromFeed("ali", R.id.layoutBildirimler);

        row(notifications, R.id.lvBildirimlerim, 0).performClick();
        Activity detail = next(notifications);
        // The detail activity is expected to start Bildirimlerim again instead of showing the
        // post.
        assertEquals(Bildirimlerim.class, next(detail).getClass());
    }

    /** From the feed's notifications button to the first notification's post. */
    private GonderiDetay openDetail() {
        Activity notifications = fromFeed("ali", R.id.layoutBildirimler);
        row(notifications, R.id.lvBildirimlerim, 0).performClick();
        GonderiDetay detail = next(notifications);
        // The member name is filled only after the asynchronous detail load finishes, so this wait
        // keeps callers from reading empty fields.
        waitUntil(() -> text(detail, R.id.txtUyeKullaniciAdi).length() > 0);
        return detail;
    }

    private ListView openComments(ListView feed) {
        row(feed, 0).findViewById(R.id.btnYorum).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvYorumlar);
        // The adapter is set only after the comments have loaded, so a null adapter means the list
        // is not ready yet.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void longPress(ListView list, int position) {
        // The registered listener is invoked directly, bypassing touch handling, with the position
        // also passed as the row id; a list without a long-click listener would throw here.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    private void comment(int uyeId, int gonderiId, String icerik) {
        call("YorumYap", "uyeId", uyeId, "gonderiId", gonderiId, "icerik", icerik, "gonderiUyeId", 0, "benimUyeAdim", "");
    }
}
