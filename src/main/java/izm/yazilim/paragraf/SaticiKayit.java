/*
 * Collects one text entry, submits it with ProductSaveTask, and can show an agreement in a
 * full-screen dialog. The btnKayit click rejects blank input before calling submitRegistration.
 * submitRegistration disables the button, checks connectivity, and either shows NoConnectionDialog
 * or starts the task. showSozlesmeDialog builds a fresh dialog on each call and fills its text
 * through AgreementLoadTask when online. Both network paths write the current connection state
 * into SplashScreen's shared static fields.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NoConnectionDialog;
import app.task.AgreementLoadTask;
import app.task.ProductSaveTask;

public class SaticiKayit extends AppCompatActivity implements View.OnClickListener{

    private TextView  txtAppName, txtPazarBilgi;
    private Button btnKayit, btnSozlesme;
    private EditText editPazarBilgi;
    Dialog dialogSozlesme;
    private View dialogSozlesmeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saticikayit);

        // Without SplashScreen's font the screen restarts SplashScreen and builds no views.
        if (SplashScreen.montserratFont==null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        else  initViews();



    }


    private void initViews()  {

        SplashScreen.applyWindowStyle(SaticiKayit.this);
        // Keeps the soft keyboard hidden when the screen opens, even though editPazarBilgi is an
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        editPazarBilgi = findViewById(R.id.editPazarBilgi);
        btnKayit = findViewById(R.id.btnKayit);
        txtAppName = findViewById(R.id.txtAppName);
        txtPazarBilgi = findViewById(R.id.txtPazarBilgi);
        btnSozlesme = findViewById(R.id.btnSozlesme);


        btnKayit.setOnClickListener(SaticiKayit.this);
        btnSozlesme.setOnClickListener(SaticiKayit.this);





    }

    /**
     * Builds a title-less full-screen dialog from R.layout.dialogsozlesme whose btnKapat dismisses
     * it.
     */
    private void showSozlesmeDialog() {

        dialogSozlesmeView = View.inflate(SaticiKayit.this, R.layout.dialogsozlesme, null);
        // A new Dialog is built on each button press, replacing the dialogSozlesme reference.
        dialogSozlesme = new Dialog(SaticiKayit.this, R.style.MyAlertDialogStyle);
        dialogSozlesme.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSozlesme.setContentView(dialogSozlesmeView);
        dialogSozlesme.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        TextView btnKapat = dialogSozlesme.findViewById(R.id.btnKapat);
        TextView txtSozlesme = dialogSozlesme.findViewById(R.id.txtSozlesme);


        btnKapat.setTypeface(SplashScreen.faSolidFont);

        btnKapat.setOnClickListener(v -> dialogSozlesme.dismiss());


        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        // Offline, NoConnectionDialog is shown but the agreement dialog below still opens, with
        // the layout's own txtSozlesme text.
        if (!SplashScreen.isConnected) {
            NoConnectionDialog noConnectionDialog = new NoConnectionDialog(SaticiKayit.this);
            noConnectionDialog.show();

        }

        else {
            // The task receives txtSozlesme so it can put the loaded agreement into it.
            AgreementLoadTask agreementLoadTask = new AgreementLoadTask(SaticiKayit.this, txtSozlesme);
            agreementLoadTask.execute();

        }




        dialogSozlesme.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        dialogSozlesme.show();



    }


    public void submitRegistration()  {

        // The button is disabled first so repeated taps cannot start duplicate saves; it is
        // re-enabled here only when offline, and otherwise handed to ProductSaveTask.
        btnKayit.setEnabled(false);
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog noConnectionDialog = new NoConnectionDialog(SaticiKayit.this);
            noConnectionDialog.show();
            btnKayit.setEnabled(true);
        }

        else {

            // The untrimmed text is sent; only the blank check in onClick trims it.
            ProductSaveTask productSaveTask = new ProductSaveTask(SaticiKayit.this, editPazarBilgi.getText().toString(), btnKayit);
            productSaveTask.execute();

        }

    }


    @Override
    public void onBackPressed() {
        // Back always goes to Urunler, clearing the activities above it.
        Intent i = new Intent(SaticiKayit.this, Urunler.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnKayit:  {
                // Text that is empty after trim, e.g. three spaces, shows the R.string.ePostaBos
                // toast and submits nothing.
                if (editPazarBilgi.getText().toString().trim().equals("")) {
                    Toast.makeText(SaticiKayit.this, getResources().getString(R.string.ePostaBos), Toast.LENGTH_SHORT).show();
                } else {
                    submitRegistration();

                }
                break;
            }
            case R.id.btnSozlesme: showSozlesmeDialog();
                break;
        }
    }


}
