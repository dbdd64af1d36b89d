/*
 * Fills each video feed row from the static SplashScreen.feedPosts list by position, and wires its
 * handlers for mute, profile, like, likers and comments. Playback is delegated to the FeedHost.
 * VideoListHolder calls startPlayback from activate and stopPlayback from refresh. Handlers that
 * change a post (like, comment) mutate the shared post object and then call bindItem again on the
 * same holder to redraw it. Every network action first recomputes SplashScreen's connectivity
 * fields and shows NoConnectionDialog when the device is offline.
 */
package feed2;

import VideoPlayer.ui.VideoPlayerView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import app.dialogs.NoConnectionDialog;

import playback.manager.FeedHost;

import playback.meta.PlayerItem;

import com.bumptech.glide.Glide;

import com.squareup.picasso.Picasso;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import holders.ItemTag;

/**
 * Binds feed entries from SplashScreen.feedPosts by position; muted is one flag shared by every
 * item this adapter binds.
 */
public class VideoListAdapter extends VideoListHolder {

    /**
     * Passed to listener.play on every startPlayback call.
     */
    private final String username;
    private final Picasso imageLoader;
    /**
     * The same image URL is loaded into the thumbnail for every position.
     */
    private final String imageUrl;
    private Context context;
    private boolean muted = false;
    /**
     * Reassigned each time a dialog opens; the close handlers read the field at click time, so
     * they dismiss the most recently opened dialog.
     */
    Dialog likesDialog, commentsDialog;
    private View likesDialogView, commentsDialogView;

    /**
     * The listener goes to VideoListHolder, which uses it in refresh and activate. The other
     * values are kept for binding.
     */
    public VideoListAdapter(String json, String username, FeedHost listener, Picasso imageLoader, String imageUrll, Context con) {
        super(listener);
        this.username = username;
        this.imageLoader = imageLoader;
        this.imageUrl = imageUrll;
        this.context = con;
    }

    /**
     * Called by VideoListHolder.activate with the row's player view; it adds the adapter's
     * username for the host.
     */
    @Override
    public void startPlayback(PlayerItem item, VideoPlayerView videoPlayer, FeedHost<PlayerItem> listener) {
        listener.play(item, videoPlayer, username);
    }

    /**
     * Reached both from VideoListHolder.refresh and from a tap on the player view.
     */
    @Override
    public void stopPlayback(FeedHost listener) {
        listener.stop();
    }

    /**
     * Re-reads feedPosts.get(position) for every field, so edits made by the click handlers show
     * up when they call bindItem again. Each bind also replaces every click listener on the
     * holder.
     */
    @Override
    public void bindItem(final int position, final ItemTag vh, final FeedHost listener) {
        vh.thumbnail.setVisibility(View.VISIBLE); // videoden önce gözüksün resim
        // The thumbnail is made visible before loading, and the player state listener in
        // createView hides it once video starts.
        imageLoader.load(imageUrl).into(vh.thumbnail);

        //Ekran genişliğine göre resim için layout params oluşturuyoruz.
        LinearLayout.LayoutParams lp;
        // Makes the container square at screen width; for example, a 1080 px wide screen gives a
        // 1080 x 1080 area.
        lp = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
        vh.imageContainer.setLayoutParams(lp);
        // Capture position and set to the TextViews
        vh.txtLink.setText(SplashScreen.feedPosts.get(position).getDescription());
        // Runs after setText because Linkify scans the text already in the view and turns web URLs
        // into clickable spans.
        Linkify.addLinks(vh.txtLink, Linkify.WEB_URLS);
        vh.txtUserName.setText(SplashScreen.feedPosts.get(position).getUserName());
        vh.txtCategory.setText(SplashScreen.feedPosts.get(position).getMemberTitle());
        // A like count of zero or less shows the prompt text instead.
        if (SplashScreen.feedPosts.get(position).getLikeCount() > 0)
            vh.txtLikeCount.setText(SplashScreen.feedPosts.get(position).getLikeCount() + " kişi beğendi.");
        else
            vh.txtLikeCount.setText("İlk beğenen sen ol.");
        // The comment count is raised locally after a comment is posted.
        vh.txtCommentCount.setText(String.valueOf(SplashScreen.feedPosts.get(position).getCommentCount()));
        vh.txtUrl.setText(SplashScreen.feedPosts.get(position).getPostDate());

        // Any failure while loading the profile photo is swallowed, so the rest of the row still
        // binds.
        try {
            Glide.with(context)
                    .load(SplashScreen.feedPosts.get(position).getProfilePhoto())
                    .into(vh.imgProfile);
        } catch (Exception e) {
        }

        // likeId states: 0 is not liked (enabled, regular); a positive value is liked
        // (enabled, solid); -1 is just liked and -2 is just unliked. Both -1 and -2 disable the
        // button until the count becomes 0 or positive again.
        if (SplashScreen.feedPosts.get(position).getLikeId() != -1) {
            // -2 shows the not-liked look (regular font, dark text) while staying disabled, so the
            // pending unlike cannot be tapped again.
            if (SplashScreen.feedPosts.get(position).getLikeId() == -2) {
                vh.btnLike.setEnabled(false);
                vh.imageContainer.setEnabled(false);
                vh.btnLike.setTextColor(context.getResources().getColor(R.color.koyutext));
                vh.btnLike.setTypeface(SplashScreen.faRegularFont); //Regular ok
            } else {
                vh.btnLike.setEnabled(true);
                vh.imageContainer.setEnabled(true);
                if (SplashScreen.feedPosts.get(position).getLikeId() == 0) {
                    vh.btnLike.setTextColor(context.getResources().getColor(R.color.koyutext));
                    vh.btnLike.setTypeface(SplashScreen.faRegularFont); //Regular ok
                } else {
                    vh.btnLike.setTextColor(context.getResources().getColor(R.color.renk1golge));
                    vh.btnLike.setTypeface(SplashScreen.faSolidFont); //Solid ok
                }
            }
        } else {
            // -1 shows the liked look (solid font, accent color) while disabled, so the pending
            // like cannot be tapped again.
            vh.btnLike.setEnabled(false);
            vh.imageContainer.setEnabled(false);
            vh.btnLike.setTextColor(context.getResources().getColor(R.color.renk1golge));
            vh.btnLike.setTypeface(SplashScreen.faSolidFont); //Solid ok
        }

        // Tapping the video surface only stops playback through the host; it never restarts it.
        vh.player.setOnClickListener(view -> stopPlayback(listener));

        // Each tap flips the adapter-wide flag and then sets the icon and the player to match the
        // new value. For example, muted false becomes true and shows ic_mute. Errors from the
        // player are ignored.
        vh.btnMute.setOnClickListener(view -> {
            try {
                if (muted) {
                    muted = !muted;
                    vh.btnMute.setImageResource(R.drawable.ic_unmute);
                    vh.player.unMute();
                } else {
                    muted = !muted;
                    vh.btnMute.setImageResource(R.drawable.ic_mute);
                    vh.player.mute();
                }
            } catch (Exception e) {
            }
        });

        // The value sent as the profile id extra comes from getMemberId; it is matched against
        // SplashScreen.memberId to pick the user's own profile screen.
        vh.txtUserName.setOnClickListener(view -> {
            // A different member opens DisaridanProfil with the id, name, photo and the source
            // page label. The current user opens Profilim with no extras.
            Intent intent;
            if (SplashScreen.feedPosts.get(position).getMemberId() != SplashScreen.memberId) {
                intent = new Intent(context, DisaridanProfil.class);
                intent.putExtra("uyeId", SplashScreen.feedPosts.get(position).getMemberId());
                intent.putExtra("uyeAdi", SplashScreen.feedPosts.get(position).getUserName());
                intent.putExtra("uyeProfil", SplashScreen.feedPosts.get(position).getProfilePhoto());
                intent.putExtra("hangiSayfa", "Akış");
            } else
                intent = new Intent(context, Profilim.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity. CLEAR_TOP
            // reuses an existing instance of the target screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        // LikeTask receives the current likeId before it is overwritten, so this order
        // matters. The local state and count change at once, e.g. likeCount 4 becomes 5.
        // Rebinding then disables the button.
        vh.btnLike.setOnClickListener(view -> {
            // Only likeId 0 sends a like (action 1); every other value sends an unlike (action 0).
            // -1 and -2 cannot get here because those states disable the button. For example,
            // likeId 7 with likeCount 3 sends an unlike with 7, then stores likeId -2 and count 2.
            if (SplashScreen.feedPosts.get(position).getLikeId() == 0) {
                //beğenme
                new LikeTask(context, SplashScreen.feedPosts.get(position).getId(), 1, SplashScreen.feedPosts.get(position).getLikeId(), SplashScreen.feedPosts.get(position), vh.btnLike, SplashScreen.feedPosts.get(position).getMemberId()).execute();
                SplashScreen.feedPosts.get(position).setLikeId(-1);
                SplashScreen.feedPosts.get(position).setLikeCount(SplashScreen.feedPosts.get(position).getLikeCount() + 1);
            } else {
                //beğenmekten vazgeçme
                new LikeTask(context, SplashScreen.feedPosts.get(position).getId(), 0, SplashScreen.feedPosts.get(position).getLikeId(), SplashScreen.feedPosts.get(position), vh.btnLike, SplashScreen.feedPosts.get(position).getMemberId()).execute();
                SplashScreen.feedPosts.get(position).setLikeId(-2);
                SplashScreen.feedPosts.get(position).setLikeCount(SplashScreen.feedPosts.get(position).getLikeCount() - 1);
            }
            // Redraws the row so the new count text and the disabled style appear immediately.
            bindItem(position, vh, listener);
        });

        vh.txtLikeCount.setOnClickListener(view -> {
            // A count of zero or less does nothing, so tapping the prompt text opens no dialog.
            if (SplashScreen.feedPosts.get(position).getLikeCount() > 0) {
                likesDialogView = View.inflate(context, R.layout.dialogbegenenler, null);
                likesDialog = new Dialog(context, R.style.MyAlertDialogStyle);
                likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                likesDialog.setContentView(likesDialogView);
                likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = likesDialog.findViewById(R.id.txtTitle);
                TextView btnKapat = likesDialog.findViewById(R.id.btnKapat);
                ListView lvBegenenler = likesDialog.findViewById(R.id.lvBegenenler);

                btnKapat.setTypeface(SplashScreen.faSolidFont);

                //KAPAT BTN İŞLEVİ
                btnKapat.setOnClickListener(view1 -> likesDialog.dismiss());

                // Connectivity is recomputed into SplashScreen's static fields at each check; a
                // null active network counts as offline.
                SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                // When offline, the likers dialog still opens with an empty list, and the
                // no-connection dialog is shown as well.
                if (!SplashScreen.isConnected)
                    new NoConnectionDialog(context).show();
                else
                    new LikersLoadTask(context, lvBegenenler, SplashScreen.feedPosts.get(position).getId()).execute();

                // The white background is set before show so the full-screen dialog is opaque.
                likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.beyaz)));
                likesDialog.show();
            }
        });

        vh.btnComment.setOnClickListener(view -> {
            // Only commentSetting 0 opens the dialog; any other value shows the comments-closed
            // toast.
            if (SplashScreen.feedPosts.get(position).getCommentSetting() == 0) {
                commentsDialogView = View.inflate(context, R.layout.dialogyorumlar, null);
                commentsDialog = new Dialog(context, R.style.MyAlertDialogStyle);
                commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentsDialog.setContentView(commentsDialogView);
                commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = commentsDialog.findViewById(R.id.txtTitle);
                TextView btnKapat = commentsDialog.findViewById(R.id.btnKapat);
                ListView lvYorumlar = commentsDialog.findViewById(R.id.lvYorumlar);
                EditText editYorum = commentsDialog.findViewById(R.id.editYorum);
                TextView btnGonder = commentsDialog.findViewById(R.id.btnGonder);

                RelativeLayout rLBos = commentsDialog.findViewById(R.id.rLBos);
                TextView txtBos = commentsDialog.findViewById(R.id.txtBos);

                btnGonder.setTypeface(SplashScreen.faSolidFont);
                btnKapat.setTypeface(SplashScreen.faSolidFont);


                // The post owner may long-press any comment to delete it; other users are limited
                // to their own comments by the check at the listener.
                boolean uzunBasmaIzinli = false;
                if (SplashScreen.feedPosts.get(position).getMemberId() ==
                        SplashScreen.memberId) {
                    uzunBasmaIzinli = true;
                }
                // Capture listview menu item long clicks
                final boolean finalUzunBasmaIzinli = uzunBasmaIzinli;
                lvYorumlar.setOnItemLongClickListener((parent, view12, posi, id) -> {
                    // Looks up the comment by list index in the static LoadCommentsTask.comments,
                    // so that list must match the rows shown in lvYorumlar.
                    if (finalUzunBasmaIzinli || LoadCommentsTask.comments.get(posi).getMemberId() == SplashScreen.memberId) {
                        SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                        if (!SplashScreen.isConnected)
                            new NoConnectionDialog(context).show();
                        else
                            new DeleteCommentTask(context, LoadCommentsTask.comments.get(posi).getCommentId(),
                                    SplashScreen.feedPosts.get(position).getId(), posi, LoadCommentsTask.comments.get(posi).getContent()).execute();
                    }
                    // Returning true consumes the long press even when the user is not allowed to
                    // delete, so no normal click follows it.
                    return true;
                });

                //KAPAT BTN İŞLEVİ
                btnKapat.setOnClickListener(view13 -> commentsDialog.dismiss());
                //GÖNDER BTN İŞLEVİ
                btnGonder.setOnClickListener(view14 -> {
                    // Length is measured after trimming, but the untrimmed text is what gets
                    // posted. For example, "  hey  " trims to 3 characters and is rejected.
                    if (editYorum.getText().toString().trim().length() < 6)
                        Toast.makeText(context, context.getResources().getString(R.string.yorumKarakter), Toast.LENGTH_SHORT).show();
                    else {
                        SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                        if (!SplashScreen.isConnected)
                            new NoConnectionDialog(context).show();
                        else {
                            new CommentPoster(context, SplashScreen.feedPosts.get(position).getId(),
                                    editYorum.getText().toString(), SplashScreen.feedPosts.get(position), SplashScreen.feedPosts.get(position).getMemberId()).execute();
                            // The count is raised before the server answers. Rebinding shows the
                            // new number, and the dialog then closes.
                            SplashScreen.feedPosts.get(position).setCommentCount(SplashScreen.feedPosts.get(position).getCommentCount() + 1);
                            bindItem(position, vh, listener);
                            commentsDialog.dismiss();
                        }
                    }
                });

                // Comments are fetched only when online. LoadCommentsTask gets the list view and
                // the rLBos layout to fill.
                SplashScreen.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected)
                    new NoConnectionDialog(context).show();
                else {
                    new LoadCommentsTask(context, lvYorumlar, SplashScreen.feedPosts.get(position).getId(), rLBos).execute();
                }
                // The dialog is shown whether or not the load started.
                commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.beyaz)));
                commentsDialog.show();
            } else
                Toast.makeText(context, context.getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
        });
    }
}
