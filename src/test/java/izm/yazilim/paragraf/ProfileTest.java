package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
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
        int ayse = member("ayse"), bora = member("bora"), cem = member("cem");
        post(ayse, "Ilk yazim burada", "");
        call("TakipIslemi", "gonderenUyeId", bora, "alanUyeId", ayse, "islem", 10);
        call("TakipIslemi", "gonderenUyeId", ayse, "alanUyeId", cem, "islem", 10);
        call("TakipIslemi", "gonderenUyeId", cem, "alanUyeId", ayse, "islem", 10);
        call("GrafIstegiGonder", "benimUyeId", bora, "uyeId", ayse);
        call("GrafOnayla", "grafId", call("GrafIstegiGonder", "benimUyeId", cem, "uyeId", ayse), "brnimUyeId", ayse);
        Profilim profile = openProfile("ayse");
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
        post(ayse, "Ilk yazim burada", "");
        call("GrafIstegiGonder", "benimUyeId", member("bora"), "uyeId", ayse);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Profilim profile = openProfile("ayse");
        View header = row(profile, R.id.lvGonderilerim, 0);
        assertOpens(profile, header.findViewById(R.id.layoutTakipci), Takipcilerim.class);
        assertOpens(profile, header.findViewById(R.id.layoutTakipEdilen), TakipEttiklerim.class);
        assertOpens(profile, header.findViewById(R.id.layoutGraflar), Graflarim.class);
        assertOpens(profile, header.findViewById(R.id.txtBekleyenGraflar), BekleyenGraflar.class);
        assertOpens(profile, profile.findViewById(R.id.btnOyunlar), Oyunlar.class);
        profile.findViewById(R.id.btnSagMenu).performClick();
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.menuBilgiler), KisiselBilgilerim.class);
        profile.findViewById(R.id.btnYeni).performClick();
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.layoutMetin), OnizlemeYazi.class);
        assertOpens(profile, ShadowDialog.getLatestDialog().findViewById(R.id.layoutGorselGaleri), Galeri.class);
    }

    @Test
    public void likeAndCommentOnOwnPost() throws Exception {
        int ayse = member("ayse");
        int postId = post(ayse, "Ilk yazim burada", "");
        Profilim profile = openProfile("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnBegen).performClick();
        waitUntil(() -> Profilim.posts.get(1).getRank() > 0);
        assertEquals("1 kişi beğendi.", text(row(profile, R.id.lvGonderilerim, 1), R.id.txtBegeniSayisi));
        assertTrue(call("Begenenler", "gonderiId", postId).contains("\"begeniUyeId\":" + ayse));

        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnYorum).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((TextView) comments.findViewById(R.id.editYorum)).setText("Herkese selam olsun");
        comments.findViewById(R.id.btnGonder).performClick();
        assertEquals("1", text(row(profile, R.id.lvGonderilerim, 1), R.id.txtYorumSayisi));
        waitUntil(() -> {
            try {
                return call("Yorumlar", "gonderiId", postId, "uyeId", ayse).contains("Herkese selam olsun");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void taggedPostsShowAndTakeLikes() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        int postId = post(bora, "Ayse ile bugun", ayse + "_");
        Profilim profile = openProfile("ayse");
        profile.findViewById(R.id.txtEtiketlendiklerim).performClick();
        View tagged = row(profile, R.id.lvEtiketlendiklerim, 0);
        assertEquals("Ayse ile bugun", text(tagged, R.id.txtMetin));
        assertEquals("bora", text(tagged, R.id.txtUyeKullaniciAdi));
        tagged.findViewById(R.id.btnBegen).performClick();
        assertEquals("1 kişi beğendi.", text(row(profile, R.id.lvEtiketlendiklerim, 0), R.id.txtBegeniSayisi));
        waitUntil(() -> Profilim.taggedPosts.get(0).getRank() > 0);
        assertTrue(call("Begenenler", "gonderiId", postId).contains("\"begeniUyeId\":" + ayse));
    }

    @Test
    public void postMenuClosesAndOpensComments() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada", "");
        Profilim profile = openProfile("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        CommentMenuDialog menu = dialog(CommentMenuDialog.class);
        assertEquals("Yorumlara kapat", text(menu.getWindow().getDecorView(), R.id.btnYorumaKapat));
        menu.findViewById(R.id.btnYorumaKapat).performClick();
        waitUntil(() -> Profilim.posts.get(1).getComments() == 1);
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnYorum).performClick();
        assertEquals("Bu gönderi yorumlara kapalı.", ShadowToast.getTextOfLatestToast());
        assertTrue(call("Profilim", "uyeId", ayse).contains("\\\"gonderiYorumAyari\\\":1"));

        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        menu = dialog(CommentMenuDialog.class);
        assertEquals("Yorumlara aç", text(menu.getWindow().getDecorView(), R.id.btnYorumaKapat));
        menu.findViewById(R.id.btnYorumaKapat).performClick();
        waitUntil(() -> Profilim.posts.get(1).getComments() == 0);
        assertTrue(call("Profilim", "uyeId", ayse).contains("\\\"gonderiYorumAyari\\\":0"));
    }

    @Test
    public void postMenuDeletesOwnPost() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Ilk yazim burada", "");
        Profilim profile = openProfile("ayse");
        row(profile, R.id.lvGonderilerim, 1).findViewById(R.id.btnMenu).performClick();
        dialog(CommentMenuDialog.class).findViewById(R.id.btnSil).performClick();
        dialog(DeleteCommentDialog.class).findViewById(R.id.btnEvet).performClick();
        waitUntil(() -> "Gönderi silindi.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ListView) profile.findViewById(R.id.lvGonderilerim)).getAdapter().getCount());
        assertTrue(call("Profilim", "uyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void postMenuRemovesTagAndFailsWhenPostIsGone() throws Exception {
        int ayse = member("ayse"), bora = member("bora");
        post(bora, "Ayse ile bugun", ayse + "_");
        int gone = post(bora, "Ayse ile dun", ayse + "_");
        Profilim profile = openProfile("ayse");
        profile.findViewById(R.id.txtEtiketlendiklerim).performClick();
        row(profile, R.id.lvEtiketlendiklerim, 0);
        call("GonderiSil", "gonderiId", gone, "uyeId", bora);
        removeTag(profile, 0);
        assertEquals("İşlem başarısız.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Profilim.taggedPosts.size());

        removeTag(profile, 1);
        assertEquals("Gönderi silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) profile.findViewById(R.id.lvEtiketlendiklerim)).getAdapter().getCount());
        assertTrue(call("Etiketlenenler", "uyeId", ayse, "benimUyeId", ayse).contains("\"gonderilerim\":\"\""));
    }

    @Test
    public void newProfilePhotoIsUploadedAndShows() throws Exception {
        member("ayse");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        galleryHolds(picture());
        Profilim profile = openProfile("ayse");
        row(profile, R.id.lvGonderilerim, 0).findViewById(R.id.imgProfil).performClick();
        dialog(ImagePickerDialog.class).findViewById(R.id.txtGaleriIkon).performClick();
        GaleriProfil gallery = next(profile);
        gallery.findViewById(R.id.btnIleri).performClick();
        Profilim updated = next(gallery);
        String name = SplashScreen.maxLevel;
        assertTrue(new File("target/ftp/http/ParagrafWs/ProfilFotograflari/" + name).isFile());
        assertTrue(SplashScreen.gameState.endsWith("/ParagrafWs/ProfilFotograflari/" + name));
        assertTrue(call("Giris", "kullaniciAdi", "ayse").contains(name));
        ImageView photo = row(updated, R.id.lvGonderilerim, 0).findViewById(R.id.imgProfil);
        waitUntil(() -> photo.getDrawable() != null);
    }

    private void removeTag(Profilim profile, int position) {
        ShadowToast.reset();
        row(profile, R.id.lvEtiketlendiklerim, position).findViewById(R.id.btnMenu).performClick();
        CommentMenuDialog menu = dialog(CommentMenuDialog.class);
        assertEquals(View.GONE, menu.findViewById(R.id.btnYorumaKapat).getVisibility());
        menu.findViewById(R.id.btnSil).performClick();
        dialog(DeleteCommentDialog.class).findViewById(R.id.btnEvet).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** A small real picture on the device's storage. */
    private static File picture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/kedi.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's media store, listing the given pictures as the gallery reads them. */
    private static void galleryHolds(File... pictures) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (File picture : pictures)
                    cursor.addRow(new Object[]{picture.getPath(), picture.getParentFile().getName()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private int post(int memberId, String text, String tags) throws Exception {
        call("GonderiGonder", "uyeId", memberId, "gorsel", "", "video", "", "metin", text, "gonderiTipi", 3, "aciklama", "",
                "graflarIds", tags, "gonderiYorumAyari", 0);
        String feed = call("Akis", "uyeId", memberId);
        return new org.json.JSONArray(feed).getJSONObject(0).getInt("gonderiId");
    }

    static void assertOpens(Activity from, View link, Class<? extends Activity> screen) {
        link.performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at the position of a list on the screen, once the list shows it. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Opens Profilim as the member does: from the feed's profile button after the app starts. */
    private Profilim openProfile(String name) {
        Profilim.taggedPosts = null; // a fresh process holds no tagged posts yet
        Akis akis = startLoggedIn(name);
        akis.findViewById(R.id.btnProfilim).performClick();
        Profilim profile = next(akis);
        row(profile, R.id.lvGonderilerim, 0);
        return profile;
    }
}
