/*
 * Shows the user's payout requests in a list. When the shared SplashScreen font is still null, the
 * user is sent to SplashScreen and nothing else runs. Otherwise the back button is wired and, if a
 * connection is reported, PaymentRequestsTask starts with the ListView itself, so that task fills
 * the list. Back and the on-screen back button both lead to Profilim rather than Akis.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.PaymentRequestsTask;

import app.dialogs.NoConnectionDialog;

public class OdemeTaleplerim extends AppCompatActivity implements View.OnClickListener {
    private TextView btnGeri;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odemetaleplerim);
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            startActivity(intent);
        } else {
            initViews();
            checkNetworkAndLoad();
        }
    }

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        this.btnGeri = (TextView) findViewById(R.id.btnGeri);
        this.lv = (ListView) findViewById(R.id.lv);
        this.btnGeri.setTypeface(SplashScreen.faSolidFont);
        this.btnGeri.setOnClickListener(this);
    }

    private void checkNetworkAndLoad() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.networkInfo = activeNetworkInfo;
        // A missing active network counts as offline; the outcome is stored in the shared
        // SplashScreen fields before the code chooses between the dialog and the task.
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        SplashScreen.isConnected = connected;
        if (!connected) {
            new NoConnectionDialog(this).show();
        } else {
            new PaymentRequestsTask(this, this.lv).execute(new Void[0]);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Profilim.class);
        intent.addFlags(67108864);
        intent.addFlags(268435456);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Because of the id check, any other view given this listener is ignored.
        if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
