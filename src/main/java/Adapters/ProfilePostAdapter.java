/*
 * Shows a Profilim activity's Playlist posts as square tiles a third of the screen width wide.
 * Each tile has its image and, for posts with several URLs, the URL count. A tap on a tile's image
 * calls the activity's showPostDetail with that row's position. The activity also serves as the
 * context for inflation and Glide.
 */
package Adapters;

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

import app.model.Playlist;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class ProfilePostAdapter extends ArrayAdapter<Playlist> {
    ArrayList<Playlist> posts;
    /**
     * Serves as the ArrayAdapter context, the Glide host and the receiver of tile taps.
     */
    Profilim activity;
    ViewHolder viewHolder;

    public ProfilePostAdapter(Profilim activity, ArrayList<Playlist>data)
    {
        super(activity, R.layout.satir_layout_gonderilerim2, data);
        this.posts = data;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        Log.e("ADAPTER LIST SIZE",""+posts.size());
        return posts.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled row only ever returns to the position
        // it was built for. getViewTypeCount covers this by returning the list size.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated, sized and tagged with its holder. Later calls reuse the tag.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.satir_layout_gonderilerim2, parent, false);
            viewHolder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            viewHolder.countLabel = (TextView)convertView.findViewById(R.id.txtCoklu);
            viewHolder.container = (RelativeLayout)convertView.findViewById(R.id.rLGonderi);
            // Integer division sets the side: a screenWidth of 720 gives 240 by 240 pixels. It is
            // set only at inflation.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth/3,SplashScreen.screenWidth/3);
            viewHolder.container.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Count and visibility are set on every bind. A single-URL post gets "1", but the label is
        // hidden.
        viewHolder.countLabel.setText(String.valueOf(posts.get(position).getImageUrls().length));
        viewHolder.countLabel.setVisibility(posts.get(position).getImageUrls().length > 1 ? View.VISIBLE : View.INVISIBLE);
        // getImageIndex() indexes getImageUrls() and must stay within its bounds.
        RequestBuilder<Drawable> request = Glide.with(activity).load(posts.get(position).getImageUrls()[posts.get(position).getImageIndex()]);
        request.apply(RequestOptions.placeholderOf(R.drawable.blur));
        request.into(viewHolder.thumbnail);
        // The listener is replaced on each bind so a tap passes the position this row shows now.
        viewHolder.thumbnail.setOnClickListener(view->activity.showPostDetail(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // An empty list still reports one view type, the minimum a ListView accepts.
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
