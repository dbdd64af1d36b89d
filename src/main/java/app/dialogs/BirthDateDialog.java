/*
 * Shows the three parts of the user's birth date as buttons, and each button opens a
 * BirthDatePickerDialog for one part. The picker receives both the KisiselBilgilerim activity and
 * this dialog. Labels are read from the first entry of ProfileLoadTask.profiles, so that list must
 * hold at least one profile before onCreate or updateButtonLabels runs. Pressing back dismisses
 * the dialog and asks the activity to repopulate its fields.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import app.task.ProfileLoadTask;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

public class BirthDateDialog extends Dialog implements OnClickListener {

	private Button dayButton, monthButton, yearButton;
    private KisiselBilgilerim profile;

    public BirthDateDialog(KisiselBilgilerim activity) {
        super(activity);
        this.profile = activity;
    }

    /**
     * Reads day, month and year from profiles.get(0) on every call, so the labels show whatever
     * was last stored there. The method is public so code holding this dialog can refresh the
     * labels after the profile changes.
     */
    public void updateButtonLabels() {
        dayButton.setText(ProfileLoadTask.profiles.get(0).getBirthDay());
        monthButton.setText(ProfileLoadTask.profiles.get(0).getBirthMonth());
        yearButton.setText(ProfileLoadTask.profiles.get(0).getBirthYear());
    }

    @Override
    public void onBackPressed() {
        // Dismissing before populateFields means the activity refreshes its form after the dialog
        // is already gone.
        dismiss();
        profile.populateFields();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The third picker argument selects the date part: 1 for day, 2 for month and 3 for
            // year.
            case R.id.btnGun:
                new BirthDatePickerDialog(profile, BirthDateDialog.this, 1).show();
                break;
            case R.id.btnAy:
                new BirthDatePickerDialog(profile, BirthDateDialog.this, 2).show();
                break;
            case R.id.btnYil:
                new BirthDatePickerDialog(profile, BirthDateDialog.this, 3).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogdogumtarihi);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));
        setCanceledOnTouchOutside(false);

        dayButton = (Button) findViewById(R.id.btnGun);
        monthButton = (Button) findViewById(R.id.btnAy);
        yearButton = (Button) findViewById(R.id.btnYil);

        // Must run after the findViewById calls above, because before them the button fields are
        // still null.
        updateButtonLabels();

        dayButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
    }
}
