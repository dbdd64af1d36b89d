/*
 * Lists Song products as rows with an image and three labels. Each image is taken from
 * getImageUrls() at getImageIndex() and loaded by Glide over a blur placeholder. The mode given at
 * construction picks the label content for all rows: 0 shows name, seller and price, and any other
 * value shows name, price and a review status. Recycling uses a ViewHolder kept as each row's tag.
 */
package Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Song;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<Song> {
    ArrayList<Song> products;
    Context context;
    ViewHolder viewHolder;
    /**
     * Fixed for the adapter's lifetime. getView branches on it for every row.
     */
    int mode;
    public ProductAdapter(Context context, ArrayList<Song>data,int mode)
    {
        super(context, R.layout.satir_layout_urunler, data);
        this.products = data;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public Song getItem(int pos) {

        // Reads the caller's list by position, so a position outside 0..size-1 throws.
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
        // All rows share one layout, so one view type serves every position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row inflates the layout and looks up the image and the three labels once. Reused
        // rows read them back from the tag.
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
        // Mode 0 fills the labels with name, seller and price. Any other mode shows price and a
        // review status in place of the seller.
        if(mode == 0) {
            viewHolder.nameLabel.setText(getItem(position).getName());
            viewHolder.sellerLabel.setText(getItem(position).getSellerName());
            viewHolder.priceLabel.setText(getItem(position).getPrice());
            // getImageIndex() indexes getImageUrls() and must lie in 0..length-1.
            RequestBuilder<Drawable> request = Glide.with(context).load(getItem(position).getImageUrls()[getItem(position).getImageIndex()]);
            request.apply(RequestOptions.placeholderOf(R.drawable.blur));
            request.into(viewHolder.image);
        }
        else
        {
            viewHolder.nameLabel.setText(getItem(position).getName());
            // In this mode the seller label holds the price and the price label holds the status,
            // so the label names no longer match their content.
            viewHolder.sellerLabel.setText(getItem(position).getPrice());
            // A status of exactly 0 shows "İncelemede". Any other value, negative included, shows
            // "Yayında".
            viewHolder.priceLabel.setText(getItem(position).getProductStatus()==0 ? "İncelemede" : "Yayında");
            // The image loads the same way as in mode 0, with the same index rule.
            RequestBuilder<Drawable> request = Glide.with(context).load(getItem(position).getImageUrls()[getItem(position).getImageIndex()]);
            request.apply(RequestOptions.placeholderOf(R.drawable.blur));
            request.into(viewHolder.image);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0, so any count of at least 1 fits. An empty list still
        // reports 1.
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
