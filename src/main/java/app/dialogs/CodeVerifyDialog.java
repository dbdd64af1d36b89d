/*
 * Checks a code typed by the user against a code handed in by the caller, and on an exact match
 * resumes the flow of whichever activity created the dialog. Each constructor sets one activity
 * field and leaves the other null, and onClick relies on that null check to choose between the two
 * activities. The comparison only happens when the verify button is pressed. A mismatch shows a
 * toast and keeps the dialog open for another try.
 */
package app.dialogs;

import android.app.Dialog;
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

/**
 * Compares typed input with a code supplied by the caller. On a match it continues the Giris
 * login, or the Kayit registration.
 */
public class CodeVerifyDialog extends Dialog implements OnClickListener {

    Button verifyButton;
    EditText codeInput;
    Giris loginActivity;
    Kayit registerActivity;
    /**
     * Compared with String.equals, so case, spaces and length must all match exactly. A null
     * expected code never matches.
     */
    String expectedCode;

    public CodeVerifyDialog(Giris activity, String code) {
        super(activity);
        this.loginActivity = activity;
        this.expectedCode = code;

    }

    public CodeVerifyDialog(Kayit activity, String code) {
        super(activity);
        this.registerActivity = activity;
        this.expectedCode = code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDogrula:
                if (codeInput.getText().toString().equals(expectedCode)) {
                    // The dialog is dismissed before calling back, so it is off screen when the
                    // activity continues. registerActivity is checked first. If it is null, the
                    // Giris constructor was used, so loginActivity holds the activity.
                    dismiss();
                    if (registerActivity != null) registerActivity.kayitOl();
                    else loginActivity.startLogin();
                } else {
                    Toast.makeText(getContext(), "Hatalı kod girdin.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogkod);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        codeInput = (EditText) findViewById(R.id.editKod);
        TextView descriptionView = (TextView) findViewById(R.id.txtYazi);
        verifyButton = (Button) findViewById(R.id.btnDogrula);

        verifyButton.setOnClickListener(this);
        // When the code field gains focus, the window is asked to keep the soft keyboard visible.
        codeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }
}
