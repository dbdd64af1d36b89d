/*
 * Binds a list of Playlist posts to rows in three layouts (image, video and text) and wires each
 * row's actions: liking by button or by double tap on image rows, a likers dialog, a comments
 * dialog for posting and deleting comments, and a menu dialog. A like or a new comment changes the
 * item's fields at once and calls notifyDataSetChanged, while LikeTask, CommentPoster and the
 * other tasks receive the data for the network side. Rows share mutable adapter state: the holder
 * field points at the last bound or touched row, and one gesture detector field serves every image
 * row. Before each network task, connectivity is re-read into SplashScreen's static fields.
 */
package Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialogs.CommentMenuDialog;
import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import app.model.Playlist;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

public class PostAdapter2 extends BaseAdapter {
    /**
     * Serves as the Context for inflating, Glide and resources, and is the parent passed to every
     * task and dialog.
     */
    Profilim activity;
    /**
     * Holds the row most recently bound, or the image row last touched. getView and the gesture
     * callbacks overwrite it, so the listeners use the final rowHolder copy instead.
     */
    PostHolder holder;
    ArrayList<Playlist> items;
    /**
     * Each holds only the latest dialog opened, and that dialog's close button dismisses it
     * through this field.
     */
    Dialog likesDialog, commentsDialog;
    private View likesView;
    private View commentsView;
    /**
     * Replaced each time an image row is bound. Touch listeners on all image rows feed whichever
     * detector is current when the touch arrives.
     */
    GestureDetector gestureDetector;

    /**
     * Keeps the caller's list reference, so the setters called on items here change the same
     * objects the caller holds.
     */
    public PostAdapter2(Profilim activity, ArrayList<Playlist> items, ListView listView) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Playlist getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // The post type picks the row layout: 1 image, 2 video, 3 text.
        return getItem(i).getPostType();
    }

    /**
     * ListView requires every view type to be below this count, so 4 leaves room for post types 1
     * to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }




    /**
     * On first use this inflates a row for the post type. Every call then rebinds the shared text
     * and photo, the type-specific media and like state, and fresh click listeners that capture
     * this position.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Read once and used both to choose the layout to inflate and, further down, which media
        // and listeners to bind.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams layoutParams;
            if (viewType == 1) {
                rowView = mInflater.inflate(R.layout.satir_layout_gonderilerim, null);
                // Each layout gets its own holder, tagged on the row so recycling can find it
                // again.
                holder = new PostHolder();
                holder.usernameText = rowView.findViewById(R.id.txtUyeKullaniciAdi);
                holder.postImage = rowView.findViewById(R.id.imgGonderi);
                holder.profileImage = rowView.findViewById(R.id.imgProfil);
                holder.likesCountText = rowView.findViewById(R.id.txtBegeniSayisi);
                holder.commentsCountText = rowView.findViewById(R.id.txtYorumSayisi);
                holder.likeButton = rowView.findViewById(R.id.btnBegen);
                holder.commentButton = rowView.findViewById(R.id.btnYorum);
                holder.menuButton = rowView.findViewById(R.id.btnMenu);
                holder.rowLayout = rowView.findViewById(R.id.rLGonderi);
                // Only image rows bind the heart overlay.
                holder.heartText = rowView.findViewById(R.id.txtKalp);
                holder.captionText = rowView.findViewById(R.id.txtAciklama);
                holder.dateText = rowView.findViewById(R.id.txtTarih);
                holder.heartText.setTypeface(SplashScreen.faSolidFont);
                // Image rows are made square, screenWidth by screenWidth pixels. For example, a
                // screen 1080 pixels wide gives a 1080 by 1080 rLGonderi.
                layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                holder.rowLayout.setLayoutParams(layoutParams);
                rowView.setTag(holder);
            } else if (viewType == 2) {
                rowView = mInflater.inflate(R.layout.satir_layout_gonderilerimvideo, null);
                holder = new PostHolder();
                holder.usernameText = rowView.findViewById(R.id.txtUyeKullaniciAdi);
                holder.videoImage = rowView.findViewById(R.id.imgGonderi);
                holder.profileImage = rowView.findViewById(R.id.imgProfil);
                holder.likesCountText = rowView.findViewById(R.id.txtBegeniSayisi);
                holder.likeButton = rowView.findViewById(R.id.btnBegen);
                holder.commentButton = rowView.findViewById(R.id.btnYorum);
                holder.menuButton = rowView.findViewById(R.id.btnMenu);
                holder.commentsCountText = rowView.findViewById(R.id.txtYorumSayisi);
                holder.rowLayout = rowView.findViewById(R.id.rLGonderi);
                // Only video rows bind playButton and videoImage.
                holder.playButton = rowView.findViewById(R.id.btnOynat);
                holder.captionText = rowView.findViewById(R.id.txtAciklama);
                holder.dateText = rowView.findViewById(R.id.txtTarih);
                holder.playButton.setTypeface(SplashScreen.faRegularFont);
                layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                holder.rowLayout.setLayoutParams(layoutParams);
                rowView.setTag(holder);
            } else if (viewType == 3) {
                // Text rows keep the layout's own size for rLGonderi and also bind bodyText.
                rowView = mInflater.inflate(R.layout.satir_layout_gonderilerimmetin, null);
                holder = new PostHolder();
                holder.usernameText = rowView.findViewById(R.id.txtUyeKullaniciAdi);
                holder.postImage = rowView.findViewById(R.id.imgGonderi);
                holder.profileImage = rowView.findViewById(R.id.imgProfil);
                holder.likesCountText = rowView.findViewById(R.id.txtBegeniSayisi);
                holder.likeButton = rowView.findViewById(R.id.btnBegen);
                holder.commentButton = rowView.findViewById(R.id.btnYorum);
                holder.menuButton = rowView.findViewById(R.id.btnMenu);
                holder.commentsCountText = rowView.findViewById(R.id.txtYorumSayisi);
                holder.rowLayout = rowView.findViewById(R.id.rLGonderi);
                holder.bodyText = rowView.findViewById(R.id.txtMetin);
                holder.captionText = rowView.findViewById(R.id.txtAciklama);
                holder.dateText = rowView.findViewById(R.id.txtTarih);
                rowView.setTag(holder);
            }
            // Applied once per inflated row of any type. The like state code below may switch
            // likeButton to the regular font on each bind.
            holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            holder.menuButton.setTypeface(SplashScreen.faSolidFont);
            holder.commentButton.setTypeface(SplashScreen.faRegularFont);


        } else {
            // A recycled view comes back with the holder of its own view type in its tag.
            holder = (PostHolder) convertView.getTag();
        }
        // Set on every bind because a recycled holder may last have shown another position. The
        // gesture detector reads this value.
        holder.position = position;
        // Final copy for the listeners below, because the holder field may point at another row by
        // the time they run.
        final PostHolder rowHolder = holder;

        // getLikeCount is the like count, so a like count of 5 reads "5 kişi beğendi.". getCommentCount is shown
        // as the comment count.
        holder.likesCountText.setText(getItem(position).getLikeCount() + " kişi beğendi.");
        holder.commentsCountText.setText(String.valueOf(getItem(position).getCommentCount()));
        holder.captionText.setText(getItem(position).getDescription());
        holder.usernameText.setText(getItem(position).getUserName());
        holder.dateText.setText(getItem(position).getPostDate());
        Glide.with(activity).load(getItem(position).getProfilePhoto()).into(holder.profileImage);


        if (viewType == 1) {
            //Resimli Gönderiler
            RequestBuilder<Drawable> request;
            // The blur drawable shows until the post image arrives.
            request = Glide.with(activity).load(getItem(position).getPostUrl());
            request.apply(RequestOptions.placeholderOf(R.drawable.blur));
            request.into(holder.postImage);

            // Like id -1 and -2 are set locally right after a like or an unlike. Both leave the
            // button and the row disabled, -1 drawn as liked and -2 as not liked. Like id 0 is
            // enabled and not liked. Any other value is enabled and liked.
            if (getItem(position).getLikeId() == -1) {
                holder.likeButton.setEnabled(false);
                // Android skips a disabled view's OnTouchListener, so a disabled rowLayout stops
                // feeding double taps to the detector until a later bind enables it.
                holder.rowLayout.setEnabled(false);
                // renk1golge with the solid font draws the button as liked. koyutext with the
                // regular font draws it as not liked.
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                holder.heartText.setVisibility(View.VISIBLE);

                // The heart overlay and the post image fade on every bind while the like id stays
                // -1.
                Animation fadeinText = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.heartText.startAnimation(fadeinText);

                Animation buttonText = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.heartText.startAnimation(buttonText);

                Animation fadeout = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.postImage.startAnimation(fadeout);

                Animation fadein = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.postImage.startAnimation(fadein);

            } else {
                if (getItem(position).getLikeId() == -2) {
                    holder.likeButton.setEnabled(false);
                    holder.rowLayout.setEnabled(false);
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                } else {
                    holder.likeButton.setEnabled(true);
                    holder.rowLayout.setEnabled(true);
                    if (getItem(position).getLikeId() != 0) {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    } else {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }
            }
            // The post image's own double-tap hook. This listener toggles the like of the position
            // captured at bind time.
            holder.postImage.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    int pos = position;
                    // While a like or an unlike is pending (-1 or -2), a further double tap sends
                    // no second request.
                    if (getItem(pos).getLikeId() == -1 || getItem(pos).getLikeId() == -2) {
                        return true;
                    }
                    // Points the shared holder back at this row before using it.
                    holder = rowHolder;
                    holder.rowLayout.setEnabled(false);
                    // Like id 0 sends 1 (like) and any other like id sends 0 (unlike). LikeTask gets the
                    // like id read before it is overwritten, so it must be built before setLikeId.
                    if (getItem(pos).getLikeId() == 0) {
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton
                                , getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-1);
                        // The count moves locally at once. For example, like count 4 becomes 5 on a like
                        // and 3 on an unlike.
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    } else {
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-2);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }
                    // A rebind is needed so the new like id and count reach the button and its label.
                    notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // The touched row's holder and position are stored before the event goes to the
            // detector, and onDoubleTap reads them back from there.
            holder.rowLayout.setOnTouchListener((view, motionEvent) -> {
                holder = rowHolder;
                holder.position = position;
                // Returning the detector's result matters. Because onDown answers true, the
                // listener keeps receiving the rest of the gesture, and a double tap needs those
                // later events.
                return gestureDetector.onTouchEvent(motionEvent);
            });
            // Built after the touch listener and again for each image row bound. The listener
            // reads the field only when a touch arrives, so it always uses the newest detector.
            gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent event) {
                    // Answering true claims the gesture from its first touch.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    // Falls through to the default, so a long press does nothing here.
                    super.onLongPress(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    // The position comes from the holder the touch listener just set, because one
                    // detector serves all image rows. No -1 or -2 check is needed here, because
                    // the disabled rowLayout keeps those taps from arriving.
                    int pos = holder.position;
                    holder.rowLayout.setEnabled(false);
                    if (getItem(pos).getLikeId() == 0) {
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton
                                , getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-1);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    } else {
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-2);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }
                    notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    // Marks every event inside a double tap as handled.
                    return true;
                }

            });

        } else if (viewType == 2) {
            //Video Gönderileri
            RequestBuilder<Drawable> request;
            // Video rows show the image at getPostUrl with the same blur placeholder. The video
            // itself plays only in MediaDialog.
            request = Glide.with(activity).load(getItem(position).getPostUrl());
            request.apply(RequestOptions.placeholderOf(R.drawable.blur));
            request.into(holder.videoImage);
            // Same like id rules as image rows: -1 is disabled and liked, -2 is disabled and not
            // liked, 0 is enabled and not liked, anything else is enabled and liked.
            if (getItem(position).getLikeId() != -1) {
                if (getItem(position).getLikeId() == -2) {
                    holder.likeButton.setEnabled(false);
                    holder.rowLayout.setEnabled(false);
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                } else {
                    holder.likeButton.setEnabled(true);
                    holder.rowLayout.setEnabled(true);
                    if (getItem(position).getLikeId() != 0) {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    } else {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }
            } else {
                // Like id -1 means disabled and drawn as liked, as on image rows but without the
                // heart or fades.
                holder.likeButton.setEnabled(false);
                holder.rowLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            }
            // The dialog is opened with getVideoUrl of the post bound at this position.
            holder.playButton.setOnClickListener(v -> new MediaDialog(activity, getItem(position).getVideoUrl()).show());
        } else if (viewType == 3) {
            //Metin Gönderileri
            holder.bodyText.setText(getItem(position).getText());
            // Runs after setText, so web addresses in the new body text become tappable links.
            Linkify.addLinks(holder.bodyText, Linkify.WEB_URLS);
            // Text rows have no double tap, so these states only matter to likeButton.
            if (getItem(position).getLikeId() != -1) {
                if (getItem(position).getLikeId() == -2) {
                    holder.likeButton.setEnabled(false);
                    holder.rowLayout.setEnabled(false);
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                } else {
                    holder.likeButton.setEnabled(true);
                    holder.rowLayout.setEnabled(true);
                    if (getItem(position).getLikeId() != 0) {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    } else {
                        holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }
            } else {
                holder.likeButton.setEnabled(false);
                holder.rowLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            }
        }

        // Opens CommentMenuDialog with the post id, its list position, the constant 1 and the
        // comment setting.
        holder.menuButton.setOnClickListener(v -> {
            new CommentMenuDialog(activity, getItem(position).getId(), position, 1, getItem(position).getCommentSetting()).show();
        });
        // Same toggle as a double tap: like id 0 likes and anything else unlikes. The old like id goes
        // to LikeTask before it is replaced with -1 or -2.
        holder.likeButton.setOnClickListener(v -> {
            if (getItem(position).getLikeId() == 0) {
                new LikeTask(activity, getItem(position).getId(), 1, getItem(position).getLikeId(), getItem(position), rowHolder.likeButton, getItem(position).getOwnerId()).execute();
                getItem(position).setLikeId(-1);
                getItem(position).setLikeCount(getItem(position).getLikeCount() + 1);
            } else {
                new LikeTask(activity, getItem(position).getId(), 0, getItem(position).getLikeId(), getItem(position), rowHolder.likeButton, getItem(position).getOwnerId()).execute();
                getItem(position).setLikeId(-2);
                getItem(position).setLikeCount(getItem(position).getLikeCount() - 1);
            }
            // The rebind draws the new like id and count. With -1 or -2, this also disables the
            // button until the like id changes again.
            notifyDataSetChanged();
        });
        holder.likesCountText.setOnClickListener(v -> {
            // A post with zero likes opens nothing.
            if (getItem(position).getLikeCount() > 0) {
                // A fresh view and dialog are built on each tap, and the fields keep only the
                // latest ones.
                likesView = View.inflate(activity, R.layout.dialogbegenenler, null);
                likesDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                likesDialog.setContentView(likesView);
                // Full screen with no title bar. The white background is set just before show.
                likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = likesDialog.findViewById(R.id.txtTitle);
                TextView btnKapat = likesDialog.findViewById(R.id.btnKapat);
                ListView lvYorumlar = likesDialog.findViewById(R.id.lvBegenenler);
                btnKapat.setTypeface(SplashScreen.faSolidFont);
                btnKapat.setOnClickListener(v1 -> likesDialog.dismiss());
                // Re-read on each tap and stored in SplashScreen's static fields. A null active
                // network counts as offline.
                SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(activity).show();
                } else {
                    new LikersLoadTask(activity, lvYorumlar, getItem(position).getId()).execute();
                }
                likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                // Shown online or offline. When offline, no loader starts and nothing fills the
                // list.
                likesDialog.show();
            }
        });
        holder.commentButton.setOnClickListener(v -> {
            // Comment setting 0 opens the comments dialog. Any other value shows the yorumaKapali
            // string as a short toast instead.
            if (getItem(position).getCommentSetting() == 0) {
                commentsView = View.inflate(activity, R.layout.dialogyorumlar, null);
                commentsDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentsDialog.setContentView(commentsView);
                commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = commentsDialog.findViewById(R.id.txtTitle);
                TextView btnKapat = commentsDialog.findViewById(R.id.btnKapat);
                ListView lvYorumlar = commentsDialog.findViewById(R.id.lvYorumlar);
                EditText editYorum = commentsDialog.findViewById(R.id.editYorum);
                TextView btnGonder = commentsDialog.findViewById(R.id.btnGonder);
                // rLBos is handed to LoadCommentsTask together with the list.
                RelativeLayout rLBos = commentsDialog.findViewById(R.id.rLBos);
                TextView txtBos = commentsDialog.findViewById(R.id.txtBos);
                btnGonder.setTypeface(SplashScreen.faSolidFont);
                btnKapat.setTypeface(SplashScreen.faSolidFont);
                // Computed once when the dialog opens. When getOwnerId matches memberId, every
                // comment can be long-pressed for deletion.
                boolean state = getItem(position).getOwnerId() == SplashScreen.memberId;

                lvYorumlar.setOnItemLongClickListener((adapterView, view, position1, id) -> {
                    // Otherwise only comments whose getMemberId matches memberId qualify. position1
                    // indexes LoadCommentsTask.comments, so that list must stay in the same order
                    // as the dialog's list.
                    if (state || LoadCommentsTask.comments.get(position1).getMemberId() == SplashScreen.memberId) {
                        // Deletion also needs a live connection, checked at the moment of the long
                        // press.
                        SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                        if (!SplashScreen.isConnected) {
                            new NoConnectionDialog(activity).show();
                        } else {
                            // The task gets the comment id, the post id, the comment's index in
                            // the list and its content.
                            new DeleteCommentTask(activity, LoadCommentsTask.comments.get(position1).getCommentId(), getItem(position).getId(), position1
                                    , LoadCommentsTask.comments.get(position1).getContent()).execute();
                        }
                    }
                    // Always consumes the long press, even when the comment may not be deleted.
                    return true;
                });
                btnKapat.setOnClickListener(v1 -> commentsDialog.dismiss());
                btnGonder.setOnClickListener(v1 -> {
                    // Blank input, including input of spaces only, sends nothing and leaves the
                    // dialog open.
                    if (editYorum.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                    if (!SplashScreen.isConnected) {
                        new NoConnectionDialog(activity).show();
                    } else {
                        // The text is sent untrimmed, as typed. The comment count then rises
                        // locally, so 7 becomes 8, notifyDataSetChanged shows the new count in the
                        // row, and the dialog closes.
                        new CommentPoster(activity, getItem(position).getId(), editYorum.getText().toString(), getItem(position), getItem(position).getOwnerId()).execute();
                        getItem(position).setCommentCount(getItem(position).getCommentCount() + 1);
                        notifyDataSetChanged();
                        commentsDialog.dismiss();
                    }
                });
                // Comments load only when online. Offline, the dialog still opens and nothing
                // fills lvYorumlar.
                SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(activity).show();
                } else {
                    new LoadCommentsTask(activity, lvYorumlar, getItem(position).getId(), rLBos).execute();
                }
                // Set on every opening, since each dialog here is new.
                commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                commentsDialog.show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
            }
        });
        return rowView;
    }
}
