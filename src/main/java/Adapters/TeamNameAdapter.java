/*
 * Lists KisiselBilgilerim.teamNames in rows of satir_layout_takimlar inside a TeamPickerDialog.
 * Tapping a row stores its position as the team of the first profile in ProfileLoadTask.profiles.
 * It then dismisses the dialog and calls populateFields on the screen.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.task.ProfileLoadTask;

import app.dialogs.TeamPickerDialog;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

public class TeamNameAdapter extends BaseAdapter {

    TeamPickerDialog dialog;
    KisiselBilgilerim screen;
    TeamRowHolder holder;

    public TeamNameAdapter(KisiselBilgilerim screen, TeamPickerDialog dialog){
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public String getItem(int position) {
        // Reads the static array on each call, so rows follow its current contents.
        return KisiselBilgilerim.teamNames[position];
    }

    @Override
    public int getCount() {
        return KisiselBilgilerim.teamNames.length;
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
            holder = new TeamRowHolder();
            holder.teamName = (TextView) v.findViewById(R.id.txtTakimAdi);
            v.setTag(holder);
        } else {
            holder = (TeamRowHolder) v.getTag();
        }
        holder.teamName.setText(getItem(position));

        v.setOnClickListener(view -> {
            // Stores the index, not the name: tapping the first row stores 0, which names a team
            // only through the order of teamNames.
            ProfileLoadTask.profiles.get(0).setTeam(position);
            dialog.dismiss();
            screen.populateFields();
        });
        return v;
    }
}
