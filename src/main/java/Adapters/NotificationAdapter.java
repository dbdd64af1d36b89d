/*
 * Fills rows of satir_layout_bildirimlerim from a list of Photo records used as notifications,
 * setting date, title and body text plus a background colour. getView recycles rows through a
 * NotificationRowHolder kept in the view tag. On each bind it sets every field again and installs
 * a click listener. When tapped, the listener reads the record at the captured position and starts
 * GonderiDetay or DisaridanProfil depending on recordType.
 */
package Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Photo;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.GonderiDetay;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

/**
 * Notifications held as Photo objects. Title and content fill the text.
 * Seen picks the row colour, recordType picks the target screen and recordId carries the target id.
 */
public class NotificationAdapter extends BaseAdapter {

    ArrayList<Photo> notifications;
    Context context;
    NotificationRowHolder viewHolder;

    public NotificationAdapter(Context context, ArrayList<Photo> notifications){
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position; getView reads the notifications list directly instead
        // of going through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.satir_layout_bildirimlerim, null);

            viewHolder = new NotificationRowHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.txtBildirimTarihi);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.txtBildirimBaslik);
            viewHolder.bodyText = (TextView) convertView.findViewById(R.id.txtBildirimIcerik);
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.llSatir);

            // Set only when the row is first inflated, since the typeface stays on the TextView
            // when the row is recycled.
            viewHolder.dateText.setTypeface(SplashScreen.montserratFont, Typeface.ITALIC);

            convertView.setTag(viewHolder);
        } else{
            viewHolder = (NotificationRowHolder)convertView.getTag();
        }

        viewHolder.dateText.setText(notifications.get(position).getDate());
        viewHolder.titleText.setText(notifications.get(position).getTitle());
        viewHolder.bodyText.setText(notifications.get(position).getContent());

        // Both branches assign a colour, so a recycled row never keeps the previous notification's
        // background: seen equal to 1 gives beyaz, and 0 or any other value gives gumus.
        if(notifications.get(position).getSeen() == 1) {
            viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.beyaz));
        } else {
            viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.gumus));
        }

        convertView.setOnClickListener(
                v -> {
                    Intent intBildirimlerim;
                    // recordType 0 sends the record id as gonderiId, and 1 sends it as uyeId with
                    // the user name, photo and source page. Any other value, for example 2,
                    // returns here and nothing is started.
                    if(notifications.get(position).getRecordType() == 0){
                        intBildirimlerim = new Intent(context, GonderiDetay.class);

                        intBildirimlerim.putExtra("gonderiId", notifications.get(position).getRecordId());
                    } else if(notifications.get(position).getRecordType() == 1) {
                        intBildirimlerim = new Intent(context, DisaridanProfil.class);
                        intBildirimlerim.putExtra("uyeId", notifications.get(position).getRecordId());
                        intBildirimlerim.putExtra("uyeAdi",notifications.get(position).getUserName());
                        intBildirimlerim.putExtra("uyeProfil",notifications.get(position).getProfilePhoto());
                        intBildirimlerim.putExtra("hangiSayfa","Bildirimlerim");
                    } else {
                        return;
                    }
                    // NEW_TASK is what lets startActivity succeed from a context that is not an
                    // Activity; CLEAR_TOP drops activities above an existing instance of the
                    // target.
                    intBildirimlerim.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intBildirimlerim.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intBildirimlerim);
                }
        );

        return convertView;
    }

}
