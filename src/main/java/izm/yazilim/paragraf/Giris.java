/*
 * Drives the login screen, where the user types a username. The login button opens
 * SecurityCodeDialog instead of logging in directly, the register button opens Kayit, and the
 * forgot button opens ForgotUsernameDialog. Two public entry points do the network work.
 * checkNetworkAndLogin disables the login button, stores the connectivity state in SplashScreen's
 * shared fields, and hands the username and button to ParagrafVerifyTask. startLogin shows a
 * full-screen loading dialog and starts LoginTask from a background thread, passing the dialog
 * along. Back ends the whole process.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.ParagrafVerifyTask;
import app.task.LoginTask;

import app.dialogs.ForgotUsernameDialog;
import app.dialogs.NoConnectionDialog;
import app.dialogs.SecurityCodeDialog;

import com.bumptech.glide.Glide;

public class Giris extends AppCompatActivity implements View.OnClickListener {


    ImageView loadingImage;
    Dialog loadingDialog;
    private EditText usernameField;
    private TextView appNameText;
    private Button loginButton, registerButton, forgotUsernameButton;
    private View loadingView;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);
        // Keeps the soft keyboard hidden when the screen opens, even though it starts with a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        usernameField = (EditText) findViewById(R.id.editKullaniciAdi);
        loginButton = (Button) findViewById(R.id.btnGiris);
        registerButton = (Button) findViewById(R.id.btnKayit);
        forgotUsernameButton = (Button) findViewById(R.id.btnKullaniciAdiUnuttum);
        appNameText = (TextView) findViewById(R.id.txtAppName);
        TextView orText = (TextView) findViewById(R.id.txtVeya);

        // ORs the underline bit into the existing paint flags so the other flags already set on
        // the button are kept.
        forgotUsernameButton.setPaintFlags(forgotUsernameButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        appNameText.setTypeface(SplashScreen.faBrandsFont);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotUsernameButton.setOnClickListener(this);
    }


    /**
     * The dialog is stored in loadingDialog so startLogin can hand the same instance to LoginTask;
     * a new dialog and view are inflated on every call.
     */
    private void showLoadingDialog() {
        loadingView = View.inflate(this, R.layout.dialogloading, null);
        loadingDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(loadingView);

        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingImage = (ImageView) loadingDialog.findViewById(R.id.imgGif);

        // Glide loads the loading drawable into the dialog's image view.
        Glide.with(getApplicationContext())
                .load(R.drawable.loading)
                .into(loadingImage);

        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        loadingDialog.show();
    }


    //Giriş yap butonuna basıldığında başlayacak
    public void startLogin() {
        showLoadingDialog();

        // The task is created and executed from this worker thread after a 100 ms pause, not on
        // the thread that called startLogin.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    //100 ms bekle ve login task başlat
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so LoginTask still starts when the sleep is interrupted;
                    // the username is read at this moment, after the pause.
                    new LoginTask(Giris.this, usernameField.getText().toString(), 0, loadingDialog).execute();
                }
            }
        };
        thread.start();
    }


    //Bağlantı kontrol edilecek
    public void checkNetworkAndLogin() {
        // The button is disabled before the check. Only the offline path below re-enables it here;
        // on the online path the button goes to ParagrafVerifyTask.
        loginButton.setEnabled(false);

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline; otherwise the network must be connected or
        // connecting.
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog dialog = new NoConnectionDialog(Giris.this);
            dialog.show();
            loginButton.setEnabled(true);
        } else {
            new ParagrafVerifyTask(Giris.this, usernameField.getText().toString(), loginButton).execute();
        }
    }


    @Override
    public void onBackPressed() {
        // Moves the task to the background, then kills this process and exits, so back never
        // returns to an earlier screen.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        Dialog dialog;

        switch (v.getId()) {
            // The login button opens SecurityCodeDialog; neither checkNetworkAndLogin nor
            // startLogin is called from this class.
            case R.id.btnGiris:
                dialog = new SecurityCodeDialog(Giris.this);
                dialog.show();

                break;

            case R.id.btnKayit:
                i = new Intent(Giris.this, Kayit.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

                break;

            case R.id.btnKullaniciAdiUnuttum:
                dialog = new ForgotUsernameDialog(Giris.this);
                dialog.show();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giris);
        initViews();
    }
}
