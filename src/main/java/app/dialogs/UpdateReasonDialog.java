/*
 * Reuses the dialogguncelleme layout as a plain notice. It hides the icon, relabels the update
 * button with btnTamam so that it only dismisses, and picks the message from reason.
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

import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

public class UpdateReasonDialog extends Dialog implements OnClickListener {

    Button okButton;
    /**
     * A value of 0 selects the nedenEposta text. Every other value, including negatives, selects
     * nedenTel.
     */
    int reason;
    TextView iconView, messageView;

    public UpdateReasonDialog(Kayit context, int reason) {
        super(context);
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button keeps the btnGuncelle id from the shared layout, so the click is matched
            // by that id even though its label reads btnTamam.
            case R.id.btnGuncelle:
                dismiss();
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
        messageView = (TextView) findViewById(R.id.txtYazi);
        okButton = (Button) findViewById(R.id.btnGuncelle);

        // The icon is hidden because this notice has none. The typeface set on it below has no
        // visible effect while it stays GONE.
        iconView.setVisibility(View.GONE);
        okButton.setText(getContext().getResources().getString(R.string.btnTamam));

        if (reason == 0) {
            messageView.setText(getContext().getResources().getString(R.string.nedenEposta));
        } else {
            messageView.setText(getContext().getResources().getString(R.string.nedenTel));
        }

        iconView.setTypeface(SplashScreen.faBrandsFont);
        okButton.setOnClickListener(this);
    }

}
