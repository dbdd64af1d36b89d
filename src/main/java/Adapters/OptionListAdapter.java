/*
 * Lists the strings of an options array in rows of satir_layout_takimlar for a
 * BirthDatePickerDialog. Tapping a row writes the chosen string into the first profile in
 * ProfileLoadTask.profiles as the birth day, month or year, depending on mode. It then dismisses
 * the dialog and calls updateButtonLabels on the callback.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.task.ProfileLoadTask;

import app.dialogs.BirthDatePickerDialog;
import app.dialogs.BirthDateDialog;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

public class OptionListAdapter extends BaseAdapter {

    String[] options;
    BirthDatePickerDialog dialog;
    KisiselBilgilerim screen;
    OptionRowHolder holder;
    BirthDateDialog callback;
    /**
     * Chooses the field a tap sets: 1 for the day, 2 for the month, 3 for the year. Any other
     * value sets nothing but still dismisses the dialog and calls the callback.
     */
    int mode;

    public OptionListAdapter(KisiselBilgilerim screen, BirthDateDialog callback, BirthDatePickerDialog dialog, int mode, String[] options){
        this.screen = screen;
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public String getItem(int position) {
        // The string shown in a row is the same string stored on tap; for example, tapping the row
        // showing "12" in mode 1 stores "12" as the day.
        return options[position];
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)(screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            v = vi.inflate(R.layout.satir_layout_takimlar, null);
            holder = new OptionRowHolder();
            holder.optionText = (TextView) v.findViewById(R.id.txtTakimAdi);
            v.setTag(holder);
        } else {
            holder = (OptionRowHolder) v.getTag();
        }
        holder.optionText.setText(getItem(position));

        v.setOnClickListener(view -> {
            // The write targets profiles.get(0), so ProfileLoadTask.profiles must already hold a
            // profile before any row is tapped.
            if(mode == 1)
                ProfileLoadTask.profiles.get(0).setBirthDay(getItem(position));
            else if(mode == 2)
                ProfileLoadTask.profiles.get(0).setBirthMonth(getItem(position));
            else if(mode == 3)
                ProfileLoadTask.profiles.get(0).setBirthYear(getItem(position));
            dialog.dismiss();
            callback.updateButtonLabels();
        });
        return v;
    }
}
