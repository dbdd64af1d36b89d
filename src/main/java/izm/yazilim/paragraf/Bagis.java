/*
 * Shows one donation campaign: its title, description, collected-versus-total figure and image.
 * After the SplashScreen font check, checkNetwork starts LoadDonationsTask with this activity.
 * showDonation takes the first record of a list and fills the views. It also stores the record's
 * id, which onClick forwards to the donor list screen. Other taps open the list of donations made,
 * or go back to the feed screen.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.model.Album;
import app.task.LoadDonationsTask;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Bagis extends AppCompatActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private TextView descriptionView;
    private TextView donorsView;
    private TextView donationsView;
    private TextView starsView;

    private ImageView imageView;

    /**
     * Set by showDonation and sent to BagisYapanlar as the "bagisId" extra. It stays 0 until a
     * record has been shown.
     */
    int donationId;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        // Keeps the soft keyboard hidden while this screen is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backButton = findViewById(R.id.btnGeri);
        titleView = findViewById(R.id.txtBaslik);
        descriptionView = findViewById(R.id.txtAciklama);
        donorsView = findViewById(R.id.txtBagisYapanlar);
        donationsView = findViewById(R.id.txtYaptigimizBagislar);
        TextView notesView = findViewById(R.id.txtNotlar);
        starsView = findViewById(R.id.txtYildiz);
        imageView = findViewById(R.id.imgBagis);

        backButton.setTypeface(SplashScreen.faSolidFont);

        // The two text views act as links and share this activity's click handler with the back
        // button.
        backButton.setOnClickListener(this);
        donorsView.setOnClickListener(this);
        donationsView.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bagis);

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
     * Shows NoConnectionDialog when no network is active or connecting. Otherwise it starts
     * LoadDonationsTask with this activity.
     */
    private void checkNetwork() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog connectionDialog = new NoConnectionDialog(this);
            connectionDialog.show();

        } else {
            new LoadDonationsTask(this).execute();
        }
    }


    /**
     * Only the first element is used, so the list must not be empty. The image address is loaded
     * into imageView.
     */
    public void showDonation(ArrayList<Album> donProperties) {

        donationId = donProperties.get(0).getDonationId();

        descriptionView.setText(donProperties.get(0).getDescription());
        titleView.setText(donProperties.get(0).getTitle());
        // Shown as the collected amount, a slash, then the total.
        starsView.setText(donProperties.get(0).getCollected() + " / " + donProperties.get(0).getTotal());

        // Glide fetches the image in the background and places it into imageView when it arrives.
        // It is tied to the application context, not to this activity.
        Glide.with(getApplicationContext()).load(donProperties.get(0).getImage()).into(imageView);

    }



    /**
     * Goes to the Akis2 feed instead of finishing. NEW_TASK is needed because the activity is
     * started from the application context.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), Akis2.class);

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }


    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            // Passes the stored donationId. A tap before showDonation has run sends 0.
            case R.id.txtBagisYapanlar:
                intent = new Intent(getApplicationContext(), BagisYapanlar.class);
                intent.putExtra("bagisId", donationId);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;

            // Opens the donations-made list with no extras.
            case R.id.txtYaptigimizBagislar:
                intent = new Intent(getApplicationContext(), YaptigimizBagislar.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;

            case R.id.btnGeri:
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
