/*
 * Shows FollowEntry search results in satir_layout_arama rows, each with a name, a Glide-loaded
 * image and one action button. The entry's followId sets the button's look and enabled state in
 * getView. The button's listener starts a FollowActionTask, overwrites followId with a pending
 * value and redraws the list. The mode given at construction picks the button text and task code,
 * and whether a row tap reports Arama or Profilim as the source page to DisaridanProfil.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.FollowEntry;
import app.dialogs.NoConnectionDialog;
import app.task.FollowActionTask;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    ItemHolder viewHolder;
    Context context;
    ArrayList<FollowEntry> items;
    /**
     * Modes 1 and 4 select the btnTakipCikarYazi text and task code 12, and mode 0 marks the
     * source page as Arama. Other values take the remaining branches.
     */
    int mode;

    public SearchResultAdapter(Context context, ArrayList<FollowEntry> items, RelativeLayout layout, int mode){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public FollowEntry getItem(int position){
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
            convertView = inflater.inflate(R.layout.satir_layout_arama, null);

            viewHolder = new ItemHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgProfil);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.btnTakip);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ItemHolder)convertView.getTag();
        }
        viewHolder.label.setText(getItem(position).getUserName());
        Glide.with(this.context).load(getItem(position).getProfileUrl()).into(viewHolder.image);

        // A followId of 0 gives an enabled takipbuton1 button, -2 a disabled takipbuton1 button
        // and -1 a disabled takipbuton3 button. Any other value, such as 57, gives an enabled
        // takipbuton3 button. Each branch sets text, enabled state and background, so a recycled
        // row keeps nothing from its previous entry.
        if(getItem(position).getFollowId() == 0) {
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipEtYazi));
            viewHolder.actionButton.setBackgroundResource(R.drawable.takipbuton1);
        } else if(getItem(position).getFollowId() == -2) {
            viewHolder.actionButton.setEnabled(false);
            viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipEtYazi));
            viewHolder.actionButton.setBackgroundResource(R.drawable.takipbuton1);
        } else if(getItem(position).getFollowId() == -1){
            viewHolder.actionButton.setEnabled(false);
            if(mode == 1 || mode == 4){
                viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipCikarYazi));
            } else {
                viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipEtmeYazi));
            }
            viewHolder.actionButton.setBackgroundResource(R.drawable.takipbuton3);
        } else {
            if(mode == 1 || mode == 4){
                viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipCikarYazi));
            } else {
                viewHolder.actionButton.setText(context.getResources().getString(R.string.btnTakipEtmeYazi));
            }
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setBackgroundResource(R.drawable.takipbuton3);
        }

        // Only reachable at a followId of 0 or a value other than -1 and -2, since those two
        // disable the button; nothing changes when offline.
        viewHolder.actionButton.setOnClickListener(v -> {
            SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(!SplashScreen.isConnected){
                NoConnectionDialog con = new NoConnectionDialog(context);
                con.show();
            } else {
                // Trace: followId 0 sends code 10 with follow id 0 and becomes -1, so the redraw
                // shows a disabled takipbuton3 button. followId 57 in mode 4 sends 57 with code 12
                // and becomes -2, giving a disabled takipbuton1 button.
                if(getItem(position).getFollowId() == 0) {
                    new FollowActionTask(context, 0, getItem(position).getMemberId(), position, mode, 10).execute();
                    // Set right after the task is started, so the next bind shows the row as
                    // pending.
                    getItem(position).setFollowId(-1);
                } else {
                    int taskMode = 11;
                    if(mode == 1 || mode == 4){
                        taskMode = 12;
                    }
                    new FollowActionTask(context, getItem(position).getFollowId(), getItem(position).getMemberId(), position, mode, taskMode).execute();
                    getItem(position).setFollowId(-2);
                }
                // Redraws this list, so the tapped row shows its disabled button at once.
                notifyDataSetChanged();
            }
        });

        // Sends the member's id, name and image URL along with the source page; mode 0 reports
        // Arama and every other mode reports Profilim.
        convertView.setOnClickListener(v -> {
            Intent intDisaridanProfil = new Intent(context, DisaridanProfil.class);
            intDisaridanProfil.putExtra("uyeId", getItem(position).getMemberId());
            intDisaridanProfil.putExtra("uyeAdi", getItem(position).getUserName());
            intDisaridanProfil.putExtra("uyeProfil", getItem(position).getProfileUrl());
            String hangsiSayfadanGeldi = "Profilim";
            if(mode == 0) {
                hangsiSayfadanGeldi = "Arama";
            }
            intDisaridanProfil.putExtra("hangiSayfa", hangsiSayfadanGeldi);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intDisaridanProfil);
        });
        return convertView;
    }


}
