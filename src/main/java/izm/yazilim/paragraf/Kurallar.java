/*
 * Shows the rules screen. onCreate loads the layout, then either sends the user to SplashScreen
 * when its fonts are not loaded yet or wires up the views. The on-screen back button and the back
 * key both go to Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Kurallar extends AppCompatActivity implements View.OnClickListener{

    private TextView backButton;
    private TextView rulesText;

    /**
     * Runs only after onCreate has found SplashScreen.montserratFont set, so the static fonts and
     * rulesText it reads are expected to be ready; rulesText is rendered as HTML.
     */
    private void initViews(){
        SplashScreen.applyWindowStyle(this);

        TextView titleText = (TextView)findViewById(R.id.txtTitle);

        backButton = (TextView)findViewById(R.id.btnGeri);
        rulesText = (TextView)findViewById(R.id.txtKurallar);


        backButton.setTypeface(SplashScreen.faSolidFont);

        // An empty rulesText keeps whatever text the layout already defines.
        if (SplashScreen.rulesText.equals("") == false) {
            rulesText.setText(Html.fromHtml(SplashScreen.rulesText));
        }

        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, an Akis2 already in the task is brought forward and the activities above
        // it, this one included, are closed. super.onBackPressed is not called, so this screen
        // never simply finishes itself.
        Intent AkisIntent = new Intent(Kurallar.this, Akis2.class);
        AkisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AkisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(AkisIntent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnGeri:
                onBackPressed();

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kurallar);
        if (SplashScreen.montserratFont == null) {
            //SplashScreen henüz çalışmadan bu sınıfa bir şekilde gelinmişse uygulama splashscreen e geri dönecek
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();

        }
    }

    
}
