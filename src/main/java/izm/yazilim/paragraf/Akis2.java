/*
 * Shows the feed screen. onCreate redirects to SplashScreen when its shared fonts are missing.
 * Otherwise it applies the shared window style and the icon typefaces to the navigation views and,
 * if a network connection is active, starts FeedLoadTask with this activity. The connection state
 * is written into SplashScreen's static fields, so other screens see the latest check.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.FeedLoadTask;

public class Akis2 extends AppCompatActivity {

    private TextView menuButton;
    private TextView homeButton;
    private TextView searchButton;
    private TextView newButton;
    private TextView gamesButton;
    private TextView profileButton;
    private TextView notificationsView;
    private TextView chatsView;

    /**
     * Every navigation view uses the faSolidFont typeface. The notifications icon alone may be
     * switched afterwards, depending on the shared count.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        menuButton = findViewById(R.id.btnMenu);
        homeButton = findViewById(R.id.btnAnasayfa);
        searchButton = findViewById(R.id.btnArama);
        newButton = findViewById(R.id.btnYeni);
        gamesButton = findViewById(R.id.btnOyunlar);
        profileButton = findViewById(R.id.btnProfilim);

        TextView titleView = findViewById(R.id.txtTitle);
        notificationsView = findViewById(R.id.txtBildirimler);
        chatsView = findViewById(R.id.txtSohbetler);

        menuButton.setTypeface(SplashScreen.faSolidFont);
        homeButton.setTypeface(SplashScreen.faSolidFont);
        searchButton.setTypeface(SplashScreen.faSolidFont);
        newButton.setTypeface(SplashScreen.faSolidFont);
        gamesButton.setTypeface(SplashScreen.faSolidFont);
        profileButton.setTypeface(SplashScreen.faSolidFont);

        notificationsView.setTypeface(SplashScreen.faSolidFont);
        chatsView.setTypeface(SplashScreen.faSolidFont);

        // notificationCount must be non-null here; the value "0" switches the notifications icon to the
        // regular font.
        if (SplashScreen.notificationCount.equals("0")) {
            notificationsView.setTypeface(SplashScreen.faRegularFont);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akis);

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
     * Shows NoConnectionDialog when there is no active or connecting network. Otherwise it hands
     * this activity to FeedLoadTask. It is public, unlike the same check on other screens.
     */
    public void checkNetwork() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog connectionDialog = new NoConnectionDialog(this);
            connectionDialog.show();
        } else {
            new FeedLoadTask(this).execute();
        }
    }


    /**
     * Overridden with no body, so the system back key neither finishes this screen nor navigates
     * anywhere.
     */
    @Override
    public void onBackPressed() {
        //Empty Body
    }
}
