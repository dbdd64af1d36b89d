/*
 * Inflates the shared list layout and fills it with a TeamNameAdapter, which is given both the
 * KisiselBilgilerim screen and this dialog to act on a tapped row.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import Adapters.TeamNameAdapter;

import izm.yazilim.paragraf.KisiselBilgilerim;
import izm.yazilim.paragraf.R;

/**
 * Lists the teams for KisiselBilgilerim. A tap on a row is handled by TeamNameAdapter.
 */
public class TeamPickerDialog extends Dialog {

    KisiselBilgilerim screen;
    ListView listView;

    public TeamPickerDialog(KisiselBilgilerim activity) {
        super(activity);
        this.screen = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogliste);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparan)));

        // The list is filled only here, once per dialog creation.
        listView = (ListView) findViewById(R.id.lvListe);
        listView.setAdapter(new TeamNameAdapter(screen, this));
    }
}
