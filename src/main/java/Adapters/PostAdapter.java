/*
 * Shows Track posts as square tiles a third of SplashScreen.screenWidth wide. Each tile shows the
 * image at getImageIndex(), loaded by Glide over a blur placeholder, and a count of the post's
 * image URLs that is visible only when there is more than one. Rows are recycled through a
 * ViewHolder stored as each view's tag.
 */
package Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Track;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PostAdapter extends ArrayAdapter<Track> {
    ArrayList<Track> posts;
    Context context;
    ViewHolder viewHolder;
    public PostAdapter(Context context,ArrayList<Track>data)
    {
        super(context, R.layout.satir_layout_gonderilerim2, data);
        this.posts = data;
        this.context = context;

    }

    @Override
    public int getCount() {
        // Logs the size at error level on each call. posts is the caller's list, so the count
        // follows changes to it.
        Log.e("ADAPTER LIST SIZE",""+posts.size());
        return posts.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * All rows share one layout, so every position uses the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.satir_layout_gonderilerim2, parent, false);
            viewHolder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            viewHolder.countLabel = (TextView)convertView.findViewById(R.id.txtCoklu);
            viewHolder.container = (RelativeLayout)convertView.findViewById(R.id.rLGonderi);
            // Sizes the tile once, at inflation, using integer division: a screenWidth of 1080
            // gives 360 by 360, and 1000 gives 333. Reused rows keep that size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth/3,SplashScreen.screenWidth/3);
            viewHolder.container.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Text and visibility are set on every bind so a reused tile matches its new post. A post
        // with exactly one URL gets "1", but the label is hidden.
        viewHolder.countLabel.setText(String.valueOf(posts.get(position).getImageUrls().length));
        viewHolder.countLabel.setVisibility(posts.get(position).getImageUrls().length > 1 ? View.VISIBLE : View.INVISIBLE);
        // getImageIndex() is used as an index into getImageUrls(), so it must lie in 0..length-1.
        RequestBuilder<Drawable> request = Glide.with(context).load(posts.get(position).getImageUrls()[posts.get(position).getImageIndex()]);
        // The blur drawable is set as the placeholder before into() starts the load, so it shows
        // until the image arrives.
        request.apply(RequestOptions.placeholderOf(R.drawable.blur));
        request.into(viewHolder.thumbnail);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType only ever returns 0, so any count of at least 1 fits. An empty list
        // still gives 1.
        if(posts.size()>0) {
            return posts.size();
        } else {
            return 1;
        }
    }

    private static class ViewHolder {
        ImageView thumbnail;
        TextView countLabel;
        RelativeLayout container;
    }

}
