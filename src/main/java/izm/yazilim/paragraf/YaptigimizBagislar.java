/*
 * Lists donations through a background task once the splash font is loaded and the device reports
 * an active or connecting network; with no network it shows a no-connection dialog, and with no
 * font it starts the splash screen instead. Back, whether the system key or the on-screen arrow,
 * starts the Bagis screen.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.DonationsLoadTask;

public class YaptigimizBagislar extends AppCompatActivity
        implements View.OnClickListener {

    private TextView btnGeri;
    private ListView lvYaptigimizBagislar;

    private void setupViews() {
        SplashScreen.applyWindowStyle(this);
        btnGeri = (TextView) findViewById(R.id.btnGeri);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        lvYaptigimizBagislar = (ListView) findViewById(R.id.lvYaptigimizBagislar);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        btnGeri.setOnClickListener(this);
    }

    /**
     * Writes its result into SplashScreen's static network fields, so other screens reading them
     * see this latest check; called only after setupViews so the list view exists.
     */
    private void loadDonations() {
        SplashScreen.connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager
                .getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo
                .isConnectedOrConnecting();
        if (!SplashScreen.isConnected) {
            NoConnectionDialog noConnectionDialog =
                    new NoConnectionDialog(YaptigimizBagislar.this);
            noConnectionDialog.show();
        } else {
            DonationsLoadTask donationsLoadTask =
                    new DonationsLoadTask(YaptigimizBagislar.this, lvYaptigimizBagislar);
            donationsLoadTask.execute();
        }
    }

    /**
     * Starts Bagis rather than finishing, so this activity stays until CLEAR_TOP removes it from
     * above an existing Bagis.
     */
    @Override
    public void onBackPressed() {
        Intent intent =
                new Intent(getApplicationContext(), Bagis.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaptigimizbagislar);
        // A null font means the splash setup has not run in this process, so the splash screen is
        // relaunched and no view is looked up.
        if (SplashScreen.montserratFont == null){
            Intent intent =
                    new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            setupViews();
            loadDonations();
        }
    }
}
