/*
 * Holds phone and email flags as local copies loaded from LoadSellerTask.sellers.get(0) in
 * onCreate. Tapping a status text flips its flag between 0 and 1 and swaps the displayed
 * cbDolu/cbBos string, drawn in SplashScreen.faSolidFont. Only the save button passes the copies
 * out, through Dukkanim.loadProducts.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.task.LoadSellerTask;

import izm.yazilim.paragraf.Dukkanim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

/**
 * Edits two 0/1 flags taken from the seller loaded by LoadSellerTask, which SellerSettingsTask
 * updates after a save, and hands them to the Dukkanim screen on save. Closing any other way
 * discards the edits.
 */
public class ContactSettingsDialog extends Dialog implements OnClickListener {

    Button saveButton;
    /**
     * Each flag holds 0 or 1. Any nonzero value loaded from the seller is shown as on, and the
     * next tap sets it to 0.
     */
    int emailEnabled, phoneEnabled;
    TextView phoneStatusView, emailStatusView;
    private Dukkanim store;

    public ContactSettingsDialog(Dukkanim context) {
        super(context);
        this.store = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKaydet:
                dismiss();
                // loadProducts takes the phone flag first and the email flag second, the reverse
                // of the field declaration order.
                store.loadProducts(phoneEnabled, emailEnabled);
                break;
            case R.id.txtAyarCep:
                // Example: a loaded phone flag of 0 becomes 1 and shows cbDolu. A second tap
                // returns it to 0 and shows cbBos.
                if (phoneEnabled == 0) {
                    phoneEnabled = 1;
                    phoneStatusView.setText(store.getResources().getString(R.string.cbDolu));
                } else {
                    phoneEnabled = 0;
                    phoneStatusView.setText(store.getResources().getString(R.string.cbBos));
                }
                break;
            case R.id.txtAyarEposta:
                if (emailEnabled == 0) {
                    emailEnabled = 1;
                    emailStatusView.setText(store.getResources().getString(R.string.cbDolu));
                } else {
                    emailEnabled = 0;
                    emailStatusView.setText(store.getResources().getString(R.string.cbBos));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogdukkanim);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
        TextView phoneLabel = (TextView) findViewById(R.id.txtYaziCep);
        TextView emailLabel = (TextView) findViewById(R.id.txtYaziEposta);
        phoneStatusView = (TextView) findViewById(R.id.txtAyarCep);
        emailStatusView = (TextView) findViewById(R.id.txtAyarEposta);
        saveButton = (Button) findViewById(R.id.btnKaydet);

        phoneStatusView.setTypeface(SplashScreen.faSolidFont);
        emailStatusView.setTypeface(SplashScreen.faSolidFont);

        saveButton.setOnClickListener(this);
        phoneStatusView.setOnClickListener(this);
        emailStatusView.setOnClickListener(this);

        // Requires LoadSellerTask.sellers to be loaded; Dukkanim starts that load with its products.
        emailEnabled = LoadSellerTask.sellers.get(0).getEmailSetting();
        phoneEnabled = LoadSellerTask.sellers.get(0).getPhoneSetting();

        // The display reads the seller again instead of using the copies just assigned. Both give
        // the same result, since nothing changes in between.
        if (LoadSellerTask.sellers.get(0).getEmailSetting() == 0) {
            emailStatusView.setText(store.getResources().getString(R.string.cbBos));
        } else {
            emailStatusView.setText(store.getResources().getString(R.string.cbDolu));
        }
        if (LoadSellerTask.sellers.get(0).getPhoneSetting() == 0) {
            phoneStatusView.setText(store.getResources().getString(R.string.cbBos));
        } else {
            phoneStatusView.setText(store.getResources().getString(R.string.cbDolu));
        }

    }

}
