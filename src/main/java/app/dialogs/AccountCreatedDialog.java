/*
 * Shows a fixed message in an untitled dialog with a transparent background that tapping outside
 * does not close. Its one handled button dismisses the dialog and returns to the Giris screen.
 * onCreate binds the button and registers this object as its listener, so clicks only arrive once
 * the dialog has been shown.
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

import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.R;

public class AccountCreatedDialog extends Dialog implements OnClickListener {

	Button okButton;

	public AccountCreatedDialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btnTamam:
			
            dismiss();
			// CLEAR_TOP removes any activities above an existing Giris in the task, so Giris is
			// brought forward rather than stacked again. NEW_TASK is set because getContext() is a
			// plain Context, and starting an activity from a context that is not an Activity
			// requires that flag.
			Intent intent = new Intent(getContext(), Giris.class);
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
		setContentView(R.layout.dialoghesapsiliki);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

		TextView dialogYazi = (TextView) findViewById(R.id.txtYazi);
		okButton = (Button) findViewById(R.id.btnTamam);

		okButton.setOnClickListener(this);
	}
}
