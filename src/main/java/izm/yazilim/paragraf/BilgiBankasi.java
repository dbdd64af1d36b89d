package izm.yazilim.paragraf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen that shows SplashScreen.aboutText. Back and the on-screen back button both lead to
 * Akis.
 */
public class BilgiBankasi extends AppCompatActivity implements View.OnClickListener {
    private TextView btnGeri;
    private TextView txtBilgi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilgi);
        // App state was lost, restart from the splash screen
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 is FLAG_ACTIVITY_NEW_TASK. The
            // return keeps initViews from reading session values that are not loaded.
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            startActivity(intent);
            return;
        }
        initViews();
    }

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        this.btnGeri = (TextView) findViewById(R.id.btnGeri);
        this.txtBilgi = (TextView) findViewById(R.id.txtBilgi);
        this.btnGeri.setTypeface(SplashScreen.faSolidFont);
        // An empty score leaves whatever text the layout already shows.
        if (!SplashScreen.aboutText.equals("")) {
            this.txtBilgi.setText(Html.fromHtml(SplashScreen.aboutText));
        }
        this.btnGeri.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Akis.class);
        intent.addFlags(67108864);
        intent.addFlags(268435456);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
