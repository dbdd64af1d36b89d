/*
 * Wires AdapterFiltre.MyViewHolder's thumbnail and filterName fields to the row layout's imgFiltre
 * and txtFiltre views. ButterKnife.bind in MyViewHolder's constructor finds this binding and runs
 * its constructor.
 */
package Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import izm.yazilim.paragraf.R;

public class AdapterFiltre$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
     * quoted field name only labels that error.
     */
    public AdapterFiltre$MyViewHolder_ViewBinding(AdapterFiltre.MyViewHolder target, View source) {
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.imgFiltre, "field 'thumbnail'", ImageView.class);
        target.filterName = Utils.findRequiredViewAsType(source, R.id.txtFiltre, "field 'filterName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
