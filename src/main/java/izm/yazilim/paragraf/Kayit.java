/*
 * Runs the sign-up screen, which collects an e-mail, a user name and a phone number. As the user
 * types, the phone number is regrouped into a 3-3-rest pattern with hyphens. The register button
 * runs local checks in a fixed order and opens a SecurityCodeDialog only when all of them pass.
 * The agreement button opens a full-screen dialog whose text AgreementLoadTask fills when a
 * network is present. kayitOl and kayitOlTus each re-check connectivity and show a loading dialog,
 * then hand the field values, that dialog and btnKayit to RegisterTask or RegisterCheckTask.
 * Connectivity state is written into shared static fields on SplashScreen.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.RegisterTask;
import app.task.RegisterCheckTask;
import app.task.AgreementLoadTask;

import app.dialogs.UpdateReasonDialog;
import app.dialogs.SecurityCodeDialog;
import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;

/**
 * The activity is its own click listener and its own TextWatcher, and onClick dispatches on the id
 * of the tapped view.
 */
public class Kayit extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private View anaView, dialogView;
    Dialog dialog;//bu nesne(dialog) ile kayit işlemleri ekranındaki sözleşme detayı (Kayit.java) ekrana çağırılmaktadır.
    ImageView gifImageView;
    Dialog dialogLoading;
    private EditText editKullaniciAdi, editTel, editEposta;
    private Button btnKayit, btnSozlesme;
    private TextView txtAppName;
    /**
     * This flag is set by the phone field's key listener when delete is pressed, so the next
     * afterTextChanged skips one reformat and leaves the user's deletion as typed.
     */
    boolean bs;
    /**
     * fP and sP are one-shot flags: each UpdateReasonDialog is shown at most once per activity
     * instance, on the first tap of its field.
     */
    boolean fP = false;
    boolean sP = false;



    private void baslat() {
        SplashScreen.applyWindowStyle(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//klavyeyi gizli tutmak için
        editKullaniciAdi = findViewById(R.id.editKullaniciAdi);
        editTel = findViewById(R.id.editTel);
        editEposta = findViewById(R.id.editEposta);
        btnKayit = findViewById(R.id.btnKayit);
        txtAppName = findViewById(R.id.txtAppName);
        btnSozlesme = findViewById(R.id.btnSozlesme);

        //font
        txtAppName.setTypeface(SplashScreen.manusFont);

        //ilgili kodlarla buton işlemleri
        btnKayit.setOnClickListener(this);
        btnSozlesme.setOnClickListener(this);
        // The watcher is removed and re-added inside afterTextChanged, so this is only the initial
        // registration.
        editTel.addTextChangedListener(this);

        //telefon e-posta giriş ekranı için
        editEposta.setOnClickListener(this);
        editTel.setOnClickListener(this);

        editTel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false lets the EditText still process the key; the listener only
                // records that a backspace happened.
                if( keyCode == KeyEvent.KEYCODE_DEL )
                    bs = true;
                return false;
            }
        });
    }

    private void gosterSozlesme() {
        anaView = View.inflate(this, R.layout.dialogsozlesme, null);
        dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//seçenekleri kapatmak
        dialog.setContentView(anaView);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView btnKapat, txtSozlesme;
        btnKapat = dialog.findViewById(R.id.btnKapat);
        txtSozlesme = dialog.findViewById(R.id.txtSozlesme);
        btnKapat.setTypeface(SplashScreen.faSolidFont);
        btnKapat.setOnClickListener(view -> dialog.dismiss());
        // Connectivity is recomputed here into SplashScreen's static fields; isConnected is false
        // when there is no active network.
        SplashScreen.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else {
            // The agreement text is fetched into txtSozlesme only when connected.
            new AgreementLoadTask(this, txtSozlesme).execute();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        // The agreement dialog is shown in both branches, so when offline it appears alongside
        // NoConnectionDialog.
        dialog.show();
    }

    /**
     * Each call builds a fresh loading dialog and overwrites dialogLoading; the register methods
     * pass that instance on to their task.
     */
    private void yukleme() {
        dialogView = View.inflate(this, R.layout.dialogloading, null);
        dialogLoading = new Dialog(this, R.style.MyAlertDialogStyle);
        dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);//seçenekleri kapatmak
        dialogLoading.setContentView(dialogView);
        dialogLoading.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gifImageView = dialogLoading.findViewById(R.id.imgGif);
        Glide.with(getApplicationContext()).load(R.drawable.loading).into(gifImageView);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        dialogLoading.show();
    }

    public void kayitOl() {
        SplashScreen.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            // Only the offline path touches the button here, re-enabling it so the user can retry;
            // unlike kayitOlTus, this method does not disable it first.
            btnKayit.setEnabled(true);
            new NoConnectionDialog(this).show();
        } else {
            yukleme();
            // A worker thread waits 100 ms and then creates the task. The call sits in finally, so
            // the task starts even if the sleep is interrupted.
            Thread timeout = new Thread() {
                public void run() {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        new RegisterTask(Kayit.this,
                                editEposta.getText().toString(),
                                editKullaniciAdi.getText().toString(),
                                editTel.getText().toString(),
                                dialogLoading,
                                btnKayit)
                                .execute();
                    }
                }
            };
            timeout.start();
        }
    }

    public void kayitOlTus() {
        // The button is disabled first to block repeated taps; the offline branch re-enables it,
        // and otherwise btnKayit is handed to the task.
        btnKayit.setEnabled(false);
        SplashScreen.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            btnKayit.setEnabled(true);
            new NoConnectionDialog(this).show();
        } else {
            yukleme();
            Thread timeout = new Thread() {
                public void run() {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {

                        // The field texts are read when the thread runs, about 100 ms after the
                        // tap, not at the tap itself.
                        new RegisterCheckTask(Kayit.this,
                                editEposta.getText().toString(),
                                editKullaniciAdi.getText().toString(),
                                editTel.getText().toString(),
                                dialogLoading,
                                btnKayit)
                                .execute();
                    }
                }
            };
            timeout.start();
        }
    }

    public void afterTextChanged(Editable s) {
        // A pending backspace consumes the flag and skips formatting once. Without this, deleting
        // the hyphen from "532-" would immediately re-add it.
        if (bs) {
            bs = false;
        } else {
            String phoneNumber = s.toString();
            int textLength = phoneNumber.length();
            if (textLength > 0) {
                // Existing hyphens are stripped so the digits are regrouped from scratch on every
                // edit.
                phoneNumber = phoneNumber.replace("-", "");
                StringBuilder builder = new StringBuilder();
                String part1, part2, part3;
                part1 = phoneNumber;
                part2 = "";
                part3 = "";
                // Example: "5321234567" gives part1 "532", part2 "123" and part3 "4567", which
                // becomes "532-123-4567". "53212" gives "532" and "12", which becomes "532-12".
                if (phoneNumber.length() >= 3)
                    part1 = phoneNumber.substring(0, 3);
                if (phoneNumber.length() >= 6) {
                    part2 = phoneNumber.substring(3, 6);
                    part3 = phoneNumber.substring(6);
                } else if (phoneNumber.length() > 3)
                    part2 = phoneNumber.substring(3);

                if (part1.length() > 0) {
                    builder.append(part1);
                    // A complete first or second group gets a trailing hyphen, so typing a third
                    // digit turns "532" into "532-".
                    if (part1.length() == 3) builder.append("-");
                }

                if (part2.length() > 0) {
                    builder.append(part2);
                    if (part2.length() == 3) builder.append("-");
                }

                if (part3.length() > 0) {
                    builder.append(part3);
                }

                // The watcher is detached before setText so the programmatic change does not
                // re-enter this method.
                editTel.removeTextChangedListener(Kayit.this);
                editTel.setText(builder.toString());
                // The cursor is moved to the end because setText would otherwise reset its
                // position.
                editTel.setSelection(editTel.getText().toString().length());

            } else {
                editTel.removeTextChangedListener(Kayit.this);
                editTel.setText("");
            }
            // The watcher is reattached in both branches, the formatted one and the emptied one.
            editTel.addTextChangedListener(Kayit.this);

        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This starts Giris with CLEAR_TOP and NEW_TASK instead of calling super.onBackPressed().
     */
    public void onBackPressed() {//tuşa basıldığımızda
        Intent intent = new
                Intent(Kayit.this, Giris.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Dialog d;
        switch (v.getId()) {
            case R.id.btnKayit://kayıt tuşuna tıklandiğinde //kontroller dizisinin başlangıcı//
                String hata;
                // The checks run in order, and only the first failing one shows its toast.
                if (editEposta.getText().toString().trim().equals("")) {
                    hata = getResources().getString(R.string.ePostaBos);
                    Toast toast = Toast.makeText(this, hata, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (editKullaniciAdi.getText().toString().trim().length() < 3) {//kullanıcı adı  için 3 den küçük olamaz
                    hata = getResources().getString(R.string.kullaniciAdiBos);
                    Toast toast = Toast.makeText(this, hata, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (editTel.getText().toString().trim().length() < 12 || !editTel.getText().toString().startsWith("5")) {//telefon numarası 12 karakterden küçük olamaz ve 5 ile başlamadiği için hata verdik
                    hata = getResources().getString(R.string.telNoBos);
                    Toast toast = Toast.makeText(this, hata, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // This is reached only when all three checks pass; registration itself is not
                    // started from this method.
                    d = new SecurityCodeDialog(this);//tüm kontrollerden başarıyla çikmiş mi onu gösteriyoruz
                    d.show();
                } //kontroller dizisinin bitisi//
                break;

            case R.id.btnSozlesme://Sözleşme tuşuna tıklandiğinde
                gosterSozlesme();//kayit işlemleri ekranındaki sözleşme detayı ekrana çağırılmaktadır
                break;

            case R.id.editEposta://e-posta editTect'ine tıklandığında
                if (!fP) {
                    fP = true;
                    d = new UpdateReasonDialog(this, 0);//seçime göre dialog oluşturuluyor
                    d.show();
                }
                break;

            case R.id.editTel://Telefon editTect'ine tıklandığında
                if (!sP) {
                    sP = true;
                    d = new UpdateReasonDialog(this, 1);//seçime göre dialog oluşturuluyor
                    d.show();
                }
                break;
        }
    }//tuş dizisinin bitisi//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before baslat, because baslat looks up the views by id.
        setContentView(R.layout.kayit);
        baslat();//bir metot giriş için açılan nesneleri işleyip işleyemediğimizi görmek içim
    }
}
