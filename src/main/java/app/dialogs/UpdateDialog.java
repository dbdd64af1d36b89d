/*
 * Prompts the user to update the app and, when the button is pressed, opens the app's store
 * listing. It first refreshes SplashScreen's shared connectivity fields and shows the internetyok
 * toast instead when offline. The listing is opened through the market: scheme. If no activity
 * handles that scheme, it falls back to the Play Store web page for the same package. The three
 * constructors only fix which activity types may show the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

public class UpdateDialog extends Dialog implements OnClickListener {

    Button updateButton;
    TextView iconView;

    public UpdateDialog(Giris context) {
        super(context);
    }

    public UpdateDialog(Kayit context) {
        super(context);
    }

    public UpdateDialog(SplashScreen context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGuncelle:
                // The dialog is dismissed before the network check, so it is gone whether or not
                // the store opens.
                dismiss();

                SplashScreen.connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.internetyok), Toast.LENGTH_SHORT).show();
                } else {
                    // The package name comes from the running context, so the listing matches this
                    // build's application ID.
                    String pack = getContext().getPackageName();
                    final String marketUrl = "market://details?id=" + pack;
                    // ActivityNotFoundException means no installed app handles the market: scheme,
                    // so the web address is opened instead. That second start is outside the try,
                    // so a failure there propagates.
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                    } catch (ActivityNotFoundException notFo) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + pack)));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogguncelleme);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        iconView = (TextView) findViewById(R.id.txtIkon);
        TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
        updateButton = (Button) findViewById(R.id.btnGuncelle);

        // The icon is drawn with the shared faBrandsFont typeface prepared in SplashScreen.
        iconView.setTypeface(SplashScreen.faBrandsFont);
        updateButton.setOnClickListener(this);
    }
}
