/*
 * Lists the user's receipts fetched over the network. onCreate sends the user back to SplashScreen
 * when its static font is still null; otherwise it wires the back button and, if a connection is
 * reported, starts ReceiptsFetchTask. populateList then reads that task's static receipts list
 * into a ReceiptAdapter. Without a connection a NoConnectionDialog is shown and nothing is
 * fetched. Back and the on-screen back button both lead to Akis.
 */
package izm.yazilim.paragraf;

import Adapters.ReceiptAdapter;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.ReceiptsFetchTask;

import app.model.Receipt;

import app.dialogs.NoConnectionDialog;

import java.util.ArrayList;
import android.content.Context;

public class Dekontlar extends AppCompatActivity implements View.OnClickListener {
    private TextView btnGeri;
    /**
     * Holds the adapter last attached in populateList; it stays null until a non-empty list
     * arrives.
     */
    private ReceiptAdapter adapter;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dekontlar);
        // A null static font means SplashScreen has not set up the shared state, so setup and
        // loading are skipped entirely.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        // A null NetworkInfo, as when no network is active, counts as disconnected; the result is
        // also stored in the shared SplashScreen fields.
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        SplashScreen.isConnected = connected;
        if (!connected) {
            new NoConnectionDialog(this).show();
        } else {
            new ReceiptsFetchTask(this).execute(new Void[0]);
        }
    }

    /**
     * Not called inside this class; it reads ReceiptsFetchTask.receipts as it stands at call time,
     * so it only shows data once that static list is filled.
     */
    public void populateList() {
        ArrayList<Receipt> list = ReceiptsFetchTask.receipts;
        // Null and empty lists both give the short toast and leave the ListView without an
        // adapter.
        if (list == null || list.size() <= 0) {
            Toast.makeText(this, "Henüz kayıt yok.", Toast.LENGTH_SHORT).show();
            return;
        }
        ReceiptAdapter receiptAdapter = new ReceiptAdapter(this, ReceiptsFetchTask.receipts);
        this.adapter = receiptAdapter;
        this.lv.setAdapter(receiptAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Akis.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
