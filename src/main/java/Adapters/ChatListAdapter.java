/*
 * Binds a list of FileEntry objects to rows of the satir_layout_sohbetlerim layout, showing each
 * entry's user name and last message and loading its profile photo with Glide. getView inflates a
 * row only when the list offers no recycled view. It keeps the looked-up views in a ChatRowHolder
 * set as the view's tag and reuses them when that view comes back. A tap on a row starts
 * GrafSohbet with the entry's ids, name and photo.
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

import app.model.FileEntry;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.GrafSohbet;
import izm.yazilim.paragraf.R;

import java.util.ArrayList;

/**
 * Backs the chat list. Each FileEntry supplies the user name, the last message and the profile
 * photo.
 */
public class ChatListAdapter extends BaseAdapter{

    /**
     * Stored by reference, so changes the caller makes to this list are seen here once
     * notifyDataSetChanged is called.
     */
    ArrayList<FileEntry> chats;
    Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * between calls.
     */
    ChatRowHolder holder;

    public ChatListAdapter(Context context, ArrayList<FileEntry> chats){
        super();
        this.context = context;
        this.chats = chats;
    }

    @Override
    public FileEntry getItem(int position) {
        return chats.get(position);
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; for the fourth row the id is 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.satir_layout_sohbetlerim, null);
            holder = new ChatRowHolder();
            holder.userName = (TextView) v.findViewById(R.id.txtUyeKullaniciAdi);
            holder.lastMessage = (TextView) v.findViewById(R.id.txtSonMesaj);
            holder.avatar = (ImageView) v.findViewById(R.id.imgProfil);
            // The tag lets a recycled view skip the findViewById lookups and take the else branch.
            v.setTag(holder);
        } else {
            holder = (ChatRowHolder) v.getTag();
        }
        holder.userName.setText(getItem(position).getUserName());
        holder.lastMessage.setText(getItem(position).getLastMessage());
        Glide.with(context).load(getItem(position).getProfilePhoto()).into(holder.avatar);

        // Opens GrafSohbet with "hangi" 1 and the same extra keys GrafListAdapter uses. Here
        // getGrafId fills grafId and the entry's own getMemberId fills karsiUyeId.
        v.setOnClickListener(view -> {
            // The listener is replaced on every bind and reads getItem(position) only when tapped,
            // so a recycled row opens the entry it currently shows.
            Intent intent = new Intent(context, GrafSohbet.class);
            intent.putExtra("hangi", 1);
            intent.putExtra("grafId", getItem(position).getGrafId());
            intent.putExtra("karsiUyeId", getItem(position).getMemberId());
            intent.putExtra("karsiUyeAdi", getItem(position).getUserName());
            intent.putExtra("karsiUyeProfil", getItem(position).getProfilePhoto());
            // NEW_TASK is required by Android when startActivity is called on a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        return v;
    }
}
