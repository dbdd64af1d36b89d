/*
 * Binds a list of LikeItem objects to rows of satir_layout_begenenler, showing each user name and
 * loading the profile URL with Glide. A row is inflated only when no recycled view is offered, and
 * its views are kept in a ReflexHolder set as the tag. Tapping a row compares the liker's member
 * id with the static SplashScreen.memberId to choose between starting Profilim and starting
 * DisaridanProfil.
 */
package Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.LikeItem;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class LikersListAdapter extends BaseAdapter {

    ArrayList<LikeItem> likers;
    Context context;
    /**
     * Reassigned on every getView call, so it holds only the holder of the row currently being
     * bound.
     */
    ReflexHolder holder;

    public LikersListAdapter(Context context, ArrayList<LikeItem> likers, ListView likerList){
        super();
        this.context = context;
        // Stored by reference, so rows follow later changes to the caller's list after
        // notifyDataSetChanged.
        this.likers = likers;
    }

    @Override
    public LikeItem getItem(int position) {
        return likers.get(position);
    }

    @Override
    public int getCount() {
        return likers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position; the third liker gets 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.satir_layout_begenenler, null);
            holder = new ReflexHolder();
            holder.text = (TextView) v.findViewById(R.id.txtBegeniUyeAdi);
            holder.image = (ImageView) v.findViewById(R.id.imgBegeniUyeGorsel);
            // The tag carries the holder so a recycled view reaches the else branch without
            // repeating findViewById.
            v.setTag(holder);
        } else {
            holder = (ReflexHolder) v.getTag();
        }
        holder.text.setText(getItem(position).getUserName());
        Glide.with(context).load(getItem(position).getProfileUrl()).into(holder.image);

        // The listener is set anew on each bind and reads the item at tap time, so a recycled row
        // opens the member it currently shows.
        v.setOnClickListener(view -> {
            Intent intent;
            // If the liker's id equals SplashScreen.memberId, Profilim opens with no extras.
            // Otherwise DisaridanProfil gets the id, name and image, with "Akış" as the source
            // page.
            if(getItem(position).getMemberId() == SplashScreen.memberId){
                intent = new Intent(context, Profilim.class);
            }else{
                intent = new Intent(context, DisaridanProfil.class);
                intent.putExtra("uyeId", getItem(position).getMemberId());
                intent.putExtra("uyeAdi",getItem(position).getUserName());
                intent.putExtra("uyeProfil",getItem(position).getProfileUrl());
                intent.putExtra("hangiSayfa", "Akış");
            }
            // The flags are added after the branch so both intents get them. NEW_TASK is required
            // by Android when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return v;
    }
}
