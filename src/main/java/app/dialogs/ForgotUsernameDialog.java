/*
 * Collects one e-mail address in a text field and, on Send, starts RequestUsernameTask with it
 * when a network is available, or shows NoConnectionDialog otherwise. The connectivity result is
 * stored in the shared SplashScreen fields before it is tested.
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

import app.task.RequestUsernameTask;

import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

/**
 * Asks for the member's e-mail address and sends it to RequestUsernameTask, which has the user
 * name mailed to that address.
 */
public class ForgotUsernameDialog extends Dialog implements OnClickListener {

    Button sendButton;
    EditText emailInput;
    TextView descriptionView;

    public ForgotUsernameDialog(Giris activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGonder:
                // The address is read before dismiss; surrounding spaces are trimmed, and an empty
                // field is still sent as an empty string because nothing here checks it.
                String email = emailInput.getText().toString().trim();
                dismiss();

                // Checked again on each tap rather than relying on the value an earlier check left
                // in the shared fields.
                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                // A null active network counts as offline, so the task runs only when a network is
                // connected or connecting.
                if (SplashScreen.isConnected) {
                    new RequestUsernameTask(getContext(), email).execute();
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
        // Set after setContentView so the dialog spans the screen width, giving the input room;
        // the height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        descriptionView = (TextView) findViewById(R.id.txtYazi);
        emailInput = (EditText) findViewById(R.id.editMetin);
        sendButton = (Button) findViewById(R.id.btnGonder);

        descriptionView.setText(getContext().getResources().getString(R.string.kullaniciAdiUnuttumYazi));
        emailInput.setHint(getContext().getResources().getString(R.string.hintEposta));
        sendButton.setOnClickListener(this);
    }
}
