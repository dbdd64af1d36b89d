/*
 * Shows a notification list: it restarts at SplashScreen when the shared font is missing,
 * otherwise it sets up views, checks connectivity and starts NotificationLoader with the ListView
 * and the rLBos layout. Opening the screen resets SplashScreen.notificationCount to "0" before
 * anything loads. Back goes to Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.NotificationLoader;

import app.dialogs.NoConnectionDialog;

public class Bildirimlerim extends AppCompatActivity implements View.OnClickListener {

    ListView lvBildirimlerim;

    TextView btnGeriDon;

    RelativeLayout rLBos;

    /**
     * notificationCount is cleared here, during setup, so the shared counter reads "0" as soon as
     * the screen opens, whether or not the later load succeeds.
     */
    private void init() {
        SplashScreen.applyWindowStyle(this);
        SplashScreen.notificationCount = "0";

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        btnGeriDon = (TextView) findViewById(R.id.btnGeri);
        lvBildirimlerim = (ListView) findViewById(R.id.lvBildirimlerim);
        TextView txtBos = findViewById(R.id.txtBos);
        rLBos = (RelativeLayout) findViewById(R.id.rLBos);

        btnGeriDon.setTypeface(SplashScreen.faSolidFont);
        btnGeriDon.setOnClickListener(this);
    }

    /**
     * Offline, only the dialog appears and the list and rLBos stay as inflated; online,
     * NotificationLoader receives rLBos alongside the list.
     */
    private void loadNotifications() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else {
            new NotificationLoader(this, lvBildirimlerim, rLBos).execute();
        }
    }

    /**
     * Starts Akis2 rather than finishing, with CLEAR_TOP so screens above an existing Akis2 in the
     * task are removed.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Akis2.class);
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirimlerim);

        // The font check has to come before init(), because init() applies
        // SplashScreen.faSolidFont to the back button; the restart path skips setup entirely.
        if (SplashScreen.montserratFont == null) {
            Intent restart = new Intent(getApplicationContext(), SplashScreen.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restart);
        } else {
            init();
            loadNotifications();
        }
    }
}
