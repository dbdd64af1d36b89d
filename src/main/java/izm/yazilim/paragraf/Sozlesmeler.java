/*
 * Displays agreement text taken from the shared SplashScreen state, with a back button to Akis2.
 * onCreate builds the views only when SplashScreen.montserratFont is already set; otherwise it
 * restarts SplashScreen.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows agreement text held in SplashScreen.agreementText.
 */
public class Sozlesmeler extends AppCompatActivity implements View.OnClickListener {

    private TextView txtTitle, btnGeri, txtSozlesmeler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sozlesmeler);

        // Without the shared font the agreement text is not shown, and the app goes back through
        // SplashScreen first.
        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        else  initViews();

    }



    private void initViews() {
        SplashScreen.applyWindowStyle(Sozlesmeler.this);

        txtTitle = findViewById(R.id.txtTitle);
        btnGeri = findViewById(R.id.btnGeri);
        txtSozlesmeler = findViewById(R.id.txtSozlesmeler);

        btnGeri.setTypeface(SplashScreen.faSolidFont);

        // Only a non-empty agreementText replaces the layout's text. It is parsed as HTML.
        if(!SplashScreen.agreementText.equals(""))
            txtSozlesmeler.setText(Html.fromHtml(SplashScreen.agreementText));


        btnGeri.setOnClickListener(Sozlesmeler.this);
    }


    @Override
    public void onBackPressed() {
        // Back always opens Akis2 with CLEAR_TOP and NEW_TASK instead of just finishing this
        // screen.
        Intent i = new Intent(Sozlesmeler.this, Akis2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {

        // Only btnGeri is registered with this listener, so no other id reaches this switch.
        switch (v.getId()){
            case R.id.btnGeri: onBackPressed();
                break;
        }

    }
}
