/*
 * Manages a product grid for the current member. onCreate, after the usual SplashScreen font guard
 * and a connectivity check, starts ProductListTask with the grid and SplashScreen.memberId; that
 * task's static products list is then read by the grid click handler and the settings button.
 * Tapping a product or the new button opens UrunEkleDuzenle with a position and a "nereden" code,
 * 99 for edit and 98 for new. loadProducts is a public entry that runs SellerSettingsTask instead.
 * Back goes to Urunler.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.ProductListTask;
import app.task.SellerSettingsTask;

import app.dialogs.ContactSettingsDialog;
import app.dialogs.NoConnectionDialog;

public class Dukkanim extends AppCompatActivity implements View.OnClickListener {

    TextView btnGeriDon;
    Button btnAyarlar, btnYeni;
    GridView gvDukkanim;

    private void init() {
        SplashScreen.applyWindowStyle(this);

        btnGeriDon = (TextView) findViewById(R.id.btnGeri);
        TextView txtDukkanim = (TextView) findViewById(R.id.txtTitle);
        btnYeni = (Button) findViewById(R.id.btnYeni);
        btnAyarlar = (Button) findViewById(R.id.btnAyarlar);
        gvDukkanim = (GridView) findViewById(R.id.gvDukkanim);

        btnGeriDon.setTypeface(SplashScreen.faSolidFont);
        btnYeni.setTypeface(SplashScreen.faSolidFont);
        btnAyarlar.setTypeface(SplashScreen.faSolidFont);

        btnGeriDon.setOnClickListener(this);
        btnAyarlar.setOnClickListener(this);
        btnYeni.setOnClickListener(this);

        // The grid position i indexes ProductListTask.products directly, so the grid must show
        // that list in the same order; tapping a product whose status is not 1 does nothing.
        gvDukkanim.setOnItemClickListener((adapterView, view, i, l) -> {
            // Durumu 1 olan ürün düzenlenebilir.
            if (ProductListTask.products.get(i).getProductStatus() == 1) {
                Intent duzenle = new Intent(Dukkanim.this, UrunEkleDuzenle.class);
                duzenle.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                duzenle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                duzenle.putExtra("position", i);
                duzenle.putExtra("nereden", 99);
                startActivity(duzenle);
            }
        });
    }

    /**
     * now and all are passed unchanged to SellerSettingsTask; offline, only NoConnectionDialog
     * appears and no task runs.
     */
    public void loadProducts(int now, int all) {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected)
            new NoConnectionDialog(this).show();
        else
            new SellerSettingsTask(this, now, all).execute();
    }

    /**
     * Starts Urunler instead of finishing; CLEAR_TOP drops screens above an existing Urunler in
     * the task.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Urunler.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;

            case R.id.btnYeni:
                Intent yeni = new Intent(this, UrunEkleDuzenle.class);
                yeni.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                yeni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Position -1 with code 98 sets this path apart from the grid edit path, which
                // passes a real index with code 99.
                yeni.putExtra("position", -1);
                yeni.putExtra("nereden", 98);
                startActivity(yeni);
                break;

            case R.id.btnAyarlar:
                // A null products list, as before any list has loaded, blocks the settings dialog
                // and shows a Toast telling the user to create a product first.
                if (ProductListTask.products != null)
                    new ContactSettingsDialog(this).show();
                else
                    Toast.makeText(this, "Ayarlar için öncelikle ürün oluşturmalısınız.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dukkanim);

        // Guard shared with the other screens: init() applies SplashScreen.faSolidFont to three
        // buttons, so without the splash setup the screen restarts there.
        if (SplashScreen.montserratFont == null) {
            Intent restart = new Intent(getApplicationContext(), SplashScreen.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restart);
        }else {
            init();
            // This is the same check as loadProducts(), but the first load runs ProductListTask
            // with the shared memberId rather than SellerSettingsTask.
            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected)
                new NoConnectionDialog(this).show();
            else
                new ProductListTask(this, gvDukkanim, SplashScreen.memberId).execute();
        }
    }
}
