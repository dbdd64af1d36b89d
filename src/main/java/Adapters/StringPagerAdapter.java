/*
 * Pages through an array of image URLs, inflating one page per URL with a "position/total" label
 * and a Glide load over a blur placeholder. The array is kept as passed, so its length sets the
 * page count.
 */
package Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.R;

public class StringPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    String[]urls;
    Context context;
    /**
     * The context is stored for Glide, and the inflater is obtained from it once here.
     */
    public StringPagerAdapter(Context context,String []urls) {
        this.context = context;
        this.urls = urls;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check pairs
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.satir_layout_akisitem, container, false);
        ImageView imageView = itemView.findViewById(R.id.imgGonderi);
        TextView label = itemView.findViewById(R.id.txtCoklu);
        // Labels are 1-based: for three URLs, the second page reads "2/3".
        label.setText((position+1)+"/"+urls.length);
        RequestBuilder<Drawable> request = Glide.with(context).load(urls[position]);
        // The blur drawable is set before into() starts the load and shows until the image
        // arrives.
        request.apply(RequestOptions.placeholderOf(R.drawable.blur));
        request.into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page added in instantiateItem. The cast expects the layout's root to be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
}
