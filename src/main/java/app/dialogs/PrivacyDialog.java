/*
 * Offers the current user name, read from SplashScreen.userName, for editing. Send trims the
 * entry, closes the dialog and, after a fresh connectivity check stored in the shared SplashScreen
 * fields, starts ChangeUsernameTask or shows NoConnectionDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.task.ChangeUsernameTask;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

/**
 * Opened by "Değiştir" beside the user name on Profilim: takes a new user name and sends it to
 * ChangeUsernameTask.
 */
public class PrivacyDialog extends Dialog implements OnClickListener {

    Button sendButton;
    EditText usernameInput;
    TextView descriptionView;

    public PrivacyDialog(Profilim activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGonder:
                // Read before dismiss; an unchanged or empty name is sent as it stands, since
                // nothing here compares or validates it.
                String username = usernameInput.getText().toString().trim();
                dismiss();

                // A null active network, or one neither connected nor connecting, leaves
                // isConnected false.
                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                // Offline, no task runs and the typed name is dropped with the dialog; reopening
                // it prefills the stored name again.
                if (SplashScreen.isConnected) {
                    new ChangeUsernameTask(getContext(), username).execute();
                } else {
                    new NoConnectionDialog(getContext()).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogmetin);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        descriptionView = (TextView) findViewById(R.id.txtYazi);
        usernameInput = (EditText) findViewById(R.id.editMetin);
        sendButton = (Button) findViewById(R.id.btnGonder);

        descriptionView.setText(getContext().getResources().getString(R.string.kullaniciAdiDegistirYazi));
        usernameInput.setHint(getContext().getResources().getString(R.string.hintKullaniciAdi));
        // Prefilled so the member edits the existing name; if SplashScreen.userName is null the
        // field starts empty.
        usernameInput.setText(SplashScreen.userName);
        sendButton.setOnClickListener(this);
    }
}
