/*
 * Collects a payout request: the user picks one of three methods (1 bank transfer, 2 Papara, 3
 * İninal) and enters a recipient name, account number and amount, and the form is validated before
 * network tasks take over. validateAndSubmit checks the input, and startPayment stores it in
 * instance fields, disables the form and starts PaymentMethodCheckTask. checkRecipient,
 * submitPayment and showAdThenExit are public steps this class never calls itself; submitPayment
 * reads the stored fields, so startPayment must run first. Each network step refreshes the shared
 * SplashScreen connectivity fields and shows a NoConnectionDialog when offline.
 */
package izm.yazilim.paragraf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.PaymentMethodCheckTask;
import app.task.PaymentSubmitTask;
import app.task.RecipientCheckTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.dialogs.NoConnectionDialog;

public class Odeme extends AppCompatActivity implements View.OnClickListener {
    private Button btnGonder;
    private TextView btnGeri;
    private RadioButton btnBanka;
    private RadioButton btnPapara;
    private RadioButton btnIninal;
    private RelativeLayout layoutBanka;
    private RelativeLayout layoutPapara;
    private RelativeLayout layoutIninal;
    private TextView txtYontem;
    private EditText editAdSoyad;
    private EditText editNo;
    private EditText editMiktar;
    /**
     * recipientName, accountNumber and amount hold the last validated input from startPayment, and
     * they are what submitPayment sends.
     */
    String recipientName;
    String accountNumber;
    private InterstitialAd interstitialAd;
    /**
     * Holds 1, 2 or 3 as set by selectMethod; validation and selectMethod both treat any value
     * other than 1 or 2 as İninal.
     */
    int selectedMethod = 1;
    int amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odeme);
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The interstitial is requested as soon as the screen is created, so it may be ready by
        // the time showAdThenExit checks isLoaded.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            // Closing a shown interstitial is the exit path after an ad, leading to Akis the same
            // way onBackPressed does.
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Odeme.this, Akis.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Odeme.this.startActivity(intent);
            }
        });
        // The ad setup above still runs when this check sends the user to SplashScreen; only
        // initViews is skipped.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        initViews();
    }

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        getWindow().setSoftInputMode(3);
        this.btnGonder = (Button) findViewById(R.id.btnGonder);
        this.btnGeri = (TextView) findViewById(R.id.btnGeri);
        this.editAdSoyad = (EditText) findViewById(R.id.editAdSoyad);
        this.editNo = (EditText) findViewById(R.id.editNo);
        this.editMiktar = (EditText) findViewById(R.id.editMiktar);
        this.btnBanka = (RadioButton) findViewById(R.id.btnBanka);
        this.btnPapara = (RadioButton) findViewById(R.id.btnPapara);
        this.btnIninal = (RadioButton) findViewById(R.id.btnIninal);
        this.layoutBanka = (RelativeLayout) findViewById(R.id.layoutBanka);
        this.layoutPapara = (RelativeLayout) findViewById(R.id.layoutPapara);
        this.layoutIninal = (RelativeLayout) findViewById(R.id.layoutIninal);
        this.txtYontem = (TextView) findViewById(R.id.txtYontem);
        this.btnGeri.setTypeface(SplashScreen.faSolidFont);
        this.btnGonder.setOnClickListener(this);
        this.btnGeri.setOnClickListener(this);
        this.layoutBanka.setOnClickListener(this);
        this.layoutPapara.setOnClickListener(this);
        this.layoutIninal.setOnClickListener(this);
        // Forces the bank option so the radio buttons, hint and method label match the default
        // selectedMethod of 1.
        selectMethod(1);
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
        // Only the three layouts get click listeners here, not the radio buttons, so selectMethod
        // sets every radio button's checked state by hand.
        switch (v.getId()) {
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.btnGonder:
                validateAndSubmit();
                break;
            case R.id.layoutBanka:
                selectMethod(1);
                break;
            case R.id.layoutIninal:
                selectMethod(3);
                break;
            case R.id.layoutPapara:
                selectMethod(2);
                break;
        }
    }

    /**
     * Checks run in a fixed order: amount, then name, then the number length for the chosen
     * method, and only the first failure is reported. For example, an amount of "9" fails the
     * lower limit, while "abc" or an empty amount makes parseInt throw and falls through to the
     * generic invalid-input toast.
     */
    private void validateAndSubmit() {
        String name = this.editAdSoyad.getText().toString();
        // The number and amount are trimmed but the name is not, so surrounding spaces count
        // toward the name's six-character minimum.
        String number = this.editNo.getText().toString().trim();
        String amountText = this.editMiktar.getText().toString().trim();
        try {
            int parseInt = Integer.parseInt(amountText);
            if (parseInt >= 10) {
                // A name passes with at least six characters and no apostrophe; for example "Ali
                // Al" (6 characters) passes and "Ali" fails.
                if (name.length() >= 6 && !name.contains("'")) {
                    int i = this.selectedMethod;
                    if (i == 1) {
                        // A bank number must be exactly 24 characters, Papara 10 and İninal 13;
                        // only the length is checked, not which characters are used.
                        if (number.length() == 24) {
                            startPayment(name, number, parseInt);
                            return;
                        } else {
                            Toast.makeText(this, "IBAN numarası TR hariç 24 karakterden oluşmalıdır.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (i == 2) {
                        if (number.length() == 10) {
                            startPayment(name, number, parseInt);
                            return;
                        } else {
                            Toast.makeText(this, "Geçersiz Papara numarası.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (number.length() == 13) {
                        startPayment(name, number, parseInt);
                        return;
                    } else {
                        Toast.makeText(this, "Geçersiz İninal barkod numarası.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(this, "Geçersiz alıcı adı soyadı.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "Çekim alt limiti 10 Türk Lirasıdır.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Geçersiz veri girişi.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter amount shadows the field, so the explicit this.amount assignment is what keeps
     * the value for submitPayment.
     */
    private void startPayment(String name, String number, int amount) {
        this.recipientName = name;
        this.accountNumber = number;
        this.amount = amount;
        // The form is disabled before the connectivity check and stays disabled when the
        // NoConnectionDialog appears; only a later setFormEnabled(true) turns it back on.
        setFormEnabled(false);
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.networkInfo = activeNetworkInfo;
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        SplashScreen.isConnected = connected;
        if (!connected) {
            new NoConnectionDialog(this).show();
        } else {
            // Only the amount goes to the method check; the name and number wait in the fields
            // until submitPayment.
            new PaymentMethodCheckTask(this, amount).execute(new Void[0]);
        }
    }

    /**
     * Besides storing the method, this updates the input hint, all three radio buttons and the
     * label together, so the display always matches selectedMethod.
     */
    private void selectMethod(int method) {
        this.selectedMethod = method;
        if (method == 1) {
            this.editNo.setHint(getResources().getString(R.string.hintIBANNo));
            this.btnBanka.setChecked(true);
            this.btnPapara.setChecked(false);
            this.btnIninal.setChecked(false);
            this.txtYontem.setText("Banka Havalesi / EFT");
        } else if (method == 2) {
            this.editNo.setHint(getResources().getString(R.string.hintPaparaNo));
            this.btnBanka.setChecked(false);
            this.btnPapara.setChecked(true);
            this.btnIninal.setChecked(false);
            this.txtYontem.setText("Papara");
        } else {
            this.editNo.setHint(getResources().getString(R.string.hintIninalNo));
            this.btnBanka.setChecked(false);
            this.btnPapara.setChecked(false);
            this.btnIninal.setChecked(true);
            this.txtYontem.setText("İninal");
        }
    }

    /**
     * Runs RecipientCheckTask with the given name after the same connectivity check used by the
     * other network steps.
     */
    public void checkRecipient(String name) {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.networkInfo = activeNetworkInfo;
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        SplashScreen.isConnected = connected;
        if (!connected) {
            new NoConnectionDialog(this).show();
        } else {
            new RecipientCheckTask(this, name).execute(new Void[0]);
        }
    }

    /**
     * Toggles only the three method layouts and the send button; the text fields and the back
     * button stay usable.
     */
    public void setFormEnabled(boolean enabled) {
        this.layoutBanka.setEnabled(enabled);
        this.layoutPapara.setEnabled(enabled);
        this.layoutIninal.setEnabled(enabled);
        this.btnGonder.setEnabled(enabled);
    }

    public void submitPayment() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.networkInfo = activeNetworkInfo;
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        SplashScreen.isConnected = connected;
        if (!connected) {
            new NoConnectionDialog(this).show();
        } else {
            // Sends whatever the fields hold; if startPayment has not run yet, the strings are
            // null and amount is 0.
            new PaymentSubmitTask(this, this.selectedMethod, this.recipientName, this.accountNumber, this.amount).execute(new Void[0]);
        }
    }

    /**
     * When isLoaded() is false, no interstitial is shown and the screen goes straight back to Akis
     * through onBackPressed.
     */
    public void showAdThenExit() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            onBackPressed();
        }
    }
}
