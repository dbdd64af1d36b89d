/*
 * Shows one row per FilteredImage, with its bitmap and key, and tracks a single selected row. A
 * thumbnail tap reports that item's Filter to the OnFilterSelectedListener, records the tapped
 * position, then rebinds every row so the highlight color moves to the new selection.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zomato.photofilters.imageprocessors.Filter;

import app.imagecache.FilteredImage;

import izm.yazilim.paragraf.R;

import java.util.List;

/**
 * RecyclerView adapter over a list of FilteredImage items. It highlights one selected entry and passes that
 * entry's Filter to the listener.
 */
public class AdapterFiltre extends RecyclerView.Adapter<AdapterFiltre.MyViewHolder>
{
    /**
     * Starts at 0, so the first item shows as selected before any tap. onBindViewHolder compares
     * each bound position against it.
     */
    private int selectedPosition = 0;
    /**
     * The caller's list itself is kept, so getItemCount and onBindViewHolder read whatever it
     * holds at the time.
     */
    private List<FilteredImage> filters;
    private OnFilterSelectedListener listener;
    private Context context;

    public AdapterFiltre(Context context,List<FilteredImage> filters, OnFilterSelectedListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FilteredImage filteredImage = filters.get(position);
        holder.thumbnail.setImageBitmap(filteredImage.bitmap);
        // The listener is set anew on every bind, so a recycled holder reports the item now bound
        // to it. The listener hears about the filter before the selection changes.
        holder.thumbnail.setOnClickListener(view -> {
            listener.onFilterSelected(filteredImage.filter);
            selectedPosition = position;
            // Rebinding all rows is what clears the old row's color. If only the tapped row were
            // refreshed, the previous selection would keep renk5.
            notifyDataSetChanged();
        });
        holder.filterName.setText(filteredImage.key);
        // Both branches set a color because holders are reused. Without the else branch, a
        // recycled row could keep the selected color.
        if(selectedPosition == position)
        {
            holder.filterName.setTextColor(ContextCompat.getColor(context,R.color.renk5));
        }
        else
        {
            holder.filterName.setTextColor(ContextCompat.getColor(context,R.color.koyutext));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtreornekler, parent, false);
        return new MyViewHolder(itemView);
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter filter);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgFiltre)
        ImageView thumbnail;
        @BindView(R.id.txtFiltre) TextView filterName;

        public MyViewHolder(View view) {
            super(view);
            // Fills thumbnail and filterName from the inflated row, which must happen before
            // onBindViewHolder touches them.
            ButterKnife.bind(this, view);
        }
    }
}
