/*
 * Shows a list screen that either restarts at SplashScreen when its shared font is missing, or
 * wires the back button and checks connectivity. With a network, PendingFollowersTask is given
 * this activity and the ListView to fill; without one, a NoConnectionDialog is shown instead. Back
 * navigation, by button or system key, reopens Profilim.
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

import app.task.PendingFollowersTask;

import app.dialogs.NoConnectionDialog;

public class BekleyenTakipler extends AppCompatActivity implements View.OnClickListener {

    TextView btnGeriGel;
    ListView lvBekleyenTakipler;

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; the back button
     * uses SplashScreen's icon font, so that font has to be loaded first.
     */
    private void init() {
        SplashScreen.applyWindowStyle(this);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnGeriGel = (TextView) findViewById(R.id.btnGeri);
        lvBekleyenTakipler = (ListView) findViewById(R.id.lvBekleyenTakipler);

        btnGeriGel.setTypeface(SplashScreen.faSolidFont);
        btnGeriGel.setOnClickListener(this);
    }

    /**
     * Refreshes the connectivity fields shared in SplashScreen; getActiveNetworkInfo returns null
     * when no network is active, which counts as offline here.
     */
    private void loadPendingFollows() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else {
            new PendingFollowersTask(this, lvBekleyenTakipler).execute();
        }
    }

    /**
     * Starts Profilim instead of finishing; CLEAR_TOP removes screens stacked above an existing
     * Profilim in the task.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Profilim.class);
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
        setContentView(R.layout.bekleyentakipler);

        // A null font means SplashScreen's shared setup hasn't run, so this screen is not built
        // and the splash flow restarts.
        if (SplashScreen.montserratFont == null) {
            Intent restart = new Intent(getApplicationContext(), SplashScreen.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restart);
        } else {
            init();
            loadPendingFollows();
        }
    }
}
