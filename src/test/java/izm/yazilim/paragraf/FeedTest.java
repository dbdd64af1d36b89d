/*
 * Drives the home feed screens under Robolectric, using members, follows and posts that AppTest's
 * helpers seed on the service. The tests check how rows of each post kind render, where the bottom
 * bar and menu lead, the notification badge font, liking by button and by double tap, the likers
 * dialog and the author links. Each test seeds its data before it starts the logged-in feed,
 * because the feed reads its rows only when it starts. Likes finish asynchronously, so the tests
 * poll SplashScreen.feedPosts or the service's likers reply with waitUntil before asserting. The
 * doubleTap helper builds the raw touch sequence that a photo row needs to see a double tap.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import VideoPlayer.ui.VideoPlayerView;
import app.dialogs.DeleteAccountDialog;

/** The home feed (Akis through Akis2): its rows, navigation, badge, likes, likers and authors. */
public class FeedTest extends AppTest {

    @Test
    public void feedListsTextPhotoMultiPhotoAndVideoPosts() throws Exception {
        // Robolectric's media player fails on a data source that has no registered media info.
        // This registers the video URL with a 1000 ms duration and no preparation delay, so the
        // video row can start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://x/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        int ali = member("ali");
        int veli = member("veli");
        follow(ali, veli);
        post(veli, "Bir yazı");
        post(veli, 1, "http://x/a.jpg", "", "", "Tek foto", 0, "");
        post(veli, 1, "http://x/a.jpg@http://x/b.jpg", "", "", "İki foto", 0, "");
        post(veli, 2, "http://x/t.jpg", "http://x/v.mp4", "", "Video", 0, "");
        // The feed starts only after every post exists, since it loads its rows once at start.
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        // Four posts give five rows. The extra last row, whose author is "paragraf", is also the
        // single row the feed shows when there are no posts at all.
        assertEquals(5, feed.getAdapter().getCount());
        // Rows are newest first, so the video, which was posted last, is row 0.
        View video = feed.getChildAt(0);
        assertEquals("Video", text(video, R.id.txtAciklama));
        assertTrue(((VideoPlayerView) video.findViewById(R.id.videoPlayer)).isPlaying());
        // While the video plays, its thumbnail image view is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.imgGonderi).getVisibility());
        // Two URLs joined by "@" give row 1 a ViewPager with two pages.
        assertEquals(2, ((ViewPager) row(feed, 1).findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("Tek foto", text(row(feed, 2), R.id.txtAciklama));
        assertEquals("Bir yazı", text(row(feed, 3), R.id.txtMetin));
        assertEquals("veli", text(row(feed, 3), R.id.txtUyeKullaniciAdi));
        assertEquals("paragraf", text(row(feed, 4), R.id.txtUyeKullaniciAdi));
    }

    @Test
    public void homeButtonReloadsTheFeed() throws Exception {
        int ali = member("ali");
        Akis akis = startLoggedIn("ali");
        // With no posts at all, the feed still holds one row.
        assertEquals(1, ((ListView) akis.findViewById(R.id.lvAkis)).getAdapter().getCount());
        // This post is made after the feed loaded, so it can only appear after a reload.
        post(ali, "Yeni yazı");

        akis.findViewById(R.id.btnAnasayfa).performClick();
        // The home button leads through one more started screen before the fresh feed, hence the
        // two next calls.
        ListView feed = next(next(akis)).findViewById(R.id.lvAkis);
        assertEquals("Yeni yazı", text(row(feed, 0), R.id.txtMetin));
    }

    @Test
    public void bottomBarAndMenuOpenTheirScreens() throws Exception {
        member("ali");
        Akis akis = startLoggedIn("ali");
        int[] buttons = {R.id.btnArama, R.id.btnOyunlar, R.id.btnProfilim, R.id.layoutBildirimler, R.id.layoutSohbetler};
        Class<?>[] screens = {Arama.class, Oyunlar.class, Profilim.class, Bildirimlerim.class, Sohbetlerim.class};
        // Buttons and screens are paired by index, and each button must start its own screen.
        for (int i = 0; i < buttons.length; i++) {
            akis.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(akis));
        }
        int[] items = {R.id.menuKurallar, R.id.menuHakkimizda, R.id.menuSozlesmeler, R.id.menuGeriBildirim, R.id.menuBagis, R.id.menuPazaryeri};
        Class<?>[] pages = {Kurallar.class, Hakkimizda.class, Sozlesmeler.class, DestekHatti.class, Bagis.class, Urunler.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is opened anew before each item, and the item is looked up in the latest
            // dialog.
            akis.findViewById(R.id.btnMenu).performClick();
            ShadowDialog.getLatestDialog().findViewById(items[i]).performClick();
            assertEquals(pages[i].getName(), started(akis));
        }
        akis.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuPaylas).performClick();
        // Share starts a chooser intent instead of a named screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(akis).getNextStartedActivity().getAction());
        // The delete-account item is taken from the same latest dialog without reopening the menu,
        // and it must show a DeleteAccountDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.menuHesapSil).performClick();
        dialog(DeleteAccountDialog.class);
    }

    @Test
    public void notificationBadgeShowsUnreadNotificationsUntilTheyAreSeen() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        // veli's like on ali's post gives ali one unread notification before the feed starts.
        like(veli, post(ali, "Benim yazım"));
        Akis akis = startLoggedIn("ali");
        // While notifications are unread, the bell is drawn in the solid icon font.
        assertSame(SplashScreen.faSolidFont, ((TextView) akis.findViewById(R.id.txtBildirimler)).getTypeface());

        akis.findViewById(R.id.layoutBildirimler).performClick();
        Activity notifications = next(akis);
        // Backing out of the notifications leads, through one more screen, to a fresh Akis. There
        // the bell uses the regular font, since the notifications have now been seen.
        notifications.onBackPressed();
        Akis again = next(next(notifications));
        assertSame(SplashScreen.faRegularFont, ((TextView) again.findViewById(R.id.txtBildirimler)).getTypeface());
    }

    @Test
    public void likeAndUnlikeByTheButton() throws Exception {
        int ali = member("ali");
        int id = post(ali, "Benim yazım");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        // The like is sent asynchronously, and the cached post's like id turns from 0 to a
        // positive id once the service answers.
        row(feed, 0).findViewById(R.id.btnBegen).performClick();
        waitUntil(() -> SplashScreen.feedPosts.get(0).getLikeId() > 0);
        assertTrue(likers(id).contains("\"begeniUyeId\":" + ali));
        assertEquals("1 kişi beğendi.", text(row(feed, 0), R.id.txtBegeniSayisi));

        View like = row(feed, 0).findViewById(R.id.btnBegen);
        // The button must be enabled again after the first request, so the second tap is taken.
        assertTrue(like.isEnabled());
        like.performClick();
        waitUntil(() -> SplashScreen.feedPosts.get(0).getLikeId() == 0);
        // An empty JSON array means no likers remain, and the label falls back to the first-liker
        // prompt.
        assertEquals("[]", likers(id));
        assertEquals("İlk beğenen sen ol.", text(row(feed, 0), R.id.txtBegeniSayisi));
    }

    @Test
    public void likingAPostDeletedSinceTheFeedLoadedFails() throws Exception {
        int ali = member("ali");
        int id = post(ali, "Silinecek");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);
        // The post is deleted on the service after the feed loaded. The row is still shown, but
        // liking it must end in the failure toast.
        call("GonderiSil", "uyeId", ali, "gonderiId", id);

        row(feed, 0).findViewById(R.id.btnBegen).performClick();
        waitForToast("İşlem başarısız.");
    }

    @Test
    public void doubleTapOnAPhotoLikesIt() throws Exception {
        int ali = member("ali");
        int id = post(ali, 1, "http://x/a.jpg", "", "", "Foto", 0, "");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        // A double tap on the photo likes the post without the like button being touched.
        doubleTap(row(feed, 0).findViewById(R.id.imgGonderi));
        waitUntil(() -> SplashScreen.feedPosts.get(0).getLikeId() > 0);
        assertTrue(likers(id).contains("\"begeniUyeId\":" + ali));
    }

    @Test
    public void secondDoubleTapWhileTheLikeIsUnderwayKeepsThePhotoLiked() throws Exception {
        int ali = member("ali");
        int id = post(ali, 1, "http://x/a.jpg", "", "", "Foto", 0, "");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        View photo = row(feed, 0).findViewById(R.id.imgGonderi);
        doubleTap(photo);
        // The second double tap comes before the first like has returned. The post must end up
        // liked, not toggled back to unliked.
        doubleTap(photo);
        waitUntil(() -> SplashScreen.feedPosts.get(0).getLikeId() > 0);
        assertTrue(likers(id).contains("\"begeniUyeId\":" + ali));
    }

    @Test
    public void likeCountOpensTheLikersWhoOpenTheirProfiles() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        // This older post has no likes and lands in row 1.
        post(ali, "Beğenilmeyen");
        int id = post(ali, "Beğenilen");
        like(veli, id);
        like(ali, id);
        Akis akis = startLoggedIn("ali");
        ListView feed = akis.findViewById(R.id.lvAkis);

        // A zero like count opens no dialog.
        row(feed, 1).findViewById(R.id.txtBegeniSayisi).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        row(feed, 0).findViewById(R.id.txtBegeniSayisi).performClick();
        ListView likers = ShadowDialog.getLatestDialog().findViewById(R.id.lvBegenenler);
        // The likers list fills asynchronously, and its adapter is null until the reply arrives.
        waitUntil(() -> likers.getAdapter() != null);
        assertEquals(2, likers.getAdapter().getCount());
        // veli is row 0 and ali row 1. Another member's row opens DisaridanProfil with that
        // member's id and name, while the viewer's own row opens Profilim.
        row(likers, 0).performClick();
        Intent opened = shadowOf(akis).getNextStartedActivity();
        assertEquals(DisaridanProfil.class.getName(), opened.getComponent().getClassName());
        assertEquals(veli, opened.getIntExtra("uyeId", 0));
        assertEquals("veli", opened.getStringExtra("uyeAdi"));
        row(likers, 1).performClick();
        assertEquals(Profilim.class.getName(), started(akis));
    }

    @Test
    public void authorNameOpensOwnOrAnotherMembersProfile() throws Exception {
        int ali = member("ali");
        int veli = member("veli");
        follow(ali, veli);
        post(ali, "Benim yazım");
        post(veli, 2, "http://x/t.jpg", "http://x/v.mp4", "", "Video", 0, "");
        Akis akis = startLoggedIn("ali");
        ListView feed = akis.findViewById(R.id.lvAkis);

        // Row 0 is veli's newer video post. Its author link passes the member id and the page name
        // "Akış" to DisaridanProfil.
        row(feed, 0).findViewById(R.id.txtUyeKullaniciAdi).performClick();
        Intent opened = shadowOf(akis).getNextStartedActivity();
        assertEquals(DisaridanProfil.class.getName(), opened.getComponent().getClassName());
        assertEquals(veli, opened.getIntExtra("uyeId", 0));
        assertEquals("Akış", opened.getStringExtra("hangiSayfa"));
        // Row 1 is ali's own post, so the link opens Profilim instead.
        row(feed, 1).findViewById(R.id.txtUyeKullaniciAdi).performClick();
        assertEquals(Profilim.class.getName(), started(akis));
    }

    @Test
    public void videoRowLikesAndTakesComments() throws Exception {
        int ali = member("ali");
        int id = post(ali, 2, "http://x/t.jpg", "http://x/v.mp4", "", "Video", 0, "");
        ListView feed = startLoggedIn("ali").findViewById(R.id.lvAkis);

        // Video rows use the same like flow as other rows.
        row(feed, 0).findViewById(R.id.btnBegen).performClick();
        waitUntil(() -> SplashScreen.feedPosts.get(0).getLikeId() > 0);
        assertTrue(likers(id).contains("\"begeniUyeId\":" + ali));

        row(feed, 0).findViewById(R.id.btnYorum).performClick();
        // The comment is sent from the dialog that the comment button opens, and the row's count
        // reads "1" once the comment is stored.
        sendComment(ShadowDialog.getLatestDialog(), "Güzel video");
        waitUntil(() -> comments(id).toString().contains("Güzel video"));
        assertEquals("1", text(row(feed, 0), R.id.txtYorumSayisi));
    }

    /** Two quick taps, as a finger gives them. */
    private static void doubleTap(View view) {
        // There are two down-up pairs at (10,10), each pair 50 ms long, and the second down comes
        // 100 ms after the first up. This stays inside the platform's default double-tap timeout
        // and touch slop, so a gesture detector on the view reports a double tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
