/*
 * Lists pending FollowEntry requests in satir_layout_bekleyenler rows, each with a name, a
 * Glide-loaded avatar and two buttons. A tap on either button disables both and writes a
 * connectivity check into the shared SplashScreen fields. It then either restores the buttons and
 * shows NoConnectionDialog, or starts a FollowResponseTask for the entry with code 1 for the first
 * button or 2 for the second. A tap elsewhere on the row opens DisaridanProfil for the requesting
 * member.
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
import android.widget.TextView;

import app.model.FollowEntry;
import app.dialogs.NoConnectionDialog;
import app.task.FollowResponseTask;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PendingFollowAdapter extends BaseAdapter {

    ArrayList<FollowEntry> requests;
    Context context;
    /**
     * Holds the last-bound row and is reassigned on every getView call; the listeners capture a
     * local copy instead of reading this field later.
     */
    ProductHolder viewHolder;

    public PendingFollowAdapter(Context context, ArrayList<FollowEntry> requests){
        this.context = context;
        this.requests = requests;
    }

    @Override
    public FollowEntry getItem(int position){
        return requests.get(position);
    }

    @Override
    public int getCount(){
        return this.requests.size();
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

            viewHolder = new ProductHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.imgProfil);
            viewHolder.firstButton = (Button) convertView.findViewById(R.id.btnOnayla);
            viewHolder.secondButton = (Button) convertView.findViewById(R.id.btnReddet);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ProductHolder)convertView.getTag();
        }
        // Re-enabled on every bind because a recycled row may carry buttons disabled by a tap on
        // another entry.
        viewHolder.firstButton.setEnabled(true);
        viewHolder.secondButton.setEnabled(true);
        viewHolder.nameText.setText(getItem(position).getUserName());
        Glide.with(this.context).load(getItem(position).getProfileUrl()).into(viewHolder.avatar);

        // The tapped row's own holder: viewHolder is the row bound last.
        final ProductHolder holder = viewHolder;
        // Both buttons are disabled first so a second tap cannot start a duplicate task. Once a
        // task starts they stay disabled until the row is bound again.
        viewHolder.firstButton.setOnClickListener(v ->  {
            holder.firstButton.setEnabled(false);
            holder.secondButton.setEnabled(false);
            // The result is stored in static fields of SplashScreen, so other code reading them
            // sees this check. No active network, or one neither connected nor connecting, counts
            // as offline.
            SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(!SplashScreen.isConnected){
                holder.firstButton.setEnabled(true);
                holder.secondButton.setEnabled(true);
                NoConnectionDialog con = new NoConnectionDialog(context);
                con.show();
            } else {
                // The follow id, position and member id are read from the entry at tap time, and 1
                // is the code that sets this button apart from the second one.
                new FollowResponseTask(context, getItem(position).getFollowId(), position, 1, getItem(position).getMemberId()).execute();
            }
        });

        // Same sequence as the first button, differing only in passing 2 to FollowResponseTask.
        viewHolder.secondButton.setOnClickListener(v -> {
            holder.firstButton.setEnabled(false);
            holder.secondButton.setEnabled(false);
            SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(!SplashScreen.isConnected){
                holder.firstButton.setEnabled(true);
                holder.secondButton.setEnabled(true);
                NoConnectionDialog con = new NoConnectionDialog(context);
                con.show();
            } else {
                new FollowResponseTask(context, getItem(position).getFollowId(), position, 2, getItem(position).getMemberId()).execute();
            }
        });

        convertView.setOnClickListener(v -> {
            Intent intDisaridanProfil = new Intent(context, DisaridanProfil.class);
            intDisaridanProfil.putExtra("uyeId", getItem(position).getMemberId());
            intDisaridanProfil.putExtra("uyeAdi", getItem(position).getUserName());
            intDisaridanProfil.putExtra("uyeProfil", getItem(position).getProfileUrl());
            // Source page value sent as hangiSayfa; each adapter that opens DisaridanProfil sends
            // its own value.
            String hangsiSayfadanGeldi = "BekleyenTakipler";
            intDisaridanProfil.putExtra("hangiSayfa", hangsiSayfadanGeldi);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intDisaridanProfil.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intDisaridanProfil);
        });
        return convertView;
    }
}
