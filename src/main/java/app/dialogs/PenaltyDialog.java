/*
 * Shows a caller string, trimmed and followed by the ceza text, reusing the dialogceza layout with
 * a button that only dismisses. The trimming happens in onCreate, after the views are found.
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
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

public class PenaltyDialog extends Dialog implements OnClickListener {

    Button okButton;
    TextView messageView;
    String message;

    public PenaltyDialog(Giris context, String msg) {
        super(context);
        this.message = msg;
    }

    public PenaltyDialog(SplashScreen context, String msg) {
        super(context);
        this.message = msg;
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

        // strip the prefix and the midnight time from the date
        message = message.replace("Ceza_", "");
        message = message.replace(" 00:00:00", "");
        // Example: "Ceza_abc 00:00:00" becomes "abc", then a space and the ceza string. replace
        // removes every occurrence of each pattern, not just a leading one.
        messageView.setText(message + " " + getContext().getResources().getString(R.string.ceza));

        okButton.setOnClickListener(this);
    }
}
