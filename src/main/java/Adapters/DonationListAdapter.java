/*
 * Binds a list of Download objects to rows of satir_layout_yaptigimizbagislar, filling a donor
 * name and an amount and loading the row image with Glide. A row is inflated only when no recycled
 * view is offered. Its views are kept in a DonationRowHolder set as the view tag, so a recycled
 * view is rebound without new lookups. Tapping a row starts BagisDetay for that entry.
 */
package Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Download;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.BagisDetay;
import izm.yazilim.paragraf.R;

import java.util.ArrayList;

/**
 * Backs the donation list. getTitle is shown as the donor name, getAmount as the amount, and getImage
 * is the image source.
 */
public class DonationListAdapter extends BaseAdapter {

    ArrayList<Download> donations;
    Context context;
    /**
     * Reassigned by each getView call to the holder of the row being bound.
     */
    DonationRowHolder holder;

    public DonationListAdapter(Context context, ArrayList<Download> donations){
        this.context = context;
        this.donations = donations;
    }

    @Override
    public Download getItem(int position) {
        return donations.get(position);
    }

    @Override
    public int getCount() {
        return donations.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; the first row gets 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            v = vi.inflate(R.layout.satir_layout_yaptigimizbagislar, null);
            holder = new DonationRowHolder();
            holder.donorName = (TextView) v.findViewById(R.id.txtUyeAdi);
            holder.amount = (TextView) v.findViewById(R.id.txtMiktar);
            holder.avatar = (ImageView) v.findViewById(R.id.imgProfil);
            // Saving the holder as the tag is what lets the else branch recover the views of a
            // recycled row.
            v.setTag(holder);
        } else {
            holder = (DonationRowHolder) v.getTag();
        }
        holder.donorName.setText(getItem(position).getTitle());
        holder.amount.setText(getItem(position).getAmount());
        Glide.with(context).load(getItem(position).getImage()).into(holder.avatar);

        // A new listener is attached on every bind, so a recycled view always opens the entry at
        // the position it now shows.
        v.setOnClickListener(view -> {
            Intent intent = new Intent(context, BagisDetay.class);
            // getId is passed as "bagisId" to the detail screen.
            intent.putExtra("bagisId", getItem(position).getId());
            // NEW_TASK is required by Android when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return v;
    }
}
