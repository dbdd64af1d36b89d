/*
 * Shows Contact messages in a ListView, inflating one of two row layouts by each item's side and
 * filling message text, date and profile photo. getView inflates and tags a FeedViewHolder the
 * first time a row is built, and reads that tag back when ListView hands over a recycled row. The
 * holder field only carries the holder of the row being bound at that moment.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.model.Contact;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.R;

import java.util.ArrayList;

/**
 * Lists messages in two row layouts, chosen by each item's getSide value.
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    /**
     * Reassigned on every getView call, so it keeps no state from one row to the next.
     */
    FeedViewHolder holder;
    ArrayList<Contact> messages;


    /**
     * Keeps the caller's list reference, so changes to that list show on the next bind.
     */
    public MessageAdapter(Context ctx, ArrayList<Contact> contacts, ListView listView) {
        context = ctx;
        messages = contacts;
    }

    @Override
    public Contact getItem(int i) {
        return messages.get(i);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // message.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getSide must be 0 or 1. ListView expects view types from 0 up to, but not including, the
        // view type count.
        return messages.get(position).getSide();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        int viewType = getItemViewType(position);
        // ListView hands back only views it got for the same view type, so a recycled view already
        // has the matching layout and tagged holder.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new FeedViewHolder();
            if (viewType == 0) {
                // Side 0 inflates satir_layout_mesajlarsol and side 1 inflates
                // satir_layout_mesajlarsag. Both layouts carry the same three ids, so the holder
                // is bound the same way for either side.
                rowView = mInflater.inflate(R.layout.satir_layout_mesajlarsol, null);
                // usernameText is bound to the message text view and likeButton to the message
                // date view. getText and getDate fill them.
                holder.usernameText = rowView.findViewById(R.id.txtMesajMetin);
                holder.likeButton = rowView.findViewById(R.id.txtMesajTarihi);
                holder.profileImage = rowView.findViewById(R.id.imgProfil);
            } else if (viewType == 1) {
                rowView = mInflater.inflate(R.layout.satir_layout_mesajlarsag, null);
                holder.usernameText = rowView.findViewById(R.id.txtMesajMetin);
                holder.likeButton = rowView.findViewById(R.id.txtMesajTarihi);
                holder.profileImage = rowView.findViewById(R.id.imgProfil);
            }
            // Tagging lets later calls recover the holder from a recycled row without calling
            // findViewById again.
            rowView.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }
        holder.usernameText.setText(getItem(position).getText());
        holder.likeButton.setText(getItem(position).getDate());
        // Glide loads the photo asynchronously. A new load into the same reused image view
        // replaces the earlier request for that view, so a recycled row does not keep showing the
        // previous item's photo.
        Glide.with(context).load(getItem(position).getProfilePhoto()).into(holder.profileImage);
        return rowView;
    }
}
