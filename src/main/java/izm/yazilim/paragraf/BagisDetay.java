/*
 * Shows the details of one donation. initViews reads the "bagisId" extra before checkNetwork
 * passes it to LoadDonationDetailTask, so that order must hold. showDetails takes the first item
 * of a result list. It puts the item's description and collected figure in the text views and
 * pages its images through a StringPagerAdapter. Back navigation returns to the YaptigimizBagislar
 * list.
 */
package izm.yazilim.paragraf;

import Adapters.StringPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.NoConnectionDialog;
import app.model.ListItem;
import app.task.LoadDonationDetailTask;

import java.util.ArrayList;

public class BagisDetay extends AppCompatActivity implements View.OnClickListener{

    private TextView backButton;
    private TextView titleView;
    private TextView descriptionView;

    ViewPager viewPager;
    /**
     * Holds the "bagisId" extra. It is 0 when the intent carries none.
     */
    int donationId;

    /**
     * Reads the extra before the views, and must run before checkNetwork, which sends donationId
     * to the task.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        donationId = getIntent().getIntExtra("bagisId", 0);

        backButton = findViewById(R.id.btnGeri);
        titleView = findViewById(R.id.txtTitle);
        descriptionView = findViewById(R.id.txtAciklama);
        viewPager = findViewById(R.id.viewPager);

        backButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bagisdetay);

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
            // Sends this activity and the id to the detail task. With no connection, showDetails
            // is not reached from here.
            new LoadDonationDetailTask(this, donationId).execute();
        }
    }


    /**
     * Uses only the first item, so the list must not be empty. Its description goes to descriptionView,
     * its collected amount to titleView, and its images are paged in viewPager.
     */
    public void showDetails(ArrayList<ListItem> items) {

        descriptionView.setText(items.get(0).getDescription());
        titleView.setText(items.get(0).getCollected());

        // Builds a new adapter on each call, so a later call replaces the pages rather than adding
        // to them.
        StringPagerAdapter pagerAdapter = new StringPagerAdapter(getApplicationContext(), items.get(0).getImages());
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Opens YaptigimizBagislar again, clearing any activities above it, instead of finishing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), YaptigimizBagislar.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnGeri) {
            onBackPressed();
        }
    }
}
