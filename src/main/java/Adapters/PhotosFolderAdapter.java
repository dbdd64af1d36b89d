/*
 * Shows a grid of ApiResponse photos, each loaded by Glide from its path, with a label that is
 * visible only while SplashScreen.multiSelect is on. Items with a selection order above 0 show
 * that number on one background, and others show empty text on another. A ViewHolder kept as each
 * row's tag saves repeated view lookups.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ApiResponse;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PhotosFolderAdapter extends ArrayAdapter<ApiResponse> {
    ArrayList<ApiResponse> folders;
    Context context;
    /**
     * Holds the holder of the row bound in the current getView call only. It is reassigned on
     * every call.
     */
    ViewHolder viewHolder;
    public PhotosFolderAdapter(Context context, ArrayList<ApiResponse>photos,int width)
    {
        super(context, R.layout.adapter_photosfolder, photos);
        this.folders = photos;
        this.context = context;

    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a reused convertView always comes from the same
        // position. getViewTypeCount returns the list size to cover these types.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated and its two views are looked up once. Later calls take them from
        // the tag.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_photosfolder, parent, false);

            viewHolder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            viewHolder.countLabel = (TextView)convertView.findViewById(R.id.txtCoklu);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the label's space, so tiles have the same layout
        // whether multiSelect is on or off.
        viewHolder.countLabel.setVisibility(SplashScreen.multiSelect ? View.VISIBLE : View.INVISIBLE);
        Glide.with(context).load(folders.get(position).getPath()).into(viewHolder.thumbnail);
        // Both branches set the text and the background, so a reused tile never keeps a previous
        // number. For example, an order of 2 shows "2" on radiusedittext4, and an order of 0 shows
        // "" on radiusedittext3.
        if(folders.get(position).getSelectionOrder() > 0) {
            viewHolder.countLabel.setText(String.valueOf(folders.get(position).getSelectionOrder()));
            viewHolder.countLabel.setBackgroundResource(R.drawable.radiusedittext4);
        }
        else
        {
            viewHolder.countLabel.setText("");
            viewHolder.countLabel.setBackgroundResource(R.drawable.radiusedittext3);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // An empty list still reports one view type, the minimum ListView accepts.
        if(folders.size()>0) {
            return folders.size();
        } else {
            return 1;
        }
    }

    private static class ViewHolder {
        ImageView thumbnail;
        TextView countLabel;
    }

}
