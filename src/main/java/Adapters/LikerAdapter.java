/*
 * Shows LikeItem entries as rows of satir_layout_begenenler, each with a user name and a profile
 * image loaded by Glide. getView reuses a recycled row through the ReflexHolder kept in its tag
 * and rebinds the text and image. It also installs a click listener that opens a profile screen
 * for the row's member. The list passed to the constructor is kept by reference, so the caller's
 * changes show once the adapter is told to redraw.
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

public class LikerAdapter extends BaseAdapter {

    ArrayList<LikeItem> likers;
    Context context;
    /**
     * Shared across calls and replaced on each getView, so nothing outside a single getView call
     * can rely on it.
     */
    ReflexHolder viewHolder;

    public LikerAdapter(Context context, ArrayList<LikeItem> likers, ListView listView){
        this.context = context;
        this.likers = likers;
    }

    @Override
    public LikeItem getItem(int position){
        return likers.get(position);
    }

    @Override
    public int getCount(){
        return this.likers.size();
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.satir_layout_begenenler, null);

            viewHolder = new ReflexHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.txtBegeniUyeAdi);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgBegeniUyeGorsel);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ReflexHolder)convertView.getTag();
        }
        viewHolder.text.setText(getItem(position).getUserName());
        Glide.with(this.context).load(getItem(position).getProfileUrl()).into(viewHolder.image);

        // The listener is set on every bind and replaces the one from the row's earlier position,
        // so a recycled view always opens the member it now shows.
        convertView.setOnClickListener(v -> {
            Intent intDisaridanProfil;
            // A member id equal to SplashScreen.memberId opens Profilim with no extras. Any
            // other id opens DisaridanProfil with id, name, picture and source page "Akış".
            if(getItem(position).getMemberId() == SplashScreen.memberId){
                intDisaridanProfil = new Intent(context, Profilim.class);
            } else {
                intDisaridanProfil = new Intent(context, DisaridanProfil.class);
                intDisaridanProfil.putExtra("uyeId",getItem(position).getMemberId() );
                intDisaridanProfil.putExtra("uyeAdi",getItem(position).getUserName());
                intDisaridanProfil.putExtra("uyeProfil",getItem(position).getProfileUrl());
                intDisaridanProfil.putExtra("hangiSayfa","Akış");
            }
            // NEW_TASK lets startActivity succeed from a context that is not an Activity;
            // CLEAR_TOP removes activities above an existing instance of the target in the task.
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intDisaridanProfil);
        });

        return convertView;
    }
}
