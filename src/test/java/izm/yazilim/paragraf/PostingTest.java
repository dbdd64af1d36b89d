/*
 * Tests every way of making a post from the feed's new-post sheet, with native graphics so that
 * bitmaps hold real pixels. Each test opens a sheet row with openFromSheet or camera, goes through
 * the gallery, camera result or preview screens, and may tag grafs through tagPicker before
 * saving. It then checks the feed's first row, the posts that the service returns for Profilim and
 * Etiketlenenler, and the uploaded files under Gonderiler, Videolar and VideoThumb. Video saves go
 * through upload, which runs UploadService by hand and reads its notification; decodable gives the
 * video files metadata and a frame. Storage or camera permission has to be granted before a
 * gallery or camera row is tapped, or the sheet only asks for permission.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenchtose.nocropper.CropperView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Text, photo, multi-photo and video posts with graf tags, from the feed's new-post sheet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostingTest extends AppTest {

    @Test
    public void textPostWithGrafTagShowsInFeedAndProfile() throws Exception {
        // grafOf registers both members and makes them grafs; the returned id is the one that
        // tagged() is queried with.
        int ali = grafOf("ayse", "ali");
        OnizlemeYazi yazi = openFromSheet(startLoggedIn("ayse"), R.id.layoutMetin);
        // Row 0 is the member's only graf; closing the picker with Back lists the chosen names,
        // one per line.
        tap(tagPicker(yazi.findViewById(R.id.btnGrafEtiketle)), 0);
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        assertEquals("ali\n", text(yazi, R.id.txtGraflar));
        ((EditText) yazi.findViewById(R.id.editAciklama)).setText("Merhaba");
        // The comment-setting box shows ☑ after one click, and the post is later stored with
        // gonderiYorumAyari 1.
        yazi.findViewById(R.id.cbYorumAyari).performClick();
        assertEquals("☑", text(yazi, R.id.cbYorumAyari));
        yazi.findViewById(R.id.btnKaydet).performClick();

        // Saving opens one screen, which in turn opens the feed. The tag is appended after the
        // text as " @name ", so "Merhaba" becomes "Merhaba @ali ".
        assertEquals("Merhaba @ali ", text(row(next(next(yazi)), R.id.lvAkis, 0), R.id.txtMetin));
        JSONObject post = ownPosts().getJSONObject(0);
        assertEquals("Merhaba @ali ", post.getString("gonderiMetin"));
        assertEquals(1, post.getInt("gonderiYorumAyari"));
        // The tagged member's list holds the very post that was just made.
        assertEquals(post.getInt("gonderiId"), tagged(ali).getJSONObject(0).getInt("gonderiId"));
    }

    @Test
    public void galleryPhotoPostIsRotatedFilteredUploadedAndShown() throws Exception {
        int ali = grafOf("ayse", "ali");
        // A blue picture placed in the device's gallery, the only photo there.
        picture("deniz.png", Color.BLUE);
        Akis akis = startLoggedIn("ayse");
        // Granted before the sheet is opened, so the gallery row starts Galeri instead of a
        // permission request.
        grantStorage();
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        // Next is pressed with no tap, so the photo shown first, the only one here, goes on to the
        // preview.
        galeri.findViewById(R.id.btnIleri).performClick();
        Onizleme onizleme = next(galeri);
        CropperView cropper = onizleme.findViewById(R.id.imgCropper);
        // The size is recorded before turning, to check that the turn swaps it.
        int width = shown(cropper).getWidth(), height = shown(cropper).getHeight();
        onizleme.findViewById(R.id.btnSaga).performClick();
        // Turning right swaps width and height. The cropper's bitmap changes later, so the test
        // waits for it instead of checking at once.
        waitUntil(() -> shown(cropper).getWidth() == height && shown(cropper).getHeight() == width);
        RecyclerView filters = onizleme.findViewById(R.id.recycler_view);
        // The filter list fills in later; child 1 is the filter named Aliağa.
        waitUntil(() -> filters.getChildCount() > 1);
        assertEquals("Aliağa", text(filters.getChildAt(1), R.id.txtFiltre));
        filters.getChildAt(1).findViewById(R.id.imgFiltre).performClick();
        // The filter is taken as applied once the corner pixel is no longer plain blue.
        waitUntil(() -> shown(cropper).getPixel(0, 0) != Color.BLUE);

        onizleme.findViewById(R.id.btnOnayla).performClick();
        // Onayla opens the post dialog, which has the tag button, the caption and save.
        Dialog post = dialog(Dialog.class);
        tap(tagPicker(post.findViewById(R.id.btnGrafEtiketle)), 0);
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        ((EditText) post.findViewById(R.id.editAciklama)).setText("Deniz");
        post.findViewById(R.id.btnKaydet).performClick();

        assertEquals("Deniz @ali ", text(row(next(next(onizleme)), R.id.lvAkis, 0), R.id.txtAciklama));
        JSONObject shared = ownPosts().getJSONObject(0);
        assertEquals(shared.getInt("gonderiId"), tagged(ali).getJSONObject(0).getInt("gonderiId"));
        // The uploaded file's corner pixel must equal the one the cropper showed, so what is
        // uploaded is the turned and filtered picture.
        assertEquals(shown(cropper).getPixel(0, 0), image(uploaded("Gonderiler", shared.getString("gonderiUrl"))).getPixel(0, 0));
    }

    @Test
    public void cameraPhotoPostUploadsTheTakenPicture() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        // The camera helper grants camera and storage, taps the sheet row and returns the intent
        // that would open the camera.
        Intent camera = camera(akis, R.id.layoutGorselKamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its photo to the file behind the intent's content URI.
        write(bitmap(1200, 900, Color.RED), new File(SplashScreen.imagePath));
        // The result carries no data; the picture is read from SplashScreen.imagePath, where the
        // camera wrote it.
        shadowOf(akis).receiveResult(camera, Activity.RESULT_OK, null);
        Onizleme onizleme = next(akis);
        // A 1200-pixel-wide photo reaches the preview scaled to 600 pixels wide.
        assertEquals(600, shown(onizleme.findViewById(R.id.imgCropper)).getWidth());
        onizleme.findViewById(R.id.btnOnayla).performClick();
        dialog(Dialog.class).findViewById(R.id.btnKaydet).performClick();

        // The feed's first row, the new post, has item view type 1.
        assertEquals(1, ((ListView) next(next(onizleme)).findViewById(R.id.lvAkis)).getAdapter().getItemViewType(0));
        String url = ownPosts().getJSONObject(0).getString("gonderiUrl");
        assertEquals(Color.RED, image(uploaded("Gonderiler", url)).getPixel(0, 0));
    }

    @Test
    public void cameraPhotoNarrowerThan600PixelsKeepsItsSize() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        Intent camera = camera(akis, R.id.layoutGorselKamera);
        // 400x300 is under the 600-pixel width, so the preview must show it unscaled.
        write(bitmap(400, 300, Color.RED), new File(SplashScreen.imagePath));
        shadowOf(akis).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap shown = shown(((Onizleme) next(akis)).findViewById(R.id.imgCropper));
        assertEquals(Arrays.asList(400, 300), Arrays.asList(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void cameraPhotoReachesThePreviewWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        akis.findViewById(R.id.btnArama).performClick();
        Arama arama = next(akis);
        akis.findViewById(R.id.btnProfilim).performClick();
        // The array is built before the loop, so next(akis) takes the profile screen before the
        // feed starts its camera intent. The feed, the search screen and the profile screen are
        // each checked in turn.
        for (Activity screen : new Activity[]{akis, arama, next(akis)}) {
            Intent camera = camera(screen, R.id.layoutGorselKamera);
            write(bitmap(400, 300, Color.RED), new File(SplashScreen.imagePath));
            // The result goes to a recreated instance of the screen, not to the one that started
            // the camera.
            Activity again = recreated(screen);
            shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
            // The screen's class name is the failure message, so a failing run names the screen.
            assertEquals(screen.getClass().getName(), Onizleme.class.getName(), started(again));
        }
    }

    @Test
    public void videoCameraRecordingIsPostedWithItsThumbnail() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        Intent camera = camera(akis, R.id.layoutVideoKamera);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera app records to the file behind the intent's content URI.
        Files.write(new File(SplashScreen.videoPath).toPath(), "kayit".getBytes());
        // Without this metadata the video could not be read for its size and thumbnail frame.
        decodable(new File(SplashScreen.videoPath));
        shadowOf(akis).receiveResult(camera, Activity.RESULT_OK, null);
        OnizlemeVideo onizleme = next(akis);
        // The preview shows the yellow frame that decodable registered for the video.
        assertEquals(Color.YELLOW, shown(onizleme.findViewById(R.id.imgGonderi)).getPixel(0, 0));
        assertEquals("Videonuz yüklendi.", upload(onizleme));
        // The stored video file holds exactly the recorded bytes.
        assertEquals("kayit", new String(Files.readAllBytes(uploaded("Videolar", ownPosts().getJSONObject(0).getString("gonderiVideo")).toPath())));
    }

    @Test
    public void multiPhotoPostUploadsEveryPickedPhoto() throws Exception {
        int ali = grafOf("ayse", "ali");
        picture("mavi.png", Color.BLUE);
        picture("yesil.png", Color.GREEN);
        Akis akis = startLoggedIn("ayse");
        grantStorage();
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        // Multi mode is switched on before a second photo is tapped.
        galeri.findViewById(R.id.btnCoklu).performClick();
        GridView grid = galeri.findViewById(R.id.gv_folder);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The tapped cell shows pick number "2".
        assertEquals("2", text(grid.getAdapter().getView(1, null, grid), R.id.txtCoklu));
        galeri.findViewById(R.id.btnIleri).performClick();
        OnizlemeCoklu coklu = next(galeri);
        // The preview pages through both picked photos.
        assertEquals(2, ((ViewPager) coklu.findViewById(R.id.viewPager)).getAdapter().getCount());
        tap(tagPicker(coklu.findViewById(R.id.btnGrafEtiketle)), 0);
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        ((EditText) coklu.findViewById(R.id.editAciklama)).setText("İkisi");
        coklu.findViewById(R.id.btnKaydet).performClick();

        assertEquals("İkisi @ali ", text(row(next(next(coklu)), R.id.lvAkis, 0), R.id.txtAciklama));
        JSONObject shared = ownPosts().getJSONObject(0);
        assertEquals(shared.getInt("gonderiId"), tagged(ali).getJSONObject(0).getInt("gonderiId"));
        // gonderiUrl keeps the uploaded file names joined by "@", one per photo.
        String[] urls = shared.getString("gonderiUrl").split("@");
        assertEquals(2, urls.length);
        // Compared as sets, since the order in which the two files are stored is not checked.
        assertEquals(new HashSet<>(Arrays.asList(Color.BLUE, Color.GREEN)), new HashSet<>(Arrays.asList(
                image(uploaded("Gonderiler", urls[0])).getPixel(0, 0), image(uploaded("Gonderiler", urls[1])).getPixel(0, 0))));
    }

    @Test
    public void multiPhotoPostLeavesOutAnUnpickedPhoto() throws Exception {
        member("ayse");
        picture("mavi.png", Color.BLUE);
        picture("yesil.png", Color.GREEN);
        picture("kirmizi.png", Color.RED);
        Akis akis = startLoggedIn("ayse");
        grantStorage();
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        galeri.findViewById(R.id.btnCoklu).performClick();
        GridView grid = galeri.findViewById(R.id.gv_folder);
        // Multi mode picks the shown photo 0; tapping 1 picks it, tapping 0 unpicks 0, tapping 2 picks it.
        for (int position : new int[]{1, 0, 2})
            grid.performItemClick(null, position, position);
        // Unpicking photo 0 renumbers photo 1 from "2" to "1", so photo 2 then gets "2", and photo
        // 0 shows no number.
        assertEquals(Arrays.asList("", "1", "2"), picks(grid));
        galeri.findViewById(R.id.btnIleri).performClick();
        OnizlemeCoklu coklu = next(galeri);
        assertEquals(2, ((ViewPager) coklu.findViewById(R.id.viewPager)).getAdapter().getCount());
        coklu.findViewById(R.id.btnKaydet).performClick();
        next(next(coklu));

        String[] urls = ownPosts().getJSONObject(0).getString("gonderiUrl").split("@");
        assertEquals(2, urls.length);
        // Only the green and red photos were uploaded; the blue one that was unpicked is absent.
        assertEquals(new HashSet<>(Arrays.asList(Color.GREEN, Color.RED)), new HashSet<>(Arrays.asList(
                image(uploaded("Gonderiler", urls[0])).getPixel(0, 0), image(uploaded("Gonderiler", urls[1])).getPixel(0, 0))));
    }

    @Test
    public void videoPostUploadsVideoAndThumbnailThenShows() throws Exception {
        int ali = grafOf("ayse", "ali");
        // With tap false, Next takes the video that plays first, the only one in the gallery.
        OnizlemeVideo onizleme = videoPreview(startLoggedIn("ayse"), false);
        assertEquals(Color.YELLOW, shown(onizleme.findViewById(R.id.imgGonderi)).getPixel(0, 0));
        tap(tagPicker(onizleme.findViewById(R.id.btnGrafEtiketle)), 0);
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        ((EditText) onizleme.findViewById(R.id.editAciklama)).setText("Tatil");
        // Commenting is turned on here, as the stored gonderiYorumAyari 1 then confirms.
        onizleme.findViewById(R.id.cbYorumAyari).performClick();

        assertEquals("Videonuz yüklendi.", upload(onizleme));
        assertEquals("Tatil @ali ", text(row(next(next(onizleme)), R.id.lvAkis, 0), R.id.txtAciklama));
        JSONObject shared = ownPosts().getJSONObject(0);
        assertEquals(1, shared.getInt("gonderiYorumAyari"));
        assertEquals(shared.getInt("gonderiId"), tagged(ali).getJSONObject(0).getInt("gonderiId"));
        // The bytes are the same "video" that videoPreview wrote into the gallery file.
        assertEquals("video", new String(Files.readAllBytes(uploaded("Videolar", shared.getString("gonderiVideo")).toPath())));
        // The thumbnail is stored under VideoThumb by the name in gonderiUrl, and it holds the
        // yellow frame.
        assertEquals(Color.YELLOW, image(uploaded("VideoThumb", shared.getString("gonderiUrl"))).getPixel(0, 0));
    }

    @Test
    public void videoThatTheFtpServerCannotStoreIsNotPosted() throws Exception {
        member("ayse");
        OnizlemeVideo onizleme = videoPreview(startLoggedIn("ayse"), false);
        // A folder stands where the video would be stored, so the FTP server refuses it.
        File taken = new File("target/ftp/http/ParagrafWs/Videolar", new File(SplashScreen.videoPath).getName());
        // mkdirs creates a directory at the video's target name, which blocks the file upload.
        taken.mkdirs();
        try {
            assertEquals("Videonuz yüklenemedi.", upload(onizleme));
            // A failed upload must leave the member with no post.
            assertEquals(0, ownPosts().length());
        } finally {
            // The blocking directory is removed even when an assertion fails, so other tests can
            // upload the video.
            taken.delete();
        }
    }

    @Test
    public void textOfAtMost300CharactersIsSentAndLongerIsRefused() throws Exception {
        member("ayse");
        OnizlemeYazi yazi = openFromSheet(startLoggedIn("ayse"), R.id.layoutMetin);
        // The member has no grafs, so the picker shows its empty view, rLBos, instead of rows.
        tagPicker(yazi.findViewById(R.id.btnGrafEtiketle));
        assertEquals(View.VISIBLE, dialog(Dialog.class).findViewById(R.id.rLBos).getVisibility());
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        EditText input = yazi.findViewById(R.id.editAciklama);
        input.setText("  " + "a".repeat(120) + "  ");
        // 120 letters with two spaces on each side leave 180 = 300 - 120 characters, so the spaces
        // at either end are not counted.
        assertEquals("Kalan karakter hakkı 180", text(yazi, R.id.txtKalanKarakter));
        input.setText("a".repeat(301));
        // Past 300 characters the counter is replaced by the limit message.
        assertEquals("Karakter limiti doldu.", text(yazi, R.id.txtKalanKarakter));
        yazi.findViewById(R.id.btnKaydet).performClick();
        assertEquals("Metin en fazla 300 karakter olabilir.", ShadowToast.getTextOfLatestToast());
        // The refused save opens no screen and stores nothing.
        assertNull(shadowOf(yazi).getNextStartedActivity());
        assertEquals(0, ownPosts().length());

        input.setText("a".repeat(300));
        yazi.findViewById(R.id.btnKaydet).performClick();
        next(yazi);
        // Exactly 300 characters are accepted and stored with one trailing space, as untagged text
        // also gets (see "Açık ").
        assertEquals("a".repeat(300) + " ", ownPosts().getJSONObject(0).getString("gonderiMetin"));
    }

    @Test
    public void everyNewTextPostStartsWithCommentsOpen() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        OnizlemeYazi first = openFromSheet(akis, R.id.layoutMetin);
        // Only the first post has comments turned on.
        first.findViewById(R.id.cbYorumAyari).performClick();
        ((EditText) first.findViewById(R.id.editAciklama)).setText("Kapalı");
        first.findViewById(R.id.btnKaydet).performClick();
        // The second sheet is opened from the feed that the first save led to.
        OnizlemeYazi second = openFromSheet(next(next(first)), R.id.layoutMetin);
        assertEquals("☐", text(second, R.id.cbYorumAyari));
        ((EditText) second.findViewById(R.id.editAciklama)).setText("Açık");
        second.findViewById(R.id.btnKaydet).performClick();
        next(second);
        // Index 0 is the second post, so the list puts the newest post first.
        assertEquals("Açık ", ownPosts().getJSONObject(0).getString("gonderiMetin"));
        assertEquals(0, ownPosts().getJSONObject(0).getInt("gonderiYorumAyari"));
    }

    @Test
    public void grafPickerTakesAtMostTenAndDropsADeselectedGraf() throws Exception {
        int me = member("ayse");
        int[] grafs = new int[11];
        // Eleven members become the member's grafs, one more than the picker allows.
        for (int i = 0; i < grafs.length; i++) {
            grafs[i] = member("graf" + i);
            graf(grafs[i], me);
        }
        OnizlemeYazi yazi = openFromSheet(startLoggedIn("ayse"), R.id.layoutMetin);
        ListView list = tagPicker(yazi.findViewById(R.id.btnGrafEtiketle));
        for (int i = 0; i < 11; i++)
            tap(list, i);
        // The eleventh tap is refused with a toast.
        assertEquals("En fazla 10 graf seçebilirsiniz.", ShadowToast.getTextOfLatestToast());
        // Unpicking row 0 frees a slot, so the tap on row 10 is then accepted.
        tap(list, 0);
        tap(list, 10);
        dialog(Dialog.class).findViewById(R.id.btnGeri).performClick();
        // graf0 is gone and graf10 comes last, in the order of the taps.
        assertEquals("graf1\ngraf2\ngraf3\ngraf4\ngraf5\ngraf6\ngraf7\ngraf8\ngraf9\ngraf10\n", text(yazi, R.id.txtGraflar));
        yazi.findViewById(R.id.btnKaydet).performClick();
        next(yazi);
        // Only the grafs still picked at save time are tagged in the post.
        assertEquals(0, tagged(grafs[0]).length());
        assertEquals(1, tagged(grafs[10]).length());
    }

    @Test
    public void galleryPicksAtMostFivePhotosAndRenumbersAfterAnUnpick() throws Exception {
        member("ayse");
        // Six photos, one more than the gallery lets a member pick.
        for (int i = 0; i < 6; i++)
            picture("foto" + i + ".png", Color.BLUE);
        Akis akis = startLoggedIn("ayse");
        grantStorage();
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        GridView grid = galeri.findViewById(R.id.gv_folder);
        galeri.findViewById(R.id.btnCoklu).performClick();
        for (int i = 1; i < 6; i++)
            grid.performItemClick(null, i, i);
        assertEquals("En fazla 5 fotoğraf seçebilirsiniz.", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        // Unpicking photo 2 moves photos 3 and 4 down from "4" and "5" to "3" and "4".
        assertEquals(Arrays.asList("1", "2", "", "3", "4", ""), picks(grid));
        galeri.findViewById(R.id.btnCoklu).performClick();
        // Leaving multi mode clears every pick number.
        assertEquals(Arrays.asList("", "", "", "", "", ""), picks(grid));
    }

    @Test
    public void galleryCameraAndMicAskForTheirPermissions() throws Exception {
        member("ayse");
        Akis akis = startLoggedIn("ayse");
        akis.findViewById(R.id.btnYeni).performClick();
        Dialog sheet = dialog(Dialog.class);
        // With no storage permission, the gallery row only asks for read and write storage.
        sheet.findViewById(R.id.layoutGorselGaleri).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(akis).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // The camera row asks for the camera and write storage.
        sheet.findViewById(R.id.layoutGorselKamera).performClick();
        asked = shadowOf(akis).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Nothing opens but the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(akis).getNextStartedActivity().getAction());
        grantStorage();
        // With storage granted, the same row now opens the gallery.
        sheet.findViewById(R.id.layoutGorselGaleri).performClick();
        assertEquals(Galeri.class.getName(), started(akis));

        // The text row needs no permission and opens the text preview at once.
        sheet.findViewById(R.id.layoutMetin).performClick();
        OnizlemeYazi yazi = next(akis);
        View mic = yazi.findViewById(R.id.btnMik);
        mic.performClick();
        // With no microphone permission, the mic button asks for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(yazi).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Pressing the mic starts the recognizer, whose results are fed in before the release.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Bugün hava güzel")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // The recognized sentence becomes the caption's text.
        assertEquals("Bugün hava güzel", text(yazi, R.id.editAciklama));
    }

    @Test
    public void uploadsThatTheFtpServerRefusesPostNothing() throws Exception {
        member("ayse");
        picture("deniz.png", Color.BLUE);
        Akis akis = startLoggedIn("ayse");
        grantStorage();
        // A password the test FTP server refuses, so every upload after this line fails.
        SplashScreen.ftpPassword = "eski-sifre";
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        galeri.findViewById(R.id.btnIleri).performClick();
        Onizleme onizleme = next(galeri);
        onizleme.findViewById(R.id.btnOnayla).performClick();
        dialog(Dialog.class).findViewById(R.id.btnKaydet).performClick();
        // The failed photo upload shows this toast, and no post is stored.
        waitUntil(() -> ShadowToast.showedToast("İşlem başarısız."));
        assertEquals(0, ownPosts().length());

        onizleme.findViewById(R.id.btnIptal).performClick();
        // Cancel goes back, and two screens on is the feed again; the tapped video's upload then
        // fails too.
        assertEquals("Videonuz yüklenemedi.", upload(videoPreview(next(next(onizleme)), true)));
        assertEquals(0, ownPosts().length());
    }

    @Test
    public void multiPhotoUploadThatTheFtpServerRefusesPostsNothing() throws Exception {
        member("ayse");
        picture("mavi.png", Color.BLUE);
        picture("yesil.png", Color.GREEN);
        Akis akis = startLoggedIn("ayse");
        grantStorage();
        SplashScreen.ftpPassword = "eski-sifre";
        Galeri galeri = openFromSheet(akis, R.id.layoutGorselGaleri);
        galeri.findViewById(R.id.btnCoklu).performClick();
        GridView grid = galeri.findViewById(R.id.gv_folder);
        grid.performItemClick(null, 1, 1);
        galeri.findViewById(R.id.btnIleri).performClick();
        OnizlemeCoklu coklu = next(galeri);
        coklu.findViewById(R.id.btnKaydet).performClick();
        waitUntil(() -> ShadowToast.showedToast("İşlem başarısız."));
        // The failed multi-photo upload leaves the preview open and opens no other screen.
        assertNull(shadowOf(coklu).getNextStartedActivity());
        assertEquals(0, ownPosts().length());
    }

    /**
     * Puts a video in the device's gallery, opens the feed's video gallery, where it plays first, taps it or not, and
     * returns the preview screen that Next opens.
     */
    private static OnizlemeVideo videoPreview(Akis akis, boolean tap) throws Exception {
        // The video is added to the device's video media store, so GaleriVideo lists it.
        File video = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "tatil.mp4", "video/mp4");
        Files.write(video.toPath(), "video".getBytes());
        // Metadata is registered for the video, so its preview can read its size and a frame.
        decodable(video);
        grantStorage();
        GaleriVideo galeri = openFromSheet(akis, R.id.layoutVideoGaleri);
        if (tap) {
            GridView grid = galeri.findViewById(R.id.gv_folder);
            // A tap on cell 0 picks the video explicitly instead of taking the default.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        }
        galeri.findViewById(R.id.btnIleri).performClick();
        return next(galeri);
    }

    /** With camera permission granted, taps a camera row of the screen's new-post sheet and returns the camera intent. */
    private static Intent camera(Activity screen, int row) {
        // Both permissions are granted first, so the tapped row starts the camera intent rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btnYeni).performClick();
        dialog(Dialog.class).findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps save on the video preview, runs the upload service it starts and returns the notification's text. */
    private String upload(OnizlemeVideo onizleme) {
        onizleme.findViewById(R.id.btnKaydet).performClick();
        // Save starts UploadService. The test takes that intent and runs the service's command
        // itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        // The upload's outcome shows as the text of the first notification, which may be posted
        // only later.
        waitUntil(() -> notifications().size() > 0);
        return shadowOf(notifications().get(0)).getContentText().toString();
    }

    /**
     * The device's decoder reads the video, and the copy that the compressor stand-in makes of it, as one second
     * of a yellow 320x240 picture.
     */
    private static void decodable(File video) {
        // Metadata is also registered for a same-named file in a "compressed" folder beside the
        // video, so both files read the same.
        for (File file : new File[]{video, new File(new File(video.getParentFile(), "compressed"), video.getName())}) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            // The yellow 320x240 frame sits at 500000 µs, half of the 1000 ms duration.
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, bitmap(320, 240, Color.YELLOW));
        }
    }

    private static Bitmap image(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Decodes the stored bytes back into a bitmap, so a test can read pixels from an uploaded
        // file.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap shown(ImageView view) {
        // Reads the bitmap behind the view's drawable, which has to be a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The pick numbers that the gallery grid shows on its cells. */
    private static ArrayList<String> picks(GridView grid) {
        ArrayList<String> picks = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            picks.add(text(grid.getAdapter().getView(i, null, grid), R.id.txtCoklu));
        return picks;
    }

    /** Registers both members and makes them grafs; returns the second one's id. */
    private int grafOf(String me, String other) throws Exception {
        int meId = member(me), otherId = member(other);
        // Only the other member's id is returned, because tests look up that member's tagged
        // posts.
        graf(otherId, meId);
        return otherId;
    }

    /** Opens the feed's new-post sheet and taps one of its rows; returns the screen it opens. */
    private static <T extends Activity> T openFromSheet(Akis akis, int row) {
        akis.findViewById(R.id.btnYeni).performClick();
        dialog(Dialog.class).findViewById(row).performClick();
        // Returns the screen that the tapped row started on the feed.
        return next(akis);
    }

    /** Taps a screen's tag button and waits until the picker shows the member's grafs, or that there are none. */
    private static ListView tagPicker(View tagButton) {
        tagButton.performClick();
        Dialog picker = dialog(Dialog.class);
        ListView list = picker.findViewById(R.id.lvGraflarim);
        // The picker fills its list later, so the test waits for a row or for the empty view.
        waitUntil(() -> list.getChildCount() > 0 || picker.findViewById(R.id.rLBos).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Taps a row of the graf picker. */
    private static void tap(ListView list, int position) {
        // Clicks the row's own view, so the row's click listener does the picking.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** The logged-in member's own posts, as the service lists them for Profilim. */
    private JSONArray ownPosts() throws Exception {
        // The logged-in member's id from SplashScreen is used, so this lists whoever is logged in.
        return posts(call("Profilim", "uyeId", SplashScreen.memberId));
    }

    /** The posts that the member is tagged in. */
    private JSONArray tagged(int memberId) throws Exception {
        // The same id is sent as both uyeId and benimUyeId, so the member asks about their own
        // tagged posts.
        return posts(call("Etiketlenenler", "uyeId", memberId, "benimUyeId", memberId));
    }
}
