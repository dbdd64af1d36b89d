/*
 * Shows a product grid filled by a background task that starts only when the device reports an
 * active or connecting network; otherwise a no-connection dialog appears. If the shared splash
 * font is still null, the splash screen is started instead and no setup runs. Grid taps open the
 * detail screen with the tapped position, and the two buttons lead to Akis2 and Dukkanim.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.ProductListTask;

public class Urunler extends AppCompatActivity
        implements View.OnClickListener{

    private TextView btnGeri;
    private Button btnDukkanim;
    private GridView gvUrunler;

    /**
     * Must run after setContentView, since every lookup reads the inflated urunler layout; both
     * buttons get the shared faSolidFont typeface.
     */
    private void setupViews() {
        SplashScreen.applyWindowStyle(this);
        btnGeri = (TextView) findViewById(R.id.btnGeri);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnDukkanim = (Button) findViewById(R.id.btnDukkanim);
        gvUrunler = (GridView) findViewById(R.id.gvUrunler);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        btnDukkanim.setTypeface(SplashScreen.faSolidFont);
        btnGeri.setOnClickListener(this);
        btnDukkanim.setOnClickListener(this);
        gvUrunler.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            Intent intent = new Intent(Urunler.this, UrunDetay.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only the tapped index is passed, under the key position; no product data travels
            // with the intent.
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }

    /**
     * Back does not finish this activity; it starts Akis2 with CLEAR_TOP, which drops activities
     * above an existing Akis2 in the task.
     */
    @Override
    public void onBackPressed(){
        Intent i = new Intent(Urunler.this, Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;
            case R.id.btnDukkanim:
            Intent i = new Intent(Urunler.this, Dukkanim.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
                break;
            default: break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urunler);
        // A null font means the splash screen's static setup has not run in this process, so
        // setupViews and the network check are skipped.
        if (SplashScreen.montserratFont == null){
            Intent intent =
                    new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            setupViews();
            SplashScreen.connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager
                    .getActiveNetworkInfo();
            // A null network info counts as no connection.
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo
                    .isConnectedOrConnecting();
            if (!SplashScreen.isConnected) {
                NoConnectionDialog noConnectionDialog =
                        new NoConnectionDialog(Urunler.this);
                noConnectionDialog.show();
            } else {
                ProductListTask productListTask =
                        new ProductListTask(Urunler.this, gvUrunler, 0);
                productListTask.execute();
            }
        }
    }


}
