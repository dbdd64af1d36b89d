/*
 * Binds a list of Track posts to list rows: it inflates one of three layouts by post type and
 * fills it with user, date, like and comment data, with images loaded through Glide. Each row's
 * views sit in a PostViewHolder stored as the view's tag, while the holder and gestureDetector
 * fields are shared and overwritten on each bind. Like clicks and double taps change the Track's
 * like id and like count at once, start a LikeTask to send the change, and ask
 * DisaridanProfil.userListAdapter to redraw. Tapping the like count or comment button builds a
 * fresh full-screen dialog. That dialog loads likers or comments after a connectivity check whose
 * result is stored in SplashScreen's static fields.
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

import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;
import app.model.Track;
import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

/**
 * Binds Track items as feed rows. The view type comes from getPostType(): 1 is an image post, 2 a
 * video post, 3 a text post, and each type has its own layout.
 */
public class FeedAdapter extends BaseAdapter {

    /**
     * Post type value for image rows. The video and text types 2 and 3 are compared as bare
     * numbers below.
     */
    private final int TYPE_GET = 1;
    ArrayList<Track> items;
    DisaridanProfil activity;
    /**
     * Holder of the row most recently inflated or recycled. The touch and gesture handlers read
     * this field when they fire, not a copy taken at bind time, so its value depends on which row
     * was bound last.
     */
    PostViewHolder holder;
    /**
     * Content view of the latest comments dialog, replaced on every tap of a comment button.
     */
    private View commentsDialogView;
    /**
     * Content view of the latest likers dialog, replaced on every tap of a like count.
     */
    private View likesDialogView;
    /**
     * Each holds a new Dialog on every click of a like count or comment button. Each exit button
     * dismisses whatever the field holds when it is pressed.
     */
    Dialog commentsDialog, likesDialog;
    /**
     * Rebuilt on every bind of an image row, so each postLayout touch listener forwards its events
     * to the most recently created detector.
     */
    GestureDetector gestureDetector;

    /**
     * Keeps a reference to the given list, not a copy, so the adapter reads and changes the
     * caller's Track objects directly.
     */
    public FeedAdapter(DisaridanProfil context, ArrayList<Track> items, ListView listView) {
        activity = context;
        this.items = items;
    }

    @Override
    public Track getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the row's place in the list rather
        // than the Track in it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires getItemViewType to return a value from 0 to 3 here, so getPostType()
        // must stay in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the post type unchanged, so the list only hands back a recycled view that was
        // inflated for the same type.
        return items.get(position).getPostType();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);
        final View view;

        // A new row inflates the layout for its type and caches its views in a fresh holder that
        // is tagged onto the view for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (type == TYPE_GET)
            {
                view = inflater.inflate(R.layout.satir_layout_gonderilerim, null);

                holder = new PostViewHolder();
                holder.usernameText = view.findViewById(R.id.txtUyeKullaniciAdi);
                holder.postImage = view.findViewById(R.id.imgGonderi);
                holder.profileImage = view.findViewById(R.id.imgProfil);
                holder.likeCountText = view.findViewById(R.id.txtBegeniSayisi);
                holder.commentCountText = view.findViewById(R.id.txtYorumSayisi);
                holder.likeButton = view.findViewById(R.id.btnBegen);
                holder.commentButton = view.findViewById(R.id.btnYorum);
                holder.postLayout = view.findViewById(R.id.rLGonderi);
                holder.heartText = view.findViewById(R.id.txtKalp);
                holder.descriptionText = view.findViewById(R.id.txtAciklama);
                holder.dateText = view.findViewById(R.id.txtTarih);
                holder.heartText.setTypeface(SplashScreen.faSolidFont);
                // Makes the post area a square as wide as the screen. For example, a screenWidth
                // of 1080 gives 1080 by 1080.
                LinearLayout.LayoutParams relativeparams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                holder.postLayout.setLayoutParams(relativeparams);
                view.setTag(holder);
            }
            else if (type == 3)
            {
                // Text rows bind bodyText instead of descriptionText, and they get no heart text,
                // play button or square size here.
                view = inflater.inflate(R.layout.satir_layout_gonderilerimmetin, null);

                holder = new PostViewHolder();
                holder.usernameText = view.findViewById(R.id.txtUyeKullaniciAdi);
                holder.postImage = view.findViewById(R.id.imgGonderi);
                holder.profileImage = view.findViewById(R.id.imgProfil);
                holder.likeCountText = view.findViewById(R.id.txtBegeniSayisi);
                holder.likeButton = view.findViewById(R.id.btnBegen);
                holder.commentButton = view.findViewById(R.id.btnYorum);
                holder.commentCountText = view.findViewById(R.id.txtYorumSayisi);
                holder.postLayout = view.findViewById(R.id.rLGonderi);
                holder.bodyText = view.findViewById(R.id.txtMetin);
                holder.dateText = view.findViewById(R.id.txtTarih);
                view.setTag(holder);
            }
            else if (type == 2) {
                // Video rows put the image view into videoThumbnail rather than postImage and add
                // the play button with its own icon font.
                view = inflater.inflate(R.layout.satir_layout_gonderilerimvideo, null);

                holder = new PostViewHolder();
                holder.usernameText = view.findViewById(R.id.txtUyeKullaniciAdi);
                holder.videoThumbnail = view.findViewById(R.id.imgGonderi);
                holder.profileImage = view.findViewById(R.id.imgProfil);
                holder.likeCountText = view.findViewById(R.id.txtBegeniSayisi);
                holder.likeButton = view.findViewById(R.id.btnBegen);
                holder.commentButton = view.findViewById(R.id.btnYorum);
                holder.commentCountText = view.findViewById(R.id.txtYorumSayisi);
                holder.postLayout = view.findViewById(R.id.rLGonderi);
                holder.playButton = view.findViewById(R.id.btnOynat);
                holder.descriptionText = view.findViewById(R.id.txtAciklama);
                holder.dateText = view.findViewById(R.id.txtTarih);
                holder.playButton.setTypeface(SplashScreen.faRegularFont);
                LinearLayout.LayoutParams relativeparams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                holder.postLayout.setLayoutParams(relativeparams);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
            }
            // The shared icon fonts for the like and comment buttons are set once per inflated row
            // and are not set again on reuse.
            holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            holder.commentButton.setTypeface(SplashScreen.faRegularFont);
        }
        else {
            view = convertView;
            // A recycled view already carries the holder made when it was inflated, so no lookups
            // are repeated.
            holder = (PostViewHolder) view.getTag();
        }

        // Records which item this holder now shows. The image-row touch handler writes it again
        // when a touch arrives.
        holder.position = position;

        holder.usernameText.setText(getItem(position).getUserName());
        // getLikeCount() is the like count, for example 5 gives "5 kişi beğendi.". Liking or unliking
        // changes it by one before the server answers.
        holder.likeCountText.setText(getItem(position).getLikeCount() + " kişi beğendi.");
        // getCommentCount() holds the comment count, and posting a comment increments it.
        holder.commentCountText.setText(String.valueOf(getItem(position).getCommentCount()));
        holder.usernameText.setText(getItem(position).getUserName());
        holder.dateText.setText(getItem(position).getPostDate());

        // Glide loads the profile photo into the row. A recycled row gets the new request for its
        // new item.
        Glide.with(activity).load(getItem(position).getProfilePhoto()).into(holder.profileImage);

        // Like id -1: liked, -2: unliked in this session; both lock the like button
        if (type == TYPE_GET) {

            // Web addresses in the description become tappable links.
            holder.descriptionText.setText(getItem(position).getDescription());
            Linkify.addLinks(holder.descriptionText, Linkify.WEB_URLS);
            RequestBuilder<Drawable> requestBuilder;
            // The post image URL comes from getPostUrl(); the video thumbnail on type 2 uses the same
            // field.
            requestBuilder = Glide.with(activity).load(getItem(position).getPostUrl());
            // The blur drawable is shown until the post image arrives.
            requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.blur));
            requestBuilder.into(holder.postImage);

            // A value of -1 locks the row as liked in this session and plays the fade animations
            // on the heart and the image. A later startAnimation on the same view replaces the
            // animation started before it.
            if (getItem(position).getLikeId() == -1) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                holder.heartText.setVisibility(View.VISIBLE);
                Animation animation1;
                animation1 = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.heartText.startAnimation(animation1);
                Animation animation2;
                animation2 = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.heartText.startAnimation(animation2);
                Animation animation3;
                animation3 = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.postImage.startAnimation(animation3);
                Animation animation4;
                animation4 = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.postImage.startAnimation(animation4);

            }
            else if (getItem(position).getLikeId() == -2) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                holder.likeButton.setTypeface(SplashScreen.faRegularFont);
            }
            else {
                // States known from the server turn the button and the double-tap area back on. A
                // recycled row may have had them disabled by an earlier lock.
                holder.likeButton.setEnabled(true);
                holder.postLayout.setEnabled(true);
                // A like id of 0 means not liked and gets the outline icon. Any positive like id means
                // liked and gets the solid icon.
                if (getItem(position).getLikeId() == 0) {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }
                else {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }
            }

            // Ignores double taps on rows already locked at -1 or -2. It finds the row's own
            // holder through the view's tag rather than the shared field.
            holder.postImage.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    int pos = position;
                    if (getItem(pos).getLikeId() == -1 || getItem(pos).getLikeId() == -2) {
                        return true;
                    }
                    ((PostViewHolder) view.getTag()).postLayout.setEnabled(false);
                    if (getItem(pos).getLikeId() == 0) {
                        // The old like id is read for the task before setLikeId overwrites it with -1.
                        // Swapping these lines would pass -1 instead.
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), ((PostViewHolder) view.getTag()).likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-1);
                        // Example: like id 0 with 5 likes becomes -1 with 6 likes before the task
                        // finishes.
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    }
                    else {
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), ((PostViewHolder) view.getTag()).likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-2);
                        // Example: like id 42 with 6 likes becomes -2 with 5 likes, and the task
                        // was given 42.
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }
                    // Redraws so the row binds again into the locked -1 or -2 state and shows the
                    // new count.
                    DisaridanProfil.userListAdapter.notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });

            // Writes this row's position into holder.position before the shared detector sees the
            // event, because the detector's double tap reads the position from that field.
            holder.postLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.position = position;
                    return gestureDetector.onTouchEvent(event);
                }
            });

            // This detector is created after the listener above, which only reads the field when a
            // touch arrives. Rows locked at -1 or -2 have postLayout disabled, and a disabled view
            // does not call its touch listener, so this handler does no lock check of its own.
            gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    int pos = holder.position;
                    holder.postLayout.setEnabled(false);
                    if (getItem(pos).getLikeId() == 0) {
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-1);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    }
                    else {
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getOwnerId()).execute();
                        getItem(pos).setLikeId(-2);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }
                    DisaridanProfil.userListAdapter.notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Consumes every event that arrives inside a double tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press keeps the default behaviour and is not handled here.
                    super.onLongPress(e);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true for the down event makes the touch listener claim the
                    // gesture, so the later events of a tap reach the detector.
                    return true;
                }
            });
        }
        else if (type == 2) {
            // Video rows show a linked description and the thumbnail from getPostUrl().
            holder.descriptionText.setText(getItem(position).getDescription());
            Linkify.addLinks(holder.descriptionText, Linkify.WEB_URLS);
            RequestBuilder<Drawable> requestBuilder;
            requestBuilder = Glide.with(activity).load(getItem(position).getPostUrl());
            requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.blur));
            requestBuilder.into(holder.videoThumbnail);

            // Video rows follow the same like-id states as image rows, but without the heart
            // animation or a double-tap handler.
            if (getItem(position).getLikeId() == -1) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            }
            else if (getItem(position).getLikeId() == -2) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                holder.likeButton.setTypeface(SplashScreen.faRegularFont);
            }
            else {
                holder.likeButton.setEnabled(true);
                holder.postLayout.setEnabled(true);
                if (getItem(position).getLikeId() == 0) {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }
                else {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }
            }

            // Opens the media dialog with the item's getVideoUrl() value.
            holder.playButton.setOnClickListener(v -> new MediaDialog(activity, getItem(position).getVideoUrl()).show());
        }
        else if (type == 3) {
            // Text rows show the post text itself, with web links made tappable. They load no post
            // image.
            holder.bodyText.setText(getItem(position).getText());
            Linkify.addLinks(holder.bodyText, Linkify.WEB_URLS);

            // Text rows follow the same like-id states, so only the like button can send a like.
            if (getItem(position).getLikeId() == -1) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                holder.likeButton.setTypeface(SplashScreen.faSolidFont);
            }
            else if (getItem(position).getLikeId() == -2) {
                holder.likeButton.setEnabled(false);
                holder.postLayout.setEnabled(false);
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                holder.likeButton.setTypeface(SplashScreen.faRegularFont);
            }
            else {
                holder.likeButton.setEnabled(true);
                holder.postLayout.setEnabled(true);
                if (getItem(position).getLikeId() == 0) {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }
                else {
                    holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }
            }
        }

        // The button is enabled only when like id is neither -1 nor -2. So 0 sends a like (1) and any
        // positive like id sends an unlike (0), each followed by the session lock value.
        holder.likeButton.setOnClickListener(v -> {
            // Example: like id 0 with 5 likes sends action 1 to the task, then shows the locked
            // solid icon and "6 kişi beğendi." after the redraw.
            if (getItem(position).getLikeId() == 0) {
                // view.getTag() gives this row's own holder, so the task gets the button of the
                // row that was tapped and not the shared holder's.
                new LikeTask(activity, getItem(position).getId(), 1, getItem(position).getLikeId(), getItem(position), ((PostViewHolder) view.getTag()).likeButton, getItem(position).getOwnerId()).execute();
                getItem(position).setLikeId(-1);
                getItem(position).setLikeCount(getItem(position).getLikeCount() + 1);
            }
            else {
                new LikeTask(activity, getItem(position).getId(), 0, getItem(position).getLikeId(), getItem(position), ((PostViewHolder) view.getTag()).likeButton, getItem(position).getOwnerId()).execute();
                getItem(position).setLikeId(-2);
                getItem(position).setLikeCount(getItem(position).getLikeCount() - 1);
            }
            // The redraw re-enters getView, which finds the new -1 or -2 value and disables the
            // button.
            DisaridanProfil.userListAdapter.notifyDataSetChanged();
        });

        // Opens the likers list only when the count is above zero. A count of 0 makes the tap do
        // nothing.
        holder.likeCountText.setOnClickListener(clickedView -> {
            if (getItem(position).getLikeCount() > 0) {
                // A new dialog view and Dialog are built on every tap and stored in the shared
                // fields.
                likesDialogView = View.inflate(activity, R.layout.dialogbegenenler, null);
                likesDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                likesDialog.setContentView(likesDialogView);
                // Shows the dialog full screen, with the title bar already removed by the feature
                // request before setContentView.
                likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = likesDialog.findViewById(R.id.txtTitle);
                TextView btnExit = likesDialog.findViewById(R.id.btnKapat);
                ListView lvLikers = likesDialog.findViewById(R.id.lvBegenenler);
                btnExit.setTypeface(SplashScreen.faSolidFont);

                btnExit.setOnClickListener(v -> likesDialog.dismiss());

                // Rechecks the connection and stores the result in SplashScreen's static fields. A
                // null active network counts as offline.
                SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected) {
                    // When offline, the likers dialog still opens after the no-connection dialog,
                    // with nothing loaded into its list.
                    new NoConnectionDialog(activity).show();
                }
                else {
                    // Loads the likers of this post, found by its id, into lvLikers.
                    new LikersLoadTask(activity, lvLikers, getItem(position).getId()).execute();
                }

                // Gives the dialog window a white background just before it is shown.
                likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                likesDialog.show();
            }
        });

        holder.commentButton.setOnClickListener(clickedView -> {
            // Only a getCommentSetting() value of 0 opens the comment dialog. Any other value shows the
            // yorumaKapali toast.
            if (getItem(position).getCommentSetting() == 0) {
                commentsDialogView = View.inflate(activity, R.layout.dialogyorumlar, null);
                // The comments dialog is built fresh on each tap and replaces the Dialog held in
                // commentsDialog.
                commentsDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentsDialog.setContentView(commentsDialogView);
                commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                TextView txtTitle = commentsDialog.findViewById(R.id.txtTitle);
                TextView btnExit = commentsDialog.findViewById(R.id.btnKapat);
                ListView lvComments = commentsDialog.findViewById(R.id.lvYorumlar);
                EditText editComment = commentsDialog.findViewById(R.id.editYorum);
                TextView btnPost = commentsDialog.findViewById(R.id.btnGonder);
                RelativeLayout rLBos = commentsDialog.findViewById(R.id.rLBos);
                TextView txtEmpty = commentsDialog.findViewById(R.id.txtBos);

                btnPost.setTypeface(SplashScreen.faSolidFont);
                btnExit.setTypeface(SplashScreen.faSolidFont);

                // The post owner may delete any comment, others only their own
                final boolean isAuthor = getItem(position).getOwnerId() == SplashScreen.memberId;
                // pos indexes LoadCommentsTask.comments, so that static list must hold the rows
                // shown in lvComments, in the same order. Returning true consumes the long press
                // whether or not a delete is sent.
                lvComments.setOnItemLongClickListener((adapterView, v, pos, id) -> {
                    if (isAuthor || LoadCommentsTask.comments.get(pos).getMemberId() == SplashScreen.memberId) {
                        SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                        if (!SplashScreen.isConnected) {
                            new NoConnectionDialog(activity).show();
                        }
                        else {
                            // The delete task gets the comment id, the post id, the row index and
                            // the comment text.
                            new DeleteCommentTask(activity, LoadCommentsTask.comments.get(pos).getCommentId(), getItem(position).getId(), pos, LoadCommentsTask.comments.get(pos).getContent()).execute();
                        }
                    }
                    return true;
                });

                btnExit.setOnClickListener(v -> commentsDialog.dismiss());

                btnPost.setOnClickListener(v -> {
                    // Input of only whitespace, such as three spaces, is ignored. Any other input
                    // is posted without trimming.
                    if (editComment.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                    if (SplashScreen.isConnected == false) {
                        new NoConnectionDialog(activity).show();
                    }
                    else {
                        new CommentPoster(activity, getItem(position).getId(), editComment.getText().toString(), getItem(position), getItem(position).getOwnerId()).execute();
                        // Counts the comment at once, so 3 becomes 4, then redraws and closes the
                        // dialog without waiting for the server.
                        getItem(position).setCommentCount(getItem(position).getCommentCount() + 1);
                        DisaridanProfil.userListAdapter.notifyDataSetChanged();
                        commentsDialog.dismiss();
                    }
                });

                // The comment list is loaded each time the dialog opens, after the same
                // connectivity check used by the other actions.
                SplashScreen.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (SplashScreen.isConnected == false) {
                    new NoConnectionDialog(activity).show();
                }
                else {
                    // The task gets the list view, the post id and rLBos to fill in.
                    new LoadCommentsTask(activity, lvComments, getItem(position).getId(), rLBos).execute();
                }

                commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                commentsDialog.show();
            }
            else {
                // A comment setting other than 0 shows this toast and builds no dialog.
                Toast.makeText(activity, activity.getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
            }
        });

        // Returns the same view that was inflated or recycled above, now bound to this position.
        return view;
    }
}
