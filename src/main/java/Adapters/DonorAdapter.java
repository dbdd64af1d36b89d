/*
 * Binds a list of Message objects to rows of the satir_layout_bagisyapanlar layout. getView
 * inflates a row only when no recycled view is given and caches its three views in a CardHolder
 * stored as the view tag. On every call it fills the username and amount text and loads the
 * profile image through Glide.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Message;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;

public class DonorAdapter extends BaseAdapter{

    ArrayList<Message> donors;
    Context context;
    /**
     * Holds the row bound most recently; getView overwrites it on every call, so it is only valid
     * during that call.
     */
    CardHolder viewHolder;

    public DonorAdapter(Context context, ArrayList<Message> donors){
        this.context = context;
        this.donors = donors;
    }

    @Override
    public Message getItem(int position){
        return donors.get(position);
    }

    @Override
    public int getCount(){
        return this.donors.size();
    }

    @Override
    public long getItemId(int id){
        // The row id is just the position, so ids shift when the list changes.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.satir_layout_bagisyapanlar, null);

            viewHolder = new CardHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.txtUyeAdi);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.txtMiktar);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgProfil);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (CardHolder)convertView.getTag();
        }
        viewHolder.title.setText(getItem(position).getUsername());
        viewHolder.subtitle.setText(getItem(position).getAmount());
        Glide.with(this.context).load(getItem(position).getProfile()).into(viewHolder.image);

        return convertView;
    }
}
