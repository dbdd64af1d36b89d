/*
 * Asks a yes/no question with two buttons. Yes opens the Akis2 screen with CLEAR_TOP and NEW_TASK,
 * which brings an existing Akis2 forward and allows the start from a plain Context. No dismisses
 * the dialog.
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

import izm.yazilim.paragraf.Akis2;
import izm.yazilim.paragraf.R;

public class ConfirmExitDialog extends Dialog implements OnClickListener {

    Button yesButton, noButton;

	public ConfirmExitDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEvet:
			// CLEAR_TOP removes activities stacked above an existing Akis2 in the task instead of
			// creating another copy on top.
			Intent intent = new Intent(getContext(), Akis2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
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
		
		TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
		yesButton = (Button) findViewById(R.id.btnEvet);
		noButton = (Button) findViewById(R.id.btnHayir);

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

	}
}
