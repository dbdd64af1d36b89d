/*
 * Binds a list of Score objects to rows of satir_layout_graflarim, showing getLabel as the name
 * and loading getTag as the image with Glide. Each row has three actions. The btnCikar button
 * checks the network and, when connected, runs a GroupDeleteTask for the entry. The btnSohbetiGor
 * button starts GrafSohbet, and a tap elsewhere on the row starts DisaridanProfil. The connection
 * check writes its results into static fields of SplashScreen.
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

import app.task.GroupDeleteTask;

import app.model.Score;

import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.GrafSohbet;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class GrafListAdapter extends BaseAdapter {

    /**
     * getItem and getCount read only this list.
     */
    ArrayList<Score> grafs;
    private ArrayList<Score> allGrafs;
    private ArrayList<Score> filteredGrafs;
    Context context;
    ImageRowHolder holder;

    public GrafListAdapter(Context context, ArrayList<Score> grafs, ListView grafList, RelativeLayout grafListLoading) {
        super();
        this.context = context;
        this.grafs = grafs;

        // allGrafs refers to the same list object as grafs, while filteredGrafs gets its own copy
        // of the contents taken at construction, so later changes to grafs do not reach
        // filteredGrafs.
        allGrafs = this.grafs; filteredGrafs = new ArrayList<Score>(); filteredGrafs.addAll(this.allGrafs);
    }

    @Override
    public Score getItem(int position) {
        return grafs.get(position);
    }

    @Override
    public int getCount() {
        return grafs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.satir_layout_graflarim, null);
            holder = new ImageRowHolder();
            holder.titleText = (TextView) v.findViewById(R.id.txtUyeKullaniciAdi);
            holder.imageView = (ImageView) v.findViewById(R.id.imgProfil);
            holder.firstButton = (Button) v.findViewById(R.id.btnCikar);
            holder.secondButton = (Button) v.findViewById(R.id.btnSohbetiGor);
            v.setTag(holder);
        } else {
            holder = (ImageRowHolder) v.getTag();
        }
        // Re-enabled on every bind, because a recycled row may still carry the disabled state left
        // by an earlier tap on this button.
        holder.firstButton.setEnabled(true);
        holder.titleText.setText(getItem(position).getLabel());
        Glide.with(context).load(getItem(position).getTag()).into(holder.imageView);

        holder.firstButton.setOnClickListener(view -> {
            // Disabled first so further taps do nothing while the check runs. This listener
            // re-enables the button only when there is no connection.
            view.setEnabled(false);
            SplashScreen.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            // Null network info counts as not connected, so having no active network shows
            // NoConnectionDialog instead of starting the task.
            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
            if(SplashScreen.isConnected == false) {
                view.setEnabled(true);
                NoConnectionDialog noConnectionDialog = new NoConnectionDialog(context);
                noConnectionDialog.show();
            }
            else {
                // The task receives getScore, the row position, the literal "graf", the number 2
                // and getLevel, in that order.
                GroupDeleteTask deleteTask = new GroupDeleteTask(context, getItem(position).getScore(), position, "graf", 2,getItem(position).getLevel());
                deleteTask.execute();
            }
        });
        holder.secondButton.setOnClickListener(view -> {
            Intent intent = new Intent(context, GrafSohbet.class);
            // hangi is 0 here and 1 in ChatListAdapter, which otherwise sends the same extra keys.
            // Here getScore fills grafId and getLevel fills karsiUyeId.
            intent.putExtra("hangi", 0);
            intent.putExtra("grafId", getItem(position).getScore());
            intent.putExtra("karsiUyeId", getItem(position).getLevel());
            intent.putExtra("karsiUyeAdi", getItem(position).getLabel());
            intent.putExtra("karsiUyeProfil", getItem(position).getTag());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        v.setOnClickListener(view -> {
            Intent intent = new Intent(context, DisaridanProfil.class);
            intent.putExtra("uyeId", getItem(position).getLevel());
            intent.putExtra("uyeAdi", getItem(position).getLabel());
            intent.putExtra("uyeProfil", getItem(position).getTag());
            // hangiSayfa is "Graflarım" here, where LikersListAdapter sends "Akış" to the same
            // screen.
            intent.putExtra("hangiSayfa", "Graflarım");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return v;
    }

}
