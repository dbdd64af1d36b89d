/*
 * Lists Counter cards as images. A card whose state is 1 shows a bitmap decoded from an app asset,
 * and every other card shows the logo drawable through Glide. Views are recycled through a
 * ViewHolder stored as each row's tag.
 */
package Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.model.Counter;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CardAdapter extends ArrayAdapter<Counter> {
    ArrayList<Counter> cards;
    Context context;
    /**
     * Holds the holder of the row bound in the current getView call only. Each call reassigns it,
     * so it carries nothing between calls.
     */
    ViewHolder viewHolder;
    public CardAdapter(Context context, ArrayList<Counter>data)
    {
        super(context, R.layout.satir_layout_kartlar, data);
        this.cards = data;
        this.context = context;

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled convertView always comes from the same
        // position. getViewTypeCount must cover every returned type, which it does by returning
        // the list size.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row inflates and looks up imgKart. The holder is then kept as the row's
        // tag, so reused rows skip findViewById.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.satir_layout_kartlar, parent, false);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.imgKart);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Only getState() == 1 reads an asset, named getLetter() plus ".png": letter "A" opens
        // "A.png".
        if(cards.get(position).getState() == 1)
        {
            AssetManager assetManager = context.getAssets();
            try {
                InputStream ims = assetManager.open(cards.get(position).getLetter()+".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                viewHolder.image.setImageBitmap(bitmap);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        else
        {
            Glide.with(context).load(R.mipmap.logo).into(viewHolder.image);
        }




        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty list still reports 1.
        if(cards.size()>0) {
            return cards.size();
        } else {
            return 1;
        }
    }

    private static class ViewHolder {
        ImageView image;
    }

}
