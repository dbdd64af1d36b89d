/*
 * Lists KisiselBilgilerim.cityNames in rows of satir_layout_takimlar inside a CityPickerDialog.
 * Tapping a row stores the row's position, not its name, as the birthplace or residence of the
 * first profile in ProfileLoadTask.profiles. It then dismisses the dialog and calls populateFields
 * on the screen.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.task.ProfileLoadTask;

import app.dialogs.CityPickerDialog;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

public class TeamListAdapter extends BaseAdapter {

    CityPickerDialog dialog;
    KisiselBilgilerim screen;
    SimpleRowHolder holder;
    /**
     * 0 sets the birthplace and 1 the residence; any other value only dismisses the dialog and
     * refreshes the fields.
     */
    int mode;

    public TeamListAdapter(KisiselBilgilerim screen, CityPickerDialog dialog, int mode){
        this.screen = screen;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public String getItem(int position) {
        // Reads the static array on every call, so names and row count follow whatever cityNames
        // holds when the list asks.
        return KisiselBilgilerim.cityNames[position];
    }

    @Override
    public int getCount() {
        return KisiselBilgilerim.cityNames.length;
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
            holder = new SimpleRowHolder();
            holder.titleText = (TextView) v.findViewById(R.id.txtTakimAdi);
            v.setTag(holder);
        } else {
            holder = (SimpleRowHolder) v.getTag();
        }
        holder.titleText.setText(getItem(position));

        v.setOnClickListener(view -> {
            // Example: tapping the third row stores 2, an index into cityNames, on
            // profiles.get(0), which must already exist.
            if(mode == 0)
                ProfileLoadTask.profiles.get(0).setBirthplace(position);
            else if(mode == 1)
                ProfileLoadTask.profiles.get(0).setResidence(position);

            dialog.dismiss();
            screen.populateFields();
        });
        return v;
    }
}
