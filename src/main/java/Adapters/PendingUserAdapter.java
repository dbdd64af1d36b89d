/*
 * Shows pending Score entries in satir_layout_bekleyenler rows, using the label as the name and
 * the tag as the avatar URL for Glide. Both buttons follow one pattern: disable both, check
 * connectivity into SplashScreen's static fields, then either re-enable and show
 * NoConnectionDialog or run GroupConfirmTask or GroupDeleteTask for the entry. The entry's level
 * value goes to those tasks and to DisaridanProfil as the member id. Its score value is passed as
 * the first id to both tasks.
 */
package Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.GroupConfirmTask;
import app.task.GroupDeleteTask;

import app.model.Score;

import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PendingUserAdapter extends BaseAdapter {

    ArrayList<Score> items;
    /**
     * allItems is the same list object as items, while filteredItems is a separate copy made at
     * construction, so later changes to items reach allItems but not filteredItems.
     */
    private ArrayList<Score> allItems, filteredItems;
    Context context;
    ProfileRowHolder viewHolder;

    public PendingUserAdapter(Context context, ArrayList<Score> items, ListView listView, RelativeLayout relativeLayout){
        this.context = context;
        this.items = items;
        this.allItems = items;
        filteredItems = new ArrayList<>();
        filteredItems.addAll(allItems);
    }

    @Override
    public Score getItem(int position){
        return items.get(position);
    }

    @Override
    public int getCount(){
        return this.items.size();
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.satir_layout_bekleyenler, null);

            viewHolder = new ProfileRowHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.imgProfil);
            viewHolder.followButton = (Button) convertView.findViewById(R.id.btnOnayla);
            viewHolder.rejectButton = (Button) convertView.findViewById(R.id.btnReddet);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ProfileRowHolder)convertView.getTag();
        }
        // Reset on every bind because a recycled row may still have buttons disabled by an earlier
        // tap.
        viewHolder.followButton.setEnabled(true);
        viewHolder.rejectButton.setEnabled(true);
        viewHolder.nameText.setText(getItem(position).getLabel());
        Glide.with(this.context).load(getItem(position).getTag()).into(viewHolder.avatar);
        // A local copy that shadows the field, so each lambda keeps this row's holder after the
        // field is reassigned by later binds.
        final ProfileRowHolder viewHolder = this.viewHolder;

        // Disabling both buttons blocks a duplicate request; they are enabled again only when
        // offline or when the row is next bound.
        viewHolder.followButton.setOnClickListener(v ->  {
            viewHolder.followButton.setEnabled(false);
            viewHolder.rejectButton.setEnabled(false);
            SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(!SplashScreen.isConnected){
                viewHolder.followButton.setEnabled(true);
                viewHolder.rejectButton.setEnabled(true);
                NoConnectionDialog con = new NoConnectionDialog(context);
                con.show();
            } else {
                // The arguments are the entry's score value, its position and its level value,
                // read from items at tap time.
                new GroupConfirmTask(context, getItem(position).getScore(), position, getItem(position).getLevel()).execute();
            }
        });

        viewHolder.rejectButton.setOnClickListener(v -> {
            viewHolder.followButton.setEnabled(false);
            viewHolder.rejectButton.setEnabled(false);
            SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(!SplashScreen.isConnected){
                viewHolder.followButton.setEnabled(true);
                viewHolder.rejectButton.setEnabled(true);
                NoConnectionDialog con = new NoConnectionDialog(context);
                con.show();
            } else {
                // The string "bekleyen" and the number 3 go to GroupDeleteTask along with the same
                // score, position and level values the confirm task uses.
                new GroupDeleteTask(context, getItem(position).getScore(), position, "bekleyen", 3, getItem(position).getLevel()).execute();
            }
        });

        convertView.setOnClickListener(v -> {
            Intent intDisaridanProfil = new Intent(context, DisaridanProfil.class);
            // The level value is sent as uyeId and the tag as uyeProfil, matching how the row
            // shows the avatar.
            intDisaridanProfil.putExtra("uyeId",getItem(position).getLevel() );
            intDisaridanProfil.putExtra("uyeAdi",getItem(position).getLabel());
            intDisaridanProfil.putExtra("uyeProfil",getItem(position).getTag());
            intDisaridanProfil.putExtra("hangiSayfa","Bekleyenler");
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intDisaridanProfil);
        });

        return convertView;
    }
}
