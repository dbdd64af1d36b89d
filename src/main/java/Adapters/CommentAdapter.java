/*
 * Binds a list of Media comments into ListView rows showing author, date, linkified text, like
 * count, avatar and a like button whose look reflects the viewer's own like. getView recycles rows
 * through a holder kept in the row tag, then sets click listeners that capture the row position.
 * Tapping the like count opens a full-screen dialog whose list CommentLikesListTask fills, tapping
 * the button starts LikeCommentTask, and tapping the name opens a profile screen. Before either
 * network task, the connectivity fields on SplashScreen are refreshed, and NoConnectionDialog is
 * shown instead when offline.
 */
package Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.task.CommentLikesListTask;
import app.task.LikeCommentTask;

import app.model.Media;

import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

/**
 * Yorumların arayüzünü yöneten liste adapter sınıfıdır.
 */

public class CommentAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, Glide, system services and starting activities.
     */
    Context context;
    /**
     * getCount and getItem read this list directly, so the rows follow its current contents
     * whenever the adapter is redrawn.
     */
    ArrayList<Media> items;
    /**
     * Holds the content view of the most recently opened likers dialog and is replaced on each
     * tap.
     */
    private View inflatedDialogView;
    /**
     * Holds the last likers dialog created; the close button's lambda reads this field when it is
     * tapped.
     */
    Dialog dialog;
    /**
     * Shared by every row; each getView call overwrites it, so it only refers to the row being
     * bound during that call.
     */
    GrafRowHolder holder;
    /**
     * Passed unchanged to LikeCommentTask together with the row position.
     */
    int sourceId;

    public CommentAdapter(Context context, ArrayList<Media> items, ListView listView, int sourceId) {
        super();
        this.context = context;
        this.items = items;
        this.sourceId = sourceId;
    }

    @Override
    public Media getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to size minus
        // one.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes for a comment once items before it are inserted or
        // removed.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder built once and stored as the tag.
        if (convertView == null) {
            holder = new GrafRowHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.satir_layout_yorumlar, null);

            holder.titleText = vi.findViewById(R.id.txtYorumUyeAdi);
            holder.dateText = vi.findViewById(R.id.txtYorumTarihi);
            holder.bodyText = vi.findViewById(R.id.txtYorumIcerik);
            holder.statusText = vi.findViewById(R.id.txtYBSayi);
            holder.avatar = vi.findViewById(R.id.imgProfil);
            holder.actionButton = vi.findViewById(R.id.btnBegen);
            // This typeface is only the initial one; every bind below sets it again from myLikeId.
            holder.actionButton.setTypeface(SplashScreen.faSolidFont);

            vi.setTag(holder);
        } else {
            holder = (GrafRowHolder) vi.getTag();
        }

        holder.titleText.setText(getItem(position).getUserName());
        holder.dateText.setText(getItem(position).getCommentDate());
        holder.bodyText.setText(getItem(position).getContent());
        // Runs after setText because it adds link spans to the text currently in the view.
        Linkify.addLinks(holder.bodyText, Linkify.WEB_URLS);


        // A zero or negative like count shows the invitation text instead of a count.
        if (getItem(position).getLikeCount() <= 0) {
            holder.statusText.setText("İlk beğenen ol.");
        } else {
            holder.statusText.setText(getItem(position).getLikeCount() + " kişi beğendi.");
        }

        // Glide loads the photo asynchronously into the avatar, so the image may appear after the
        // row is shown.
        Glide.with(context).load(getItem(position).getProfilePhoto())
                .into(holder.avatar);

        // Any nonzero myLikeId gives the solid icon in the highlight colour; zero gives the
        // regular icon in the plain text colour.
        if (getItem(position).getMyLikeId() != 0) {
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.renk1golge));
            holder.actionButton.setTypeface(SplashScreen.faSolidFont);
        } else {
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.koyutext));
            holder.actionButton.setTypeface(SplashScreen.faRegularFont);
        }


        // Listeners are set again on every bind, so a recycled row acts on its new position rather
        // than the one it was built for.
        holder.statusText.setOnClickListener(v -> {
            // The count is checked again at tap time; with no likes the tap does nothing.
            if (getItem(position).getLikeCount() > 0) {
                inflatedDialogView = View.inflate(context, R.layout.dialogbegenenler, null);
                dialog = new Dialog(context, R.style.MyAlertDialogStyle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(inflatedDialogView);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                final TextView ustBaslik = dialog.findViewById(R.id.txtTitle);
                final TextView btnKapat = dialog.findViewById(R.id.btnKapat);
                final ListView lvBegenenler = dialog.findViewById(R.id.lvBegenenler);

                btnKapat.setTypeface(SplashScreen.faSolidFont);
                btnKapat.setOnClickListener(v13 -> dialog.dismiss());

                // The result is stored in SplashScreen's static fields, and null network info
                // counts as offline.
                SplashScreen.connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null
                        && SplashScreen.networkInfo.isConnectedOrConnecting();

                // When offline, the no-connection dialog is shown, but the likers dialog below
                // still opens, without starting the task that fills its list.
                if (!SplashScreen.isConnected) {
                    NoConnectionDialog ncd = new NoConnectionDialog(context);
                    ncd.show();
                } else {
                    // The task receives the dialog's list view to fill and the id of the tapped
                    // comment.
                    new CommentLikesListTask(context, lvBegenenler, getItem(position).getCommentId()).execute();
                }

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        context.getResources().getColor(R.color.beyaz)));
                dialog.show();
            }
        });

        holder.actionButton.setOnClickListener(v -> {

            SplashScreen.connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            SplashScreen.isConnected = SplashScreen.networkInfo != null
                    && SplashScreen.networkInfo.isConnectedOrConnecting();

            if (!SplashScreen.isConnected) {
                NoConnectionDialog ncd = new NoConnectionDialog(context);
                ncd.show();
            } else {
                // Passes the current myLikeId, so the task gets the state the button showed when
                // it was tapped.
                new LikeCommentTask(context, getItem(position).getCommentId(),sourceId,position,getItem(position).getMyLikeId()).execute();
            }

        });

        holder.titleText.setOnClickListener(v -> {
            Intent intent;
            // The viewer's own comment opens Profilim with no extras; anyone else's opens
            // DisaridanProfil with the author's id, name and photo.
            if (getItem(position).getMemberId() == SplashScreen.memberId) {
                intent = new Intent(context, Profilim.class);
            } else {
                intent = new Intent(context, DisaridanProfil.class);
                intent.putExtra("uyeId", getItem(position).getMemberId());
                intent.putExtra("uyeAdi", getItem(position).getUserName());
                intent.putExtra("uyeProfil", getItem(position).getProfilePhoto());
                // The source-page extra is the same fixed value for every row.
                intent.putExtra("hangiSayfa", "Akış");
            }
            // NEW_TASK lets the start succeed from a non-activity context, and CLEAR_TOP brings an
            // existing instance forward by clearing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        return vi;
    }
}
