/*
 * Assigns FiltersListFragment.recyclerView from the inflated view by id when ButterKnife.bind
 * runs, failing if the view is missing or of another type.
 */
package izm.yazilim.paragraf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersListFragment_ViewBinding implements Unbinder {
  public FiltersListFragment_ViewBinding(FiltersListFragment target, View view) {
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
