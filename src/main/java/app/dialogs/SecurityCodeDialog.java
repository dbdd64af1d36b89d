/*
 * Generates a four-digit code in onCreate, displays it, and requires the user to type it back
 * before login or registration continues. A match dismisses the dialog and calls kayitOlTus on
 * Kayit or checkNetworkAndLogin on Giris. A mismatch shows the hataliKod toast and keeps the
 * dialog open. expectedCode only exists after onCreate, and every run of onCreate draws a new
 * code.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import izm.yazilim.paragraf.Giris;
import izm.yazilim.paragraf.Kayit;
import izm.yazilim.paragraf.R;

import java.util.Random;

public class SecurityCodeDialog extends Dialog implements OnClickListener {

    Button continueButton;
    EditText codeInput;
    /**
     * Holds the digits with the display spaces removed: a shown "4 0 7 1 " expects "4071". Any
     * spaces the user types make the match fail.
     */
    String expectedCode;
    Kayit registerActivity;
    Giris loginActivity;
	TextView securityCodeView;

	public SecurityCodeDialog(Giris activity) {
		super(activity);
		this.loginActivity = activity;
	}

	public SecurityCodeDialog(Kayit activity) {
		super(activity);
		this.registerActivity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDevam:
			if (codeInput.getText().toString().equals(expectedCode))
			{
				dismiss();

				if (registerActivity != null)
				{
					registerActivity.kayitOlTus();
				} else if (loginActivity != null)
				{
					loginActivity.checkNetworkAndLogin();
				}
			} else
			{
				// The toast uses whichever activity is set. If neither is set, the method returns
				// without any feedback.
				Context context;
				if (registerActivity != null)
				{
					context = registerActivity;
				} else if (loginActivity != null)
				{
					context = loginActivity;
				}
				else {
					return;
				}
				Toast.makeText(context, context.getResources().getString(R.string.hataliKod), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogguvenlikkodu);

		getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		codeInput = (EditText) findViewById(R.id.editKod);
		TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
		securityCodeView = (TextView) findViewById(R.id.txtGuvenlikKodu);
		continueButton = (Button) findViewById(R.id.btnDevam);
		
		// four random digits, shown space-separated and compared without spaces
		Random random = new Random();
        StringBuilder r = new StringBuilder(4);
        // Each pass appends one random digit and a space, so r ends as eight characters with a
        // trailing space. The initial capacity of 4 grows as needed.
        for (int i = 0; i < 4; i++)
            r.append("0123456789".charAt(random.nextInt(10)) + " ");

		expectedCode = r.toString().replace(" ", "");
		securityCodeView.setText(r.toString());
		
		continueButton.setOnClickListener(this);
		// When the code field gains focus, the window is asked to keep the soft keyboard visible.
		codeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
	}

}
