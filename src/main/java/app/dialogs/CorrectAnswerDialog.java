/*
 * Shows the game-over text on the shared one-button layout; its OK button closes the dialog and
 * opens the games list.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.paragraf.Oyunlar;
import izm.yazilim.paragraf.R;

/**
 * Shown when a game ends, won or lost. OK goes back to the games list, Oyunlar.
 */
public class CorrectAnswerDialog extends Dialog implements OnClickListener {

    Button okButton;
    TextView messageView;

    public CorrectAnswerDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTamam:
                dismiss();
                // CLEAR_TOP returns to an existing Oyunlar instance and closes the screens stacked
                // above it rather than adding a new copy on top.
                Intent intent = new Intent(getContext(), Oyunlar.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogceza);
        // Only taps outside the dialog are blocked; it stays cancelable, so the back key still
        // closes it without opening Oyunlar.
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        messageView = (TextView) findViewById(R.id.txtYazi);
        okButton = (Button) findViewById(R.id.btnTamam);

        messageView.setText(getContext().getResources().getString(R.string.oyunBitti));
        okButton.setOnClickListener(this);
    }
}
