/*
 * Shows the list of pending graphs. After the SplashScreen font check, initViews finds the list
 * and the empty-state layout. checkNetwork then gives PendingGraphsLoadTask this activity and both
 * views, so the task can fill the list or show the empty layout. Back navigation returns to
 * Profilim.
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

import app.dialogs.NoConnectionDialog;
import app.task.PendingGraphsLoadTask;

public class BekleyenGraflar extends AppCompatActivity implements View.OnClickListener {

    private TextView backButton;

    private ListView pendingList;
    /**
     * Passed to the load task together with the list, so the empty state can be shown there.
     */
    private RelativeLayout emptyLayout;

    /**
     * Must run before checkNetwork, because the task receives pendingList and emptyLayout, which
     * are null until this method runs.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        TextView titleView = findViewById(R.id.txtTitle);
        backButton = findViewById(R.id.btnGeri);
        pendingList = findViewById(R.id.lvBekleyenGraflar);
        TextView emptyText = findViewById(R.id.txtBos);
        emptyLayout = findViewById(R.id.rLBos);

        backButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bekleyengraflar);

        if (SplashScreen.montserratFont == null) {
            Intent splashScreenIntent = new Intent(getApplicationContext(), SplashScreen.class);

            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(splashScreenIntent);

        } else {
            initViews();
            checkNetwork();
        }
    }


    /**
     * Writes the connection state into SplashScreen's static fields. The task starts only when a
     * network is active or connecting.
     */
    private void checkNetwork() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog connectionDialog = new NoConnectionDialog(this);
            connectionDialog.show();

        } else {
            new PendingGraphsLoadTask(this, pendingList, emptyLayout).execute();
        }
    }


    /**
     * Returns to Profilim with CLEAR_TOP and NEW_TASK instead of finishing. Unlike the other
     * screens, it builds the intent from this activity.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(this, Profilim.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }


    /**
     * Only the back button has this listener, so one id check is enough.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
