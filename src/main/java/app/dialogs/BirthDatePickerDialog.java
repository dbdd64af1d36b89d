/*
 * Builds the option strings for one birth-date part from the mode and hands them, with the screen,
 * the callback and this dialog, to OptionListAdapter, which decides what a tap does.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import Adapters.OptionListAdapter;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lists the choices for one part of the birth date: mode 1 the day ("01"-"31"), 2 the month
 * ("01"-"12"), 3 the year (this year back 100 years). A tap is handled by OptionListAdapter.
 */
public class BirthDatePickerDialog extends Dialog {

    KisiselBilgilerim screen;
    BirthDateDialog callback;
    int mode;
    ListView listView;

    public BirthDatePickerDialog(KisiselBilgilerim activity, BirthDateDialog callback, int mode) {
        super(activity);
        this.screen = activity;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogliste);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        String[] options;
        if (mode == 1 || mode == 2) {
            // Day and month share one loop: entries are the 1-based positions padded to two
            // digits, so index 0 is "01" and index 30 of the day list is "31"; Locale.US keeps the
            // digits ASCII.
            options = new String[mode == 1 ? 31 : 12];
            for (int i = 0; i < options.length; i++)
                options[i] = String.format(Locale.US, "%02d", i + 1);
        } else {
            // Any mode other than 1 or 2 gives the year list: 101 entries, from the current year
            // at index 0 down to the year a hundred before it at index 100.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            options = new String[101];
            for (int i = 0; i < options.length; i++)
                options[i] = String.valueOf(year - i);
        }

        listView = (ListView) findViewById(R.id.lvListe);
        listView.setAdapter(new OptionListAdapter(screen, callback, this, mode, options));
    }
}
