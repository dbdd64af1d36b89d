/*
 * Shows the girisUyarisi string in the shared dialogceza layout, with one button that dismisses.
 * The three constructors differ only in the activity type they accept, and each passes it straight
 * to Dialog. This lets Giris, Kayit and SplashScreen each show the dialog without a cast.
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

import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

public class LoginWarningDialog extends Dialog implements OnClickListener {

    Button okButton;
    TextView messageView;

    public LoginWarningDialog(Giris context) {
        super(context);
    }

    public LoginWarningDialog(Kayit context) {
        super(context);
    }

    public LoginWarningDialog(SplashScreen context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTamam:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogceza);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        messageView = (TextView) findViewById(R.id.txtYazi);
        okButton = (Button) findViewById(R.id.btnTamam);

        // The message is set in code, replacing the text dialogceza gives txtYazi, because
        // PenaltyDialog uses the same layout with different text.
        messageView.setText(getContext().getResources().getString(R.string.girisUyarisi));
        okButton.setOnClickListener(this);
    }
}
