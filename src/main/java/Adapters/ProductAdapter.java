package Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import Models.Song;

import i.a.a.c_2;
import i.a.a.i_2;
import i.a.a.r.e_2;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;

/**
 * Lists Song entries in one of two label layouts, chosen by mode.
 */
public class ProductAdapter extends ArrayAdapter<Song> {
    ArrayList<Song> products;
    Context context;
    ViewHolder viewHolder;
    int mode;
    public ProductAdapter(Context context, ArrayList<Song>data,int mode)
    {
        super(context, R.layout.satir_layout_urunler, data);
        this.products = data;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Reads straight from products, the list passed to the constructor.
     */
    @Override
    public Song getItem(int pos) {

        return products.get(pos);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.satir_layout_urunler, parent, false);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.imgGorsel);
            viewHolder.nameLabel = (TextView)convertView.findViewById(R.id.txtUrunAdi);
            viewHolder.sellerLabel = (TextView)convertView.findViewById(R.id.txtSaticiAdi);
            viewHolder.priceLabel = (TextView)convertView.findViewById(R.id.txtFiyat);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Mode 0 fills the labels with artist, title and genre. Any other mode shows genre and a
        // review status in place of the title.
        if(mode == 0) {
            viewHolder.nameLabel.setText(getItem(position).getArtist());
            viewHolder.sellerLabel.setText(getItem(position).getTitle());
            viewHolder.priceLabel.setText(getItem(position).getGenre());
            // getDisc() indexes getTags() and must lie in 0..length-1.
            i_2<Drawable> request = c_2.t(context).s(getItem(position).getTags()[getItem(position).getDisc()]);
            request.b(e_2.Z(R.drawable.blur));
            request.o(viewHolder.image);
        }
        else
        {
            viewHolder.nameLabel.setText(getItem(position).getArtist());
            viewHolder.sellerLabel.setText(getItem(position).getGenre());
            // A rating of exactly 0 shows "İncelemede". Any other value, negative included, shows
            // "Yayında".
            viewHolder.priceLabel.setText(getItem(position).getRating()==0 ? "İncelemede" : "Yayında");
            i_2<Drawable> request = c_2.t(context).s(getItem(position).getTags()[getItem(position).getDisc()]);
            request.b(e_2.Z(R.drawable.blur));
            request.o(viewHolder.image);
        }

        return convertView;
    }

    /**
     * Read when the adapter is attached. It returns 1 for an empty list since ListView requires at
     * least one type.
     */
    @Override
    public int getViewTypeCount() {
        if(products.size()>0) {
            return products.size();
        } else {
            return 1;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView nameLabel;
        TextView sellerLabel;
        TextView priceLabel;
    }

}
