/*
 * Renders a grid of Pair cells as images. A cell whose second value is 1 shows one of two
 * drawables chosen by its first value. Any other cell loads the transparan color, so it appears
 * empty. Rows are recycled through a ViewHolder stored as each view's tag.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.model.Pair;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;

public class ReflexAdapter extends ArrayAdapter<Pair> {
    ArrayList<Pair> items;
    Context context;
    /**
     * Holds the holder of the row in the current getView call only. It is reassigned each call.
     */
    ViewHolder viewHolder;
    public ReflexAdapter(Context context, ArrayList<Pair>data)
    {
        super(context, R.layout.satir_layout_refleks, data);
        this.items = data;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a reused convertView comes from the same cell.
        // getViewTypeCount returns the list size to match.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.satir_layout_refleks, parent, false);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.imgNesne);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Worked cases: (0,1) shows yildiz2, (5,1) shows gezegen, and (0,0) or (1,3) shows
        // transparan. Every branch loads something, so a reused view never keeps an old image.
        if (items.get(position).getSecond() == 1)
        {
            if(items.get(position).getFirst() == 0)
                Glide.with(context).load(R.drawable.yildiz2).into(viewHolder.image);
            else
                Glide.with(context).load(R.drawable.gezegen).into(viewHolder.image);

        }
        else
            Glide.with(context).load(R.color.transparan).into(viewHolder.image);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // An empty list still reports 1, since ListView needs at least one view type.
        if(items.size()>0) {
            return items.size();
        } else {
            return 1;
        }
    }

    private static class ViewHolder {
        ImageView image;
    }

}
