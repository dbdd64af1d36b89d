/*
 * Builds a message form that hands the text off to an email app. init() wires the back and send
 * buttons and registers the activity as its own TextWatcher, so every edit updates a
 * remaining-count label that starts at 500. Sending first refreshes SplashScreen's shared
 * connectivity fields; offline shows NoConnectionDialog, online builds an ACTION_SENDTO mailto
 * intent whose subject is SplashScreen.userName and whose body is the message. Back returns to
 * Akis2.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;

public class DestekHatti extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    TextView btnGeriGel, txtDestekHatti, txtKalanKarakter;
    EditText editKonu, editMesaj;
    Button btnGonder;

    private void init() {
        SplashScreen.applyWindowStyle(this);

        // Keeps the soft keyboard hidden when the screen opens, so it appears only once the user
        // taps the message field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnGeriGel = (TextView) findViewById(R.id.btnGeri);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDestekHatti = (TextView) findViewById(R.id.txtDestekHatti);
        editMesaj = (EditText) findViewById(R.id.editMesaj);
        btnGonder = (Button) findViewById(R.id.btnGonder);
        txtKalanKarakter = (TextView) findViewById(R.id.txtKalanKarakter);

        btnGeriGel.setTypeface(SplashScreen.faSolidFont);

        btnGeriGel.setOnClickListener(this);
        btnGonder.setOnClickListener(this);

        // Seeds the label before any typing, since onTextChanged fires only after the first edit.
        txtKalanKarakter.setText("Kalan karakter hakkı " + 500);

        editMesaj.addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Akis2.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;

            case R.id.btnGonder:

                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(this).show();
                } else {
                    // Nothing is sent when the message is empty or whitespace only, unless
                    // editKonu exists and holds text.
                    if (editMesaj.getText().toString().trim().length() > 0 || (editKonu != null && editKonu.getText().toString().trim().length() > 0)) {
                        Intent sendMail = new Intent(Intent.ACTION_SENDTO);
                        sendMail.setData(Uri.parse("mailto:support@app.example"));
                        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                        // The subject is the shared SplashScreen.userName; only the message text
                        // goes into the body.
                        sendMail.putExtra(Intent.EXTRA_SUBJECT, SplashScreen.userName);
                        sendMail.putExtra(Intent.EXTRA_TEXT, editMesaj.getText().toString());
                        // resolveActivity returns null when no app handles mailto, and
                        // startActivity would then throw ActivityNotFoundException, so in that
                        // case the tap does nothing.
                        if (sendMail.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendMail);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destekhatti);

        // Same guard as the other screens: without SplashScreen's font the form is not set up and
        // the splash flow restarts.
        if (SplashScreen.montserratFont == null){
            Intent restart = new Intent(getApplicationContext(), SplashScreen.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restart);
        }else {
            init();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Counts trimmed text, so leading and trailing spaces are free: 120 visible characters
        // show 380 remaining, and at 500 or more the label switches to the limit message. The
        // field itself is not capped here.
        int karakterSayisi = editMesaj.getText().toString().trim().length();
        if (karakterSayisi < 500)
            txtKalanKarakter.setText("Kalan karakter hakkı " + (500 - karakterSayisi));
        else
            txtKalanKarakter.setText("Karakter limiti doldu.");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
