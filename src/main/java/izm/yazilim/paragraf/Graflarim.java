/*
 * Shows the user's graf list. It reuses Profilim.grafs when that static list is already filled,
 * and otherwise fetches the list through GraphsLoadTask after a connectivity check. In the reuse
 * path, a fresh GrafListAdapter is built and stored back into Profilim.grafListAdapter, so that
 * shared field then points at this screen's list view. rLBos is the empty-state panel and is
 * handed to both the adapter and the task.
 */
package izm.yazilim.paragraf;

import Adapters.GrafListAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.GraphsLoadTask;

import app.dialogs.NoConnectionDialog;

public class Graflarim extends AppCompatActivity implements View.OnClickListener {

    private TextView btnGeri;
    private ListView lvGraflarim;
    private RelativeLayout rLBos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graflarim);
        if (SplashScreen.montserratFont==null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            init();
            // Reuse the list already loaded by the profile screen
            if (Profilim.grafs!=null) {
                // A non-null list, even an empty one, takes this path: the empty panel is hidden
                // and the list shown before the adapter is attached.
                rLBos.setVisibility(View.INVISIBLE);
                lvGraflarim.setVisibility(View.VISIBLE);
                Profilim.grafListAdapter = new GrafListAdapter(Graflarim.this, Profilim.grafs, lvGraflarim, rLBos);
                lvGraflarim.setAdapter(Profilim.grafListAdapter);
            } else {
                // The network is only used when Profilim.grafs is null.
                loadGraflar();
            }
        }
    }

    private void init() {
        SplashScreen.applyWindowStyle(this);
        TextView txtTitle = findViewById(R.id.txtTitle);
        btnGeri = findViewById(R.id.btnGeri);
        lvGraflarim = findViewById(R.id.lvGraflarim);
        TextView txtBos = findViewById(R.id.txtBos);
        rLBos = findViewById(R.id.rLBos);
        btnGeri.setTypeface(SplashScreen.faSolidFont);
        btnGeri.setOnClickListener(this);
    }

    private void loadGraflar() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline, and the result also lands in SplashScreen's shared
        // fields.
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
        if (!SplashScreen.isConnected)
            new NoConnectionDialog(this).show();
        else
            new GraphsLoadTask(this, lvGraflarim, rLBos).execute();
    }

    @Override
    public void onBackPressed() {
        // Returns to Profilim without calling super; CLEAR_TOP drops anything above an existing
        // Profilim in the task.
        Intent intent = new Intent(this, Profilim.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;
        }
    }

}
