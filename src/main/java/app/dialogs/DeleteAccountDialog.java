/*
 * Confirmation with Yes and No buttons wired in onCreate and handled in onClick. Yes refreshes the
 * shared connectivity fields on SplashScreen and starts the delete only when a network is up,
 * otherwise it shows NoConnectionDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.task.DeleteAccountTask;

import izm.yazilim.paragraf.Akis;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

/**
 * Asks before deleting the member's account. Yes runs DeleteAccountTask; No only closes the dialog.
 */
public class DeleteAccountDialog extends Dialog implements OnClickListener {

    Button yesButton, noButton;
    TextView descriptionView;

    public DeleteAccountDialog(Akis activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEvet:
                // The dialog closes before the check, so the task or NoConnectionDialog follows
                // with this one already gone.
                dismiss();

                // The result is written to the static SplashScreen fields, so other screens
                // reading isConnected see this latest check too.
                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, which counts as not
                // connected; a network that is still connecting counts as connected.
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (SplashScreen.isConnected) {
                    new DeleteAccountTask(getContext()).execute();
                } else {
                    new NoConnectionDialog(getContext()).show();
                }
                break;
            case R.id.btnHayir:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogeminmisin);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        descriptionView = (TextView) findViewById(R.id.txtYazi);
        yesButton = (Button) findViewById(R.id.btnEvet);
        noButton = (Button) findViewById(R.id.btnHayir);

        descriptionView.setText(getContext().getResources().getString(R.string.hesapSilSoru));
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
