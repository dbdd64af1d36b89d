/*
 * Tests the marketplace: browsing products, the seller sign-up and review path, shop contact
 * settings, adding and editing products with gallery and camera photos, and the edit form while
 * its photo is still downloading. Sellers are set up on the test service through call, where
 * seller both submits and approves the account. Screens are driven from Akis through the menu to
 * Urunler and Dukkanim. Photos enter the product form through galleryPhoto or camera: a camera
 * result is delivered by writing a bitmap to SplashScreen.imagePath and handing the started intent
 * back with receiveResult. Results are checked both on screen and in the service's replies, and
 * photos are told apart by their pixel width or colour.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.ContactSettingsDialog;
import app.dialogs.ImagePickerDialog;
import app.task.LoadSellerTask;

public class ShopTest extends AppTest {

    @Test
    public void productListOpensDetailWithTheSellersAllowedContact() throws Exception {
        // The seller allows phone contact (tel 1) but not e-mail (ePosta 0), and the detail sheet
        // at the end of this test must follow both settings.
        int satici = seller("satici");
        member("alici");
        call("SaticiAyari", "saticiUyeId", satici, "tel", 1, "ePosta", 0);
        // The gorsel value joins two picture URLs with @, and the detail page's pager shows them
        // as two pages.
        call("UrunEkle", "saticiUyeId", satici, "ad", "Bisiklet", "gorsel", SplashScreen.baseUrl + "Resimler/kitap1.png@" + SplashScreen.baseUrl + "Resimler/kitap2.png",
                "aciklama", "Az kullanılmış", "fiyat", "250");
        Urunler urunler = menu(startLoggedIn("alici"), R.id.menuPazaryeri);
        GridView grid = urunler.findViewById(R.id.gvUrunler);
        // In the market grid each row shows the name, the seller's name and the price with the
        // lira sign.
        View row = row(grid, 0);
        assertEquals("Bisiklet", text(row, R.id.txtUrunAdi));
        assertEquals("satici", text(row, R.id.txtSaticiAdi));
        assertEquals("250 ₺", text(row, R.id.txtFiyat));

        grid.performItemClick(row, 0, 0);
        UrunDetay detay = next(urunler);
        assertEquals("Bisiklet", text(detay, R.id.btnUrunAdi));
        assertEquals(2, ((ViewPager) detay.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Tapping the product name opens a sheet dialog with the price, the description and the
        // contact icons.
        detay.findViewById(R.id.btnUrunAdi).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("250 ₺", text(sheet, R.id.txtFiyat));
        assertEquals("Az kullanılmış", text(sheet, R.id.txtAciklama));
        sheet.findViewById(R.id.imgTel).performClick();
        // Phone contact is allowed, so the tel icon starts an intent whose data is a tel: URI
        // carrying the seller's number.
        assertEquals("tel:0555" + "satici".hashCode(), shadowOf(detay).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.imgEposta).performClick();
        // E-mail contact is not allowed, so its icon only shows a toast.
        assertEquals("Satıcının e-posta hizmeti bulunmamaktadır.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myShopWithoutSellerAccountLeadsToSignUpThenToReview() throws Exception {
        member("yeni");
        Urunler urunler = menu(startLoggedIn("yeni"), R.id.menuPazaryeri);
        urunler.findViewById(R.id.btnDukkanim).performClick();
        // Without a seller account, Dukkanim hands on to SaticiKayit, which is why next is called
        // twice.
        SaticiKayit kayit = next(next(urunler));
        kayit.findViewById(R.id.btnKayit).performClick();
        // Submitting with the info field empty is refused with the ePostaBos toast.
        assertEquals(kayit.getString(R.string.ePostaBos), ShadowToast.getTextOfLatestToast());

        kayit.findViewById(R.id.btnSozlesme).performClick();
        TextView sozlesme = ShadowDialog.getLatestDialog().findViewById(R.id.txtSozlesme);
        // The agreement text arrives asynchronously, so the dialog is polled until its text starts
        // with the expected heading.
        waitUntil(() -> sozlesme.getText().toString().startsWith("Kullanıcı Sözleşmesi"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnKapat).performClick();
        ((EditText) kayit.findViewById(R.id.editPazarBilgi)).setText("El yapımı takılar");
        kayit.findViewById(R.id.btnKayit).performClick();
        // The filled form is sent and answered with the hesapInceleme toast. The account stays
        // unapproved, as the Dukkanim visit below shows.
        waitForToast(kayit.getString(R.string.hesapInceleme));

        kayit.onBackPressed();
        urunler = next(kayit);
        urunler.findViewById(R.id.btnDukkanim).performClick();
        Dukkanim dukkanim = next(urunler);
        // While the account is under review, Dukkanim sends the member back to Urunler with a
        // toast.
        assertEquals(Urunler.class, next(dukkanim).getClass());
        assertEquals("Satıcı hesabınız incelemede.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerSettingsAreSavedAndShownWhenReopened() throws Exception {
        int satici = seller("kupaci");
        call("UrunEkle", "saticiUyeId", satici, "ad", "Kupa", "gorsel", SplashScreen.baseUrl + "Resimler/kitap.png", "aciklama", "Seramik", "fiyat", "40");
        Dukkanim dukkanim = myShop(startLoggedIn("kupaci"));
        GridView grid = dukkanim.findViewById(R.id.gvDukkanim);
        // Both the grid adapter and LoadSellerTask.sellers must be set before a row is built.
        waitUntil(() -> grid.getAdapter() != null && LoadSellerTask.sellers != null);
        // The row is built straight from the adapter. In the shop grid the same views hold
        // different values than in the market: the seller-name view shows the price and the price
        // view shows the status, which gives Kupa 40 ₺ Yayında.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Kupa 40 ₺ Yayında", text(row, R.id.txtUrunAdi) + " " + text(row, R.id.txtSaticiAdi) + " " + text(row, R.id.txtFiyat));

        dukkanim.findViewById(R.id.btnAyarlar).performClick();
        View ayarlar = dialog(ContactSettingsDialog.class).getWindow().getDecorView();
        // Both options start unchecked, shown with the cbBos text, and tapping the phone option
        // toggles it before saving.
        assertEquals(dukkanim.getString(R.string.cbBos), text(ayarlar, R.id.txtAyarCep));
        ayarlar.findViewById(R.id.txtAyarCep).performClick();
        ayarlar.findViewById(R.id.btnKaydet).performClick();
        // Waits until the settings dialog is no longer the latest dialog and nothing is showing,
        // so the save reply has been handled before the service is read.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ContactSettingsDialog) && !ShadowDialog.getLatestDialog().isShowing());
        // The service now stores phone 1 and e-mail 0; reopening the dialog shows phone checked
        // (cbDolu) and e-mail unchecked.
        assertEquals("[{\"saticiCep\":1,\"saticiEposta\":0}]", call("SaticiBilgileri", "saticiUyeId", satici));

        dukkanim.findViewById(R.id.btnAyarlar).performClick();
        View yeniden = dialog(ContactSettingsDialog.class).getWindow().getDecorView();
        assertEquals(dukkanim.getString(R.string.cbDolu), text(yeniden, R.id.txtAyarCep));
        assertEquals(dukkanim.getString(R.string.cbBos), text(yeniden, R.id.txtAyarEposta));
    }

    @Test
    public void newProductWithGalleryAndCameraPhotosIsUploadedAndListed() throws Exception {
        int satici = seller("yenisatici");
        // Taken one second back, which gives the freshness check on the uploaded files a second of
        // slack on file times.
        long start = System.currentTimeMillis() - 1000;
        picture("kupa.png", Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Dukkanim dukkanim = myShop(startLoggedIn("yenisatici"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        dukkanim.findViewById(R.id.btnAyarlar).performClick();
        // With no products yet, the settings button only shows a toast.
        assertEquals("Ayarlar için öncelikle ürün oluşturmalısınız.", ShadowToast.getTextOfLatestToast());

        dukkanim.findViewById(R.id.btnYeni).performClick();
        UrunEkleDuzenle form = next(dukkanim);
        fill(form, "Vazo", "Cam vazo", "75");
        form.findViewById(R.id.btnKaydet).performClick();
        // Filled fields without any photo are rejected.
        assertEquals("En az 1 fotoğraf yüklenmesi ve alanların dolu olması zorunludur.", ShadowToast.getTextOfLatestToast());

        // The gallery photo fills slot 1 and the camera photo fills slot 2.
        form = galleryPhoto(form);
        Intent camera = camera(form, R.id.img2);
        write(bitmap(40, 30, Color.BLUE), new File(SplashScreen.imagePath)); // the camera writes where the app asked it to
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        fill(form, "Vazo", "Cam vazo", "75");
        form.findViewById(R.id.btnKaydet).performClick();
        dukkanim = next(form);
        assertEquals("Vazo", text(row(dukkanim, R.id.gvDukkanim, 0), R.id.txtUrunAdi));
        dukkanim.findViewById(R.id.btnGeri).performClick();
        assertEquals("Vazo", text(row(next(dukkanim), R.id.gvUrunler, 0), R.id.txtUrunAdi));
        // The Urunler reply for uyeId 0 must list the new product first, and its urunGorsel holds
        // the photo URLs joined by @.
        String[] photos = new JSONArray(call("Urunler", "uyeId", 0)).getJSONObject(0).getString("urunGorsel").split("@");
        assertEquals(2, photos.length);
        for (int slot = 1; slot <= 2; slot++) {
            String url = photos[slot - 1];
            // Each uploaded file is named after the seller id followed by the slot number, so
            // seller 7's second photo ends with 72.jpg. Its file must have been written during
            // this test.
            assertTrue(url.endsWith(satici + "" + slot + ".jpg"));
            assertTrue(uploaded("Urunler", url).lastModified() >= start);
        }
    }

    @Test
    public void cameraPhotoReachesItsSlotWhenTheFormWasRecreatedMeanwhile() throws Exception {
        seller("vazocu");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dukkanim dukkanim = myShop(startLoggedIn("vazocu"));
        dukkanim.findViewById(R.id.btnYeni).performClick();
        UrunEkleDuzenle form = next(dukkanim);
        Intent camera = camera(form, R.id.img1);
        write(bitmap(20, 30, Color.BLUE), new File(SplashScreen.imagePath));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        camera = camera(form, R.id.img2);
        write(bitmap(40, 30, Color.BLUE), new File(SplashScreen.imagePath));
        // The form is recreated after the camera starts for slot 2 and before its result arrives.
        // The result must still land in slot 2, and slot 1 must keep its earlier photo.
        form = recreated(form);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(20, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img1)).getDrawable()).getBitmap().getWidth());
        assertEquals(40, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img2)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void productAddedInTheAppIsEditedAndKeepsItsServedPhoto() throws Exception {
        int satici = seller("vazocu");
        // The product is first added through the app with a blue gallery photo, then reopened from
        // the shop grid for editing.
        picture("vazo.png", Color.BLUE);
        grantStorage();
        Dukkanim dukkanim = myShop(startLoggedIn("vazocu"));
        dukkanim.findViewById(R.id.btnYeni).performClick();
        UrunEkleDuzenle form = galleryPhoto(next(dukkanim));
        fill(form, "Vazo", "Cam vazo", "75");
        form.findViewById(R.id.btnKaydet).performClick();
        dukkanim = next(form);
        GridView grid = dukkanim.findViewById(R.id.gvDukkanim);
        waitUntil(() -> grid.getAdapter() != null);
        // Clicking position 0 with a null view opens the first product's edit form.
        grid.performItemClick(null, 0, 0);
        form = next(dukkanim);
        View save = form.findViewById(R.id.btnKaydet);
        waitUntil(save::isEnabled); // once the product's photo is shown
        assertEquals("75", text(form, R.id.editFiyat));
        ((EditText) form.findViewById(R.id.editAd)).setText("Mavi vazo");
        ((EditText) form.findViewById(R.id.editFiyat)).setText("80");
        form.findViewById(R.id.btnKaydet).performClick();
        View row = row(next(form), R.id.gvDukkanim, 0);
        // The shop row joins the name view and the price view, which gives Mavi vazo 80 ₺.
        assertEquals("Mavi vazo 80 ₺", text(row, R.id.txtUrunAdi) + " " + text(row, R.id.txtSaticiAdi));
        String photo = new JSONArray(call("Urunler", "uyeId", satici)).getJSONObject(0).getString("urunGorsel");
        // The stored photo is still the blue gallery picture, so editing only the text kept the
        // photo the service already had.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(uploaded("Urunler", photo).getPath()).getPixel(0, 0));
    }

    @Test
    public void saveWithoutInternetCanBeTappedAgain() throws Exception {
        UrunEkleDuzenle form = galleryPhoto(newProductForm("vazocu"));
        fill(form, "Vazo", "Cam vazo", "75");
        // offline cuts the network before saving. The form must show internetyok and leave the
        // save button enabled for another tap.
        offline();
        form.findViewById(R.id.btnKaydet).performClick();
        assertEquals(form.getString(R.string.internetyok), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btnKaydet).isEnabled());
    }

    @Test
    public void editFormOpensWhileItsPhotoIsStillDownloading() throws Exception {
        int satici = seller("yavas");
        // A local server on a free port serves the product's photo, so the test decides when the
        // download finishes. Closing it at the end of the block stops the accept loop.
        try (ServerSocket photos = new ServerSocket(0)) {
            call("UrunEkle", "saticiUyeId", satici, "ad", "Kupa", "gorsel", "http://localhost:" + photos.getLocalPort() + "/kupa.png",
                    "aciklama", "Seramik", "fiyat", "40");
            // The photo server answers each request only once the test lets it, or gives up waiting after 5 seconds.
            CountDownLatch answer = new CountDownLatch(1);
            // gaveUp records a wait that timed out; compareAndSet(false, ...) keeps it true once
            // any request has timed out.
            AtomicBoolean gaveUp = new AtomicBoolean();
            new Thread(() -> {
                // The loop ends once the socket is closed; the accept failure that the close
                // causes is swallowed.
                while (!photos.isClosed()) {
                    try {
                        Socket request = photos.accept();
                        // Each request is answered on its own thread, so the accept loop keeps
                        // taking new connections while one of them waits.
                        new Thread(() -> {
                            try (Socket connection = request) {
                                gaveUp.compareAndSet(false, !answer.await(5, TimeUnit.SECONDS));
                                ByteArrayOutputStream png = new ByteArrayOutputStream();
                                bitmap(30, 20, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
                                // Sends a minimal HTTP/1.0 reply: the status line, content-type
                                // and length headers and a blank line, followed by a 30 by 20
                                // green PNG.
                                connection.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size() + "\r\n\r\n").getBytes());
                                png.writeTo(connection.getOutputStream());
                            } catch (Exception ignored) {
                            }
                        }).start();
                    } catch (Exception ignored) {
                    }
                }
            }).start();
            Dukkanim dukkanim = myShop(startLoggedIn("yavas"));
            GridView grid = dukkanim.findViewById(R.id.gvDukkanim);
            waitUntil(() -> grid.getAdapter() != null);
            grid.performItemClick(null, 0, 0);
            UrunEkleDuzenle form = next(dukkanim);
            assertEquals("40", text(form, R.id.editFiyat));
            // The form already shows the product's text while the photo is held back, and save
            // stays disabled until the photo arrives.
            assertFalse(form.findViewById(R.id.btnKaydet).isEnabled());
            // Releasing the latch lets the server answer. The save button must then become
            // enabled, the reply must not come from the 5-second timeout, and img1 must show the
            // 30-pixel-wide photo that was served.
            answer.countDown();
            waitUntil(() -> form.findViewById(R.id.btnKaydet).isEnabled());
            assertFalse(gaveUp.get());
            assertEquals(30, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img1)).getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void typedProductTextSurvivesTheTripToTheGallery() throws Exception {
        UrunEkleDuzenle form = newProductForm("vazocu");
        fill(form, "Vazo", "Cam vazo", "75");
        form = galleryPhoto(form);
        // The typed name, description and price are still in the form after the trip through
        // GaleriUrun.
        assertEquals("Vazo Cam vazo 75", text(form, R.id.editAd) + " " + text(form, R.id.editAciklama) + " " + text(form, R.id.editFiyat));
    }

    /** A member with an approved seller account: the operator ends its review. */
    private int seller(String name) throws Exception {
        // The first call submits the account with a shop description built from the name, and the
        // second approves it.
        int id = member(name);
        call("SaticiHesabi", "bilgi", name + " dükkanı", "saticiUyeId", id);
        call("SaticiOnayla", "saticiUyeId", id);
        return id;
    }

    private static Dukkanim myShop(Akis akis) {
        // Reaches Dukkanim through the Pazaryeri menu entry and then the Dukkanim button.
        Urunler urunler = menu(akis, R.id.menuPazaryeri);
        urunler.findViewById(R.id.btnDukkanim).performClick();
        return next(urunler);
    }

    /** Starts the app as a new seller with a picture on the device, and opens a new product's form from the shop. */
    private UrunEkleDuzenle newProductForm(String name) throws Exception {
        seller(name);
        picture("vazo.png", Color.BLUE);
        grantStorage();
        Dukkanim dukkanim = myShop(startLoggedIn(name));
        dukkanim.findViewById(R.id.btnYeni).performClick();
        return next(dukkanim);
    }

    /** Picks the device's first picture for the first photo slot in GaleriUrun and returns the form it goes back to. */
    private static UrunEkleDuzenle galleryPhoto(UrunEkleDuzenle form) {
        form.findViewById(R.id.img1).performClick();
        dialog(ImagePickerDialog.class).findViewById(R.id.txtGaleriIkon).performClick();
        GaleriUrun galeri = next(form);
        galeri.findViewById(R.id.btnIleri).performClick();
        return next(galeri);
    }

    /** Taps the photo slot, picks the camera and returns the intent that starts it. */
    private static Intent camera(UrunEkleDuzenle form, int slot) {
        // The intent is returned because receiveResult needs the request it answers; the caller
        // writes the photo file before delivering the result.
        form.findViewById(slot).performClick();
        dialog(ImagePickerDialog.class).findViewById(R.id.txtKameraIkon).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Fills in the name, description and price fields of the form.
     */
    private static void fill(UrunEkleDuzenle form, String name, String description, String price) {
        ((EditText) form.findViewById(R.id.editAd)).setText(name);
        ((EditText) form.findViewById(R.id.editAciklama)).setText(description);
        ((EditText) form.findViewById(R.id.editFiyat)).setText(price);
    }
}
