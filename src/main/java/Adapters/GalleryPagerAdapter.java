/*
 * Pages through the images in Galeri.selectedItems, inflating one page per item with its bitmap
 * and a "position/total" label. The static list is read on every call, so the page count follows
 * that list's current size.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import izm.yazilim.paragraf.Galeri;
import izm.yazilim.paragraf.R;

public class GalleryPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;


    public GalleryPagerAdapter(Context context) {

        // Only the inflater is kept. The context is not stored.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Galeri.selectedItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison pairs
        // each page with its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.satir_layout_akisitem, container, false);
        ImageView imageView = itemView.findViewById(R.id.imgGonderi);
        TextView label = itemView.findViewById(R.id.txtCoklu);
        // Labels are 1-based: with three items, position 0 reads "1/3".
        label.setText((position+1)+"/"+Galeri.selectedItems.size());
        imageView.setImageBitmap(Galeri.selectedItems.get(position).getBitmap());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added. The cast expects the inflated layout's root
        // to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
}
