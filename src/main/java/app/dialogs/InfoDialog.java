/*
 * Maps a reply code to a message string through a fixed table and shows it on the shared
 * one-button layout, which OK closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.paragraf.R;

/**
 * Shows the message for a server reply code: 0 member exists, 1 device already registered,
 * 2 member not found, 3 maintenance, 4 banned, 5 SMS could not be sent. OK only closes the dialog.
 */
public class InfoDialog extends Dialog implements OnClickListener {

    /**
     * The array index equals the reply code, so entries must stay in code order, and a new code
     * needs its string at the matching index.
     */
    private static final int[] MESSAGES = {R.string.bilgiUyeVar, R.string.bilgiCihaz, R.string.bilgiUyeYok,
            R.string.bilgiBakim, R.string.bilgiYasakli, R.string.bilgiSms};

    Button okButton;
    TextView messageView;
    int code;

    public InfoDialog(Context context, int code) {
        super(context);
        this.code = code;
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

        // A code below 0 or above 5 has no entry and makes onCreate throw
        // ArrayIndexOutOfBoundsException when the dialog is shown.
        messageView.setText(getContext().getResources().getString(MESSAGES[code]));
        okButton.setOnClickListener(this);
    }
}
