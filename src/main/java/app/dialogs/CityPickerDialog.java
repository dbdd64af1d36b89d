package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import Adapters.TeamListAdapter;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

/**
 * Lists the cities for KisiselBilgilerim: mode 0 picks the birth place, mode 1 the place of
 * residence. A tap on a row is handled by TeamListAdapter.
 */
public class CityPickerDialog extends Dialog {

    KisiselBilgilerim screen;
    int mode;
    ListView listView;

    public CityPickerDialog(KisiselBilgilerim activity, int mode) {
        super(activity);
        this.screen = activity;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogliste);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        listView = (ListView) findViewById(R.id.lvListe);
        listView.setAdapter(new TeamListAdapter(screen, this, mode));
    }
}
