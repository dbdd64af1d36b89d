/*
 * Shows a list of Ranking items as selectable rows for one of four host screens: Onizleme,
 * OnizlemeCoklu, OnizlemeVideo or OnizlemeYazi. Each constructor stores only its own host, and
 * getView and the click listener test which host field is non-null. That test picks the inflater,
 * the Glide context, the colors and the static selection lists of that host class. An item's score
 * serves as its selection flag, 0 for unselected and 1 for selected. Each tap flips it, adds or
 * removes the item's level and label in the host's static lists, and moves the host's counter,
 * which is capped at 10. After each tap the adapter held in GraphsLoadTask.adapter is told to
 * redraw.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.task.GraphsLoadTask;

import app.model.Ranking;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.Onizleme;
import izm.yazilim.paragraf.OnizlemeCoklu;
import izm.yazilim.paragraf.OnizlemeVideo;
import izm.yazilim.paragraf.OnizlemeYazi;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PreviewSelectAdapter extends BaseAdapter {

    ArrayList<Ranking> items;

    /**
     * Each constructor sets exactly one of these four host fields; the other three stay null.
     */
    Onizleme activity;
    OnizlemeCoklu multiPreview;
    OnizlemeVideo videoPreview;
    OnizlemeYazi textPreview;
    TextRowHolder holder;

    public PreviewSelectAdapter(Onizleme activity, ArrayList<Ranking> items, ListView grafOnizlemeList,
                                RelativeLayout grafOnizlemeLayout) {
        super();
        this.activity = activity;
        // The list is kept by reference, and the score changes made on tap are made on its Ranking
        // objects.
        this.items = items;
    }
    public PreviewSelectAdapter(OnizlemeCoklu multiPreview, ArrayList<Ranking> items, ListView grafOnizlemeList,
                                RelativeLayout grafOnizlemeLayout) {
        super();
        this.multiPreview = multiPreview;
        this.items = items;
    }

    public PreviewSelectAdapter(OnizlemeVideo videoPreview, ArrayList<Ranking> items, ListView grafOnizlemeList,
                                RelativeLayout grafOnizlemeLayout) {
        super();
        this.videoPreview = videoPreview;
        this.items = items;
    }

    public PreviewSelectAdapter(OnizlemeYazi textPreview, ArrayList<Ranking> items, ListView grafOnizlemeList,
                                RelativeLayout grafOnizlemeLayout) {
        super();
        this.textPreview = textPreview;
        this.items = items;
    }

    @Override
    public Ranking getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            // The nested conditional takes the inflater from the first non-null host in the order
            // activity, videoPreview, textPreview, multiPreview. So multiPreview is used only when
            // the other three are null.
            LayoutInflater vi = (LayoutInflater)(activity == null ? (videoPreview == null ? (textPreview == null ?
                    multiPreview.getSystemService(Context.LAYOUT_INFLATER_SERVICE) :
                    textPreview.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) :
                    videoPreview.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) : activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            v = vi.inflate(R.layout.satir_layout_graflarimonizleme, null);
            holder = new TextRowHolder();
            holder.titleText = (TextView) v.findViewById(R.id.txtUyeKullaniciAdi);
            holder.imageView = (ImageView) v.findViewById(R.id.imgProfil);
            holder.bodyText = (TextView) v.findViewById(R.id.txtSecilme);
            // The typeface is set once at inflation, since a recycled row keeps it. Only the
            // marker color changes from bind to bind.
            holder.bodyText.setTypeface(SplashScreen.faSolidFont);
            v.setTag(holder);
        } else {
            holder = (TextRowHolder) v.getTag();
        }
        holder.titleText.setText(getItem(position).getLabel());

        // A score of 0 paints the marker gumus and a score of 1 paints it renk1golge. Any other
        // score leaves whatever color the recycled row had before.
        if(this.activity != null) {
            Glide.with(activity).load(getItem(position).getTag()).into(holder.imageView);
            if(getItem(position).getScore() == 0)
                holder.bodyText.setTextColor(activity.getResources().getColor(R.color.gumus));
            if(getItem(position).getScore() == 1)
                holder.bodyText.setTextColor(activity.getResources().getColor(R.color.renk1golge));
        }
        else if(this.videoPreview != null) {
            Glide.with(videoPreview).load(getItem(position).getTag()).into(holder.imageView);
            if(getItem(position).getScore() == 0)
                holder.bodyText.setTextColor(videoPreview.getResources().getColor(R.color.gumus));
            if(getItem(position).getScore() == 1)
                holder.bodyText.setTextColor(videoPreview.getResources().getColor(R.color.renk1golge));
        }
        else if(this.textPreview != null) {
            Glide.with(textPreview).load(getItem(position).getTag()).into(holder.imageView);
            if(getItem(position).getScore() == 0)
                holder.bodyText.setTextColor(textPreview.getResources().getColor(R.color.gumus));
            if(getItem(position).getScore() == 1)
                holder.bodyText.setTextColor(textPreview.getResources().getColor(R.color.renk1golge));
        }
        else if(this.multiPreview != null) {
            Glide.with(multiPreview).load(getItem(position).getTag()).into(holder.imageView);
            if(getItem(position).getScore() == 0)
                holder.bodyText.setTextColor(multiPreview.getResources().getColor(R.color.gumus));
            if(getItem(position).getScore() == 1)
                holder.bodyText.setTextColor(multiPreview.getResources().getColor(R.color.renk1golge));
        }

        // Example: with Onizleme.selectedCount at 9, a tap on an unselected item adds its level
        // and label, sets its score to 1 and raises the count to 10. A later tap on another
        // unselected item only shows the secilenGrafLimit toast.
        v.setOnClickListener(view -> {
            if(getItem(position).getScore() == 0){
                if(activity != null) {
                    if(Onizleme.selectedCount != 10) {
                        Onizleme.secilenGraflar.add(getItem(position).getLevel());
                        Onizleme.secilenGraflarAd.add(getItem(position).getLabel());
                        // Setting the score on the shared Ranking object makes the selection
                        // persist in items, and it decides the marker color on the next redraw.
                        getItem(position).setScore(1);
                        Onizleme.selectedCount++;
                    }
                    else {
                        Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.secilenGrafLimit), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else if(this.videoPreview != null) {
                    if(OnizlemeVideo.tagIndex != 10) {
                        OnizlemeVideo.selectedItems.add(getItem(position).getLevel());
                        OnizlemeVideo.tagNames.add(getItem(position).getLabel());
                        getItem(position).setScore(1);
                        OnizlemeVideo.tagIndex++;
                    }
                    else {
                        Toast toast = Toast.makeText(videoPreview, videoPreview.getResources().getString(R.string.secilenGrafLimit), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else if(this.textPreview != null) {
                    if(OnizlemeYazi.graphCount != 10) {
                        OnizlemeYazi.selectedGraphIds.add(getItem(position).getLevel());
                        OnizlemeYazi.graphNames.add(getItem(position).getLabel());
                        getItem(position).setScore(1);
                        OnizlemeYazi.graphCount++;
                    }
                    else{
                        Toast toast = Toast.makeText(textPreview, textPreview.getResources().getString(R.string.secilenGrafLimit), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else if(this.multiPreview != null){
                    if(OnizlemeCoklu.tagIndex != 10) {
                        OnizlemeCoklu.selectedItems.add(getItem(position).getLevel());
                        OnizlemeCoklu.tagNames.add(getItem(position).getLabel());
                        getItem(position).setScore(1);
                        OnizlemeCoklu.tagIndex++;
                    }
                    else{
                        Toast toast = Toast.makeText(multiPreview, multiPreview.getResources().getString(R.string.secilenGrafLimit), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
            else if(getItem(position).getScore() == 1) {
                // Deselecting removes the row's entries from the lists, resets the score to 0
                // and lowers the count. Here activity is tested last, unlike the select branch. A
                // score other than 0 or 1 changes nothing.
                if(activity == null) {
                    if(videoPreview != null) {
                        // Integer.valueOf boxes the level, so List.remove deletes the element
                        // equal to it rather than treating the number as an index.
                        OnizlemeVideo.selectedItems.remove(Integer.valueOf(getItem(position).getLevel()));
                        // List.remove(Object) drops only the first label equal to this one.
                        OnizlemeVideo.tagNames.remove(getItem(position).getLabel());
                        getItem(position).setScore(0);
                        OnizlemeVideo.tagIndex--;
                    }
                    else if(textPreview != null) {
                        OnizlemeYazi.selectedGraphIds.remove(Integer.valueOf(getItem(position).getLevel()));
                        OnizlemeYazi.graphNames.remove(getItem(position).getLabel());
                        getItem(position).setScore(0);
                        OnizlemeYazi.graphCount--;
                    }
                    else if(multiPreview != null) {
                        OnizlemeCoklu.selectedItems.remove(Integer.valueOf(getItem(position).getLevel()));
                        OnizlemeCoklu.tagNames.remove(getItem(position).getLabel());
                        getItem(position).setScore(0);
                        OnizlemeCoklu.tagIndex--;
                    }
                }
                else {
                    // Same steps as the other hosts, applied to the Onizleme lists and
                    // selectedCount.
                    Onizleme.secilenGraflar.remove(Integer.valueOf(getItem(position).getLevel()));
                    Onizleme.secilenGraflarAd.remove(getItem(position).getLabel());
                    getItem(position).setScore(0);
                    Onizleme.selectedCount--;
                }
            }
            // The redraw goes through the static GraphsLoadTask.adapter field, so these rows
            // recolor only when that field refers to the adapter showing them.
            GraphsLoadTask.adapter.notifyDataSetChanged();
        });
        return v;
    }

}
