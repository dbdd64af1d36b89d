/*
 * Shown by the dialogs that check connectivity before starting a network task; it puts the
 * no-internet text on the shared one-button layout and closes on OK.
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
 * Tells the user that there is no network connection. OK only closes the dialog.
 */
public class NoConnectionDialog extends Dialog implements OnClickListener {

    Button okButton;
    TextView messageView;

    public NoConnectionDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is given this listener, so no other id reaches here.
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

        messageView.setText(getContext().getResources().getString(R.string.internetyok));
        okButton.setOnClickListener(this);
    }
}
