/*
 * Shows one product from the static ProductListTask.products list, chosen by the "position" intent
 * extra: its name on a button and its images in a ViewPager. Tapping the name opens a bottom
 * dialog with description, price and seller name. Its phone and e-mail icons open the dialer or a
 * mail app only when the product's matching setting is 1, and show a toast otherwise. Every lookup
 * indexes the list by selectedIndex, so the list must already be filled. If SplashScreen's fonts
 * are not loaded, onCreate opens SplashScreen instead of building views.
 */
package izm.yazilim.paragraf;

import Adapters.StringPagerAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import app.task.ProductListTask;

public class UrunDetay extends AppCompatActivity implements View.OnClickListener {

    Dialog urunDialog;
    View dialogView;
    /**
     * Read once from the intent; showProduct, the dialog and both contact handlers all index the
     * product list with it.
     */
    int selectedIndex;
    /**
     * Filled by showProduct so the click handlers use the already prepared phone number and
     * address.
     */
    String telefon = "", eposta = "";
    private TextView geri, dialogUrunAdı, dialogSaticiAdı, dialogFiyat, dialogAciklama;
    private Button urunAdı;
    private RelativeLayout dialogLayout;
    private ImageView dialogTelefon, dialogEposta;
    private ViewPager viewPager;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        // A missing extra falls back to 0, the first product in the list.
        selectedIndex = getIntent().getIntExtra("position", 0);

        TextView txt = findViewById(R.id.txtTitle);
        geri = findViewById(R.id.btnGeri);
        urunAdı = findViewById(R.id.btnUrunAdi);
        viewPager = findViewById(R.id.viewPager);

        geri.setTypeface(SplashScreen.faSolidFont);
        geri.setOnClickListener(UrunDetay.this);
        urunAdı.setOnClickListener(UrunDetay.this);

        // Runs last because showProduct needs urunAdı and viewPager assigned.
        showProduct(selectedIndex);
    }

    private void showProduct(int index) {
        // The phone is read once here; removing "+9" turns a "+90…" number into one starting with
        // "0", the form later put into the tel: URI.
        telefon = ProductListTask.products.get(index).getUserPhone();
        // +9 ön eki numaradan çıkarılır.
        telefon = telefon.replace("+9", "");
        eposta = ProductListTask.products.get(index).getUserEmail();
        urunAdı.setText(ProductListTask.products.get(index).getName());

        //viewPager ' da resimlerin gösterilmesi işlemi.
        StringPagerAdapter dataPagerAdapter = new StringPagerAdapter(getApplicationContext(), ProductListTask.products.get(index).getImageUrls());
        // The pager gets a new adapter built from this product's image URL list.
        viewPager.setAdapter(dataPagerAdapter);
    }

    private void showProductDialog() {
        // Each tap builds a new view and Dialog and reassigns these fields, so dismiss and
        // onDestroy act on the most recent dialog.
        dialogView = View.inflate(UrunDetay.this, R.layout.urundetaylayout, null);
        urunDialog = new Dialog(UrunDetay.this, R.style.DialogTheme);
        urunDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        urunDialog.setContentView(dialogView);
        // The dialog sits at the bottom of the screen, full width, with its height wrapping its
        // content.
        urunDialog.getWindow().setGravity(Gravity.BOTTOM);
        urunDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogUrunAdı = urunDialog.findViewById(R.id.txtUrunAdi);
        dialogSaticiAdı = urunDialog.findViewById(R.id.txtSaticiAdi);
        dialogFiyat = urunDialog.findViewById(R.id.txtFiyat);
        dialogAciklama = urunDialog.findViewById(R.id.txtAciklama);

//telefon, mail butonları etkinleştirildi.
        dialogTelefon = urunDialog.findViewById(R.id.imgTel);
        dialogEposta = urunDialog.findViewById(R.id.imgEposta);
        dialogLayout = urunDialog.findViewById(R.id.layoutDialog);
        // Taps on the dialog's root layout go through onClick, which dismisses the dialog.
        dialogLayout.setOnClickListener(this);
        dialogTelefon.setOnClickListener(this);
        dialogEposta.setOnClickListener(this);
        dialogUrunAdı.setText(ProductListTask.products.get(selectedIndex).getName());
        dialogAciklama.setText(ProductListTask.products.get(selectedIndex).getDescription());
        dialogFiyat.setText(ProductListTask.products.get(selectedIndex).getPrice());
        dialogSaticiAdı.setText(ProductListTask.products.get(selectedIndex).getSellerName());
        // foto setlenmesi.
        Glide.with(getApplicationContext())
                .load(R.drawable.telefon)
                .into(dialogTelefon);

        Glide.with(getApplicationContext())
                .load(R.drawable.eposta)
                .into(dialogEposta);

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
        // The window animation style must be set on the attributes before show for it to apply.
        urunDialog.getWindow().getAttributes().windowAnimations = R.style.AsagidanYukari;
        urunDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called; FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
        // Urunler in the task, this one included, instead of stacking a new Urunler.
        Intent intent = new Intent(this, Urunler.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnGeri:
                onBackPressed();
                break;

            case R.id.btnUrunAdi:
                //detayları göstermek için dialog gösterilmesi.
                showProductDialog();
                break;

            case R.id.layoutDialog:
                // "dismiss" olayı ile dialog kapatılır.
                urunDialog.dismiss();
                break;

            case R.id.imgTel:
                //sadece telefon değeri doluysa. "1" olayı var.
                if (ProductListTask.products.get(selectedIndex).getPhoneSetting() == 1) {
                    try {
                        // The DIAL action only opens the dialer with the number filled in; no call
                        // is placed, so no call permission is needed.
                        startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telefon)));
                    } catch (Exception r) {
                        // arama ekranı açılamazsa sessizce geçilir.
                    }
                } else {
                    Toast.makeText(this, "Satıcının telefon hizmeti bulunmamaktadır.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgEposta:
                if (ProductListTask.products.get(selectedIndex).getEmailSetting() == 1) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                    intent.setData(Uri.parse("mailto:" + eposta));
                    intent.putExtra(Intent.EXTRA_EMAIL, eposta);
                    // The subject line is the current user's name, and the body starts empty.
                    intent.putExtra(Intent.EXTRA_SUBJECT, SplashScreen.userName);
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // If no app can handle mailto, nothing is started and no message is shown.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Satıcının e-posta hizmeti bulunmamaktadır.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urundetay);
        // A null font means SplashScreen's static setup has not run in this process, so the
        // activity sends the user there instead of building views that use that state.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (urunDialog != null && urunDialog.isShowing()) {
            urunDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 0
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        }
    }
}
