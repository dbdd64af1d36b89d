/*
 * Lists the people who gave to one donation. initViews reads the donation id from the "bagisId"
 * extra, which Bagis sets. checkNetwork then gives DonorListTask this activity, the ListView and
 * that id when a connection exists, so the task fills the list itself. Back navigation returns to
 * Bagis.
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
import app.task.DonorListTask;

public class BagisYapanlar extends AppCompatActivity implements View.OnClickListener {

    private TextView backButton;

    private ListView donorList;

    /**
     * Holds the "bagisId" extra. It is 0 if the extra is missing, for example when Bagis sent it
     * before its data loaded.
     */
    int donationId;

    /**
     * Must run before checkNetwork, since it sets both donorList and donationId, which the task
     * receives.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        donationId = getIntent().getIntExtra("bagisId", 0);

        backButton = findViewById(R.id.btnGeri);
        TextView titleView = findViewById(R.id.txtTitle);
        donorList = findViewById(R.id.lvBagisYapanlar);

        backButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bagisyapanlar);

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


    private void checkNetwork() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog connectionDialog = new NoConnectionDialog(this);
            connectionDialog.show();

        } else {
            // The ListView is handed straight to the task, so this activity keeps no list data of
            // its own.
            new DonorListTask(this, donorList, donationId).execute();
        }
    }


    /**
     * Starts Bagis again with CLEAR_TOP instead of finishing. Bagis then runs its load again when
     * it is created anew.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), Bagis.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }


    /**
     * Only the back button is registered here, so the id check is the only case.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
