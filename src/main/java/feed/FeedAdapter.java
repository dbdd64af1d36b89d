package feed;

import Adapters.StringPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import app.model.Post;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.github.chrisbanes.photoview.PhotoView;

import app.dialogs.NoConnectionDialog;

import playback.manager.FeedHost;

import feed2.VideoListAdapter;
import feed2.VideoListHolder;

import izm.yazilim.paragraf.Akis;
import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.List;

import holders.ItemTag;

/**
 * Rows come from SplashScreen.feedPosts, but every bind also calls items.get(position), so items
 * must have an entry at every index of feedPosts, in the same order.
 */
public class FeedAdapter extends BaseAdapter {
    /**
     * Context for inflating, Glide loads, dialogs, toasts, the background tasks and starting
     * profile activities.
     */
    private final Akis activity;
    /**
     * Type 2 rows get their whole view from createView and bindItem on these entries. The other
     * row types still call refresh on the entry at the same index.
     */
    private final List<VideoListAdapter> items;
    /**
     * Passed only into bindItem for type 2 rows.
     */
    private final FeedHost host;
    /**
     * Holder of the row most recently bound or touched. Listeners read this field when they run,
     * not when they are created, so touch and double-tap handlers first set it back to their own
     * row's holder.
     */
    FeedViewHolder holder;
    /**
     * Replaced each time the like count is tapped, so the close button always dismisses the newest
     * likers dialog.
     */
    Dialog likesDialog;
    /**
     * Replaced each time the comment button opens comments. The close button and the send handler
     * dismiss whichever dialog is newest.
     */
    Dialog commentDialog;
    private View commentDialogView;
    private View likesDialogView;
    /**
     * One detector shared by every row and rebuilt on each bind of a type 1 or type 4 row. Any
     * row's touch listener therefore feeds the newest detector, which acts on holder.position as
     * set by that touch listener.
     */
    GestureDetector gestureDetector;
    /**
     * Only stores references. Views are built lazily in getView.
     */
    public FeedAdapter(FeedHost host, Akis context, List<VideoListAdapter> items) {
        this.host = host;
        this.activity = context;
        this.items = items;
    }

    /**
     * ListView keeps a separate recycle pool for each view type, so a recycled view is only handed
     * back for the same type. getItemViewType must stay in the range 0 to 4 for this count.
     */
    @Override
    public int getViewTypeCount() {
        // getView builds rows for types 1 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Read live from the shared post list on every call, so a post's type decides both
        // inflation and recycling.
        return SplashScreen.feedPosts.get(position).getPostType();
    }

    @Override
    public int getCount() {
        // Tracks the shared static list. Additions or removals appear after notifyDataSetChanged.
        return SplashScreen.feedPosts.size();
    }

    /**
     * Returns the live Post object, so setters called on it in the listeners change the shared
     * feed data directly.
     */
    @Override
    public Post getItem(int position) {
        return SplashScreen.feedPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell rows apart.
        return 0;
    }

    /**
     * Builds or recycles the view in two phases. The first phase inflates a layout and collects
     * its widgets into a holder, or takes them back from the tag; type 2 rows get their view from
     * the entry instead. The second phase binds the post at this position and replaces every
     * listener on the row. Listeners capture position, so a recycled view always acts on the post
     * it was last bound to.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Non-null only when ListView recycles a row of the same view type.
        View convertView = view;
        final int type = getItemViewType(position);
        // Stays null except for type 2 rows, and is returned in place of convertView for them at
        // the end.
        View videoConvertView = null;
        // Always null when the bind phase starts, so it is always fetched from items there.
        VideoListHolder videoItem = null;

        if (convertView == null) {
            // Each type inflates with a null parent, so the row's layout params are set by
            // ListView when the row is added.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Single-image row: the layout has a PhotoView for the post image and a heart overlay
            // that is shown after a like.
            if (type == 1) {
                convertView = inflater.inflate(R.layout.satir_layout_akis, null);
                this.holder = new FeedViewHolder();

                this.holder.username = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
                this.holder.image = (PhotoView) convertView.findViewById(R.id.imgGonderi);
                this.holder.profileImage = (ImageView) convertView.findViewById(R.id.imgProfil);
                this.holder.likeCount = (TextView) convertView.findViewById(R.id.txtBegeniSayisi);
                this.holder.likeButton = (TextView) convertView.findViewById(R.id.btnBegen);
                this.holder.commentButton = (TextView) convertView.findViewById(R.id.btnYorum);
                this.holder.commentCount = (TextView) convertView.findViewById(R.id.txtYorumSayisi);
                this.holder.postLayout = (RelativeLayout) convertView.findViewById(R.id.rLGonderi);
                this.holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.llUst);
                this.holder.heartView = (TextView) convertView.findViewById(R.id.txtKalp);
                this.holder.descriptionView = (TextView) convertView.findViewById(R.id.txtAciklama);
                this.holder.dateView = (TextView) convertView.findViewById(R.id.txtTarih);
                this.holder.titleView = (TextView) convertView.findViewById(R.id.txtUyeUnvan);
                // The heart and the buttons use icon typefaces held on SplashScreen. Solid marks a
                // liked state and regular marks an unliked one.
                this.holder.heartView.setTypeface(SplashScreen.faSolidFont);
                this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                this.holder.commentButton.setTypeface(SplashScreen.faRegularFont);
                // Width and height are both the screen width, so the post area is square. With a
                // screenWidth of 1080 the post area is 1080 by 1080 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SplashScreen.screenWidth,SplashScreen.screenWidth);
                this.holder.postLayout.setLayoutParams(params);

                // Stored so that a recycled view of this type gives back the same holder without
                // further findViewById calls.
                convertView.setTag(this.holder);
            }else if (type == 2) {
                // The entry builds the video row itself. convertView stays null in this branch and
                // is replaced by videoConvertView before returning.
                videoConvertView = items.get(position).createView(parent);
            }else if (type == 3) {
                // Text row: a separate layout with a text body and no image, pager or heart view.
                convertView = inflater.inflate(R.layout.satir_layout_akismetin, null);
                this.holder = new FeedViewHolder();
                this.holder.username = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
                this.holder.profileImage = (ImageView) convertView.findViewById(R.id.imgProfil);
                this.holder.likeCount = (TextView) convertView.findViewById(R.id.txtBegeniSayisi);
                this.holder.likeButton = (TextView) convertView.findViewById(R.id.btnBegen);
                this.holder.commentButton = (TextView) convertView.findViewById(R.id.btnYorum);
                this.holder.commentCount = (TextView) convertView.findViewById(R.id.txtYorumSayisi);
                this.holder.postLayout = (RelativeLayout) convertView.findViewById(R.id.rLGonderi);
                this.holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.llUst);
                this.holder.contentView = (TextView) convertView.findViewById(R.id.txtMetin);
                this.holder.dateView = (TextView) convertView.findViewById(R.id.txtTarih);
                this.holder.titleView = (TextView) convertView.findViewById(R.id.txtUyeUnvan);
                this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                this.holder.commentButton.setTypeface(SplashScreen.faRegularFont);

                convertView.setTag(this.holder);
            }else if (type == 4) {
                // Same layout as type 1, but the images are paged through viewPager. The PhotoView
                // is still looked up because its double-tap listener is set at bind.
                convertView = inflater.inflate(R.layout.satir_layout_akis, null);
                this.holder = new FeedViewHolder();

                this.holder.username = (TextView) convertView.findViewById(R.id.txtUyeKullaniciAdi);
                this.holder.image = (PhotoView) convertView.findViewById(R.id.imgGonderi);
                this.holder.profileImage = (ImageView) convertView.findViewById(R.id.imgProfil);
                this.holder.likeCount = (TextView) convertView.findViewById(R.id.txtBegeniSayisi);
                this.holder.likeButton = (TextView) convertView.findViewById(R.id.btnBegen);
                this.holder.commentButton = (TextView) convertView.findViewById(R.id.btnYorum);
                this.holder.commentCount = (TextView) convertView.findViewById(R.id.txtYorumSayisi);
                this.holder.postLayout = (RelativeLayout) convertView.findViewById(R.id.rLGonderi);
                this.holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.llUst);
                this.holder.descriptionView = (TextView) convertView.findViewById(R.id.txtAciklama);
                this.holder.dateView = (TextView) convertView.findViewById(R.id.txtTarih);
                this.holder.pager = (ViewPager) convertView.findViewById(R.id.viewPager);
                this.holder.titleView = (TextView) convertView.findViewById(R.id.txtUyeUnvan);
                this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                this.holder.commentButton.setTypeface(SplashScreen.faRegularFont);
                // Same square post area as for type 1 rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SplashScreen.screenWidth,SplashScreen.screenWidth);
                this.holder.postLayout.setLayoutParams(params);
                convertView.setTag(this.holder);
            }
        }else {
            // A recycled video row is reused as is. Its tag is cast to ItemTag during binding, so
            // the view from createView must carry an ItemTag as its tag.
            if (type == 2) {
                videoConvertView = convertView;
            }else {
                // Holder stored by setTag when this view was first inflated.
                this.holder = (FeedViewHolder) convertView.getTag();
            }
        }


        if (type == 2) {
            if (videoItem == null) {
                videoItem = items.get(position);
            }
            // Video rows are bound entirely by the entry, using the position, the view's ItemTag
            // and the host.
            videoItem.bindItem(position, (ItemTag)videoConvertView.getTag(), host);
        }else{
            if (videoItem == null) {
                videoItem = items.get(position);
            }
            // Non-video rows also give the entry the view and position before the post fields are
            // bound.
            videoItem.refresh(convertView, position);

            // Read by the shared gesture detector's onDoubleTap to find the post for this row.
            this.holder.position = position;
            // Final copy of this row's holder, captured by the listeners. The holder field itself
            // is overwritten by every later bind.
            final FeedViewHolder rowHolder = this.holder;

            this.holder.username.setText(getItem(position).getUserName());
            this.holder.titleView.setText(getItem(position).getMemberTitle());

            // A count of 3 shows "3 kişi beğendi.". A count of 0 or below shows the other text.
            if(getItem(position).getLikeCount() > 0) {
                this.holder.likeCount.setText(getItem(position).getLikeCount()+" kişi beğendi.");
            }else{
                this.holder.likeCount.setText("İlk beğenen sen ol.");
            }


            // The comment count shown is getCommentCount(), which is incremented locally when a comment
            // is posted.
            this.holder.commentCount.setText(String.valueOf(getItem(position).getCommentCount()));

            // The date string is shown exactly as stored on the post.
            this.holder.dateView.setText(getItem(position).getPostDate());

            // Loads asynchronously. Glide ties the request to the ImageView, so a recycled row's
            // previous load is replaced by this one.
            Glide.with(activity)
                    .load(getItem(position).getProfilePhoto())
                    .into(this.holder.profileImage);

            // Like state: 0 not liked, -1 liked here, -2 unliked here
            if (type == 1) {
                // Web addresses in the description become clickable links.
                this.holder.descriptionView.setText(getItem(position).getDescription());
                Linkify.addLinks(this.holder.descriptionView,Linkify.WEB_URLS);

                // Only one URL is shown: getImageIndex picks it from getImageUrls, so that index
                // must lie inside the array.
                RequestBuilder<Drawable> request = Glide.with(activity)
                        .load(getItem(position).getImageUrls()[getItem(position).getImageIndex()]);
                // The blur drawable is shown until the image has loaded.
                request.apply(RequestOptions.placeholderOf(R.drawable.blur));
                request.into(this.holder.image);
                // Turned back on at every bind, because the double-tap handler disables the image
                // after a like or unlike.
                this.holder.image.setEnabled(true);



            // Liked in this session: the like button and post area are disabled, so no second
            // change is possible until the like id changes. The heart is made visible and fade
            // animations run on the heart and the image on each bind in this state.
            if(getItem(position).getLikeId() == -1){
                this.holder.likeButton.setEnabled(false);
                this.holder.postLayout.setEnabled(false);
                this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                this.holder.heartView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.heartView.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.heartView.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                holder.image.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                holder.image.startAnimation(animation);
            }else if(getItem(position).getLikeId() == -2){
                this.holder.likeButton.setEnabled(false);
                this.holder.postLayout.setEnabled(false);
                this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
            }else{
                this.holder.likeButton.setEnabled(true);
                this.holder.postLayout.setEnabled(true);
                if(getItem(position).getLikeId() != 0) {
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }else {
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }
            }


            // Double tap on the image toggles the like for the position captured at this bind.
            this.holder.image.setOnDoubleTapListener(new OnDoubleTapListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Uses the captured bind position rather than holder.position.
                    int pos = position;
                    // A post already liked or unliked in this session ignores further double taps,
                    // so each post changes at most once until its like id is set to another value.
                    if (getItem(pos).getLikeId() == -1 || getItem(pos).getLikeId() == -2) {
                        return true;
                    }
                    // Restores this row's holder so that likeButton below belongs to the tapped
                    // row.
                    holder = rowHolder;
                    if (holder.image != null) {
                        // Blocks more image taps until the next bind turns the image back on.
                        holder.image.setEnabled(false);
                    }
                    if (getItem(pos).getLikeId() == 0) {

                        // LikeTask receives the like id before it is overwritten, so the
                        // request reflects the previous state.
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                        // The change is optimistic. For example, with a count of 4 and like id 0,
                        // LikeTask gets flag 1 and id 0, then the post becomes -1 with a count of
                        // 5. The next bind shows "5 kişi beğendi." and disables the buttons.
                        getItem(pos).setLikeId(-1);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    }else{
                        // A nonzero like id means the post is liked, so flag 0 is sent with that
                        // id. The post becomes -2 and its count drops by one, for example from 5
                        // to 4.
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                        getItem(pos).setLikeId(-2);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }

                    // Rebinds every visible row so the new like id and count are drawn right away.
                    notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Returning false leaves the remaining double-tap events to the PhotoView's
                    // default handling.
                    return false;
                }
            });
            // Sets the shared holder and its position to this row just before the event reaches
            // the shared detector.
            this.holder.postLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent ev) {
                    holder = rowHolder;
                    holder.position = position;
                    // The detector is the one built at the latest bind, which may belong to
                    // another row. It still acts on this row, because it reads holder.position as
                    // set just above.
                    return gestureDetector.onTouchEvent(ev);
                }
            });
            // The touch listener reads this field when a touch arrives, not now, so building the
            // detector after the listener is fine.
            gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Returning true for each event of a double tap keeps the whole gesture with
                    // this detector.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                // This handler has no -1/-2 guard. In those states postLayout is disabled at bind,
                // and a disabled view does not pass touches to its OnTouchListener, so the
                // detector does not see them.
                public boolean onDoubleTap(MotionEvent e) {
                    int pos = holder.position;
                    // Disabled at once so that a quick second double tap cannot send another
                    // request before the rebind.
                    holder.postLayout.setEnabled(false);
                    if (getItem(pos).getLikeId() == 0) {
                        // Same toggle as on the image: 0 sends a like and moves to -1 with count +
                        // 1; anything else sends an unlike and moves to -2 with count - 1.
                        new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                        getItem(pos).setLikeId(-1);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                    } else {
                        new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                        getItem(pos).setLikeId(-2);
                        getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                    }
                    notifyDataSetChanged();
                    return true;
                }

                // Returning true on the down event makes the touch listener consume the down, so
                // the rest of the gesture reaches the detector and double taps can be seen.
                public boolean onDown(MotionEvent event) {
                    return true;
                }

            });
            }else if (type == 3) {

                // The text row's body is taken from getText() and made clickable for web links.
                this.holder.contentView.setText(getItem(position).getText());
                // Text rows get no gesture listeners, so a like on them happens only through
                // likeButton.
                Linkify.addLinks(this.holder.contentView,Linkify.WEB_URLS);

                // Same like-state drawing as the image rows, but with no heart overlay and no
                // animation.
                if(getItem(position).getLikeId() == -1){
                    this.holder.likeButton.setEnabled(false);
                    this.holder.postLayout.setEnabled(false);
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }else if(getItem(position).getLikeId() == -2){
                    this.holder.likeButton.setEnabled(false);
                    this.holder.postLayout.setEnabled(false);
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }else{
                    this.holder.likeButton.setEnabled(true);
                    this.holder.postLayout.setEnabled(true);
                    if(getItem(position).getLikeId() != 0) {
                        this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    }else {
                        this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }

            }else if (type == 4) {

                // Web addresses in the description become clickable links, as on single-image
                // rows.
                this.holder.descriptionView.setText(getItem(position).getDescription());
                Linkify.addLinks(this.holder.descriptionView,Linkify.WEB_URLS);


                // A new pager adapter is set on every bind, so a recycled pager shows this post's
                // full URL array rather than the previous post's.
                this.holder.pager.setAdapter(new StringPagerAdapter(activity, getItem(position).getImageUrls()));

                // Same like-state drawing as the image rows, without the heart overlay or the
                // animations.
                if(getItem(position).getLikeId() == -1){
                    this.holder.likeButton.setEnabled(false);
                    this.holder.postLayout.setEnabled(false);
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                }else if(getItem(position).getLikeId() == -2){
                    this.holder.likeButton.setEnabled(false);
                    this.holder.postLayout.setEnabled(false);
                    this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                }else{
                    this.holder.likeButton.setEnabled(true);
                    this.holder.postLayout.setEnabled(true);
                    if(getItem(position).getLikeId() != 0) {
                        this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        this.holder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    }else {
                        this.holder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        this.holder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }


                // Image double tap for paged rows, with the same guard and toggle as for type 1
                // rows.
                this.holder.image.setOnDoubleTapListener(new OnDoubleTapListener() {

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
                        holder = rowHolder;
                        if (holder.image != null) {
                            holder.image.setEnabled(false);
                        }
                        // The like id is read once, before any change, and decides whether to
                        // like (1) or unlike (0).
                        int kalc = getItem(pos).getLikeId();
                        // The poster's member id passed to LikeTask is read from this reference.
                        Post item = getItem(pos);

                        if (kalc == 0) {
                            // Flag 1 with like id 0. Afterwards the post is set to -1 and its
                            // count goes up by one.
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, item.getMemberId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                        }else{


                            // Flag 0 with the current nonzero like id. Afterwards the post is set
                            // to -2 and its count goes down by one.
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, item.getMemberId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }

                        // Rebinds so the disabled, updated like state shows.
                        notifyDataSetChanged();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
                // Same touch routing as for type 1 rows: restore this row's holder and position,
                // then let the shared detector handle the event.
                this.holder.postLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent ev) {
                        holder = rowHolder;
                        holder.position = position;
                        return gestureDetector.onTouchEvent(ev);
                    }
                });
                // Rebuilt on each paged-row bind and shared with every other row's touch listener,
                // like the type 1 detector.
                gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return true;
                    }
                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }

                    public boolean onDoubleTap(MotionEvent e) {
                        // Post chosen through the holder position that the touch listener set just
                        // before this event.
                        int pos = holder.position;
                        holder.postLayout.setEnabled(false);
                        // Same toggle and optimistic update as the type 1 detector.
                        if (getItem(pos).getLikeId() == 0) {
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);
                        } else {
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), holder.likeButton, getItem(pos).getMemberId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }
                        notifyDataSetChanged();
                        return true;
                    }

                    // Claims the down event so that later taps in the gesture reach the detector.
                    public boolean onDown(MotionEvent event) {
                        return true;
                    }

                });

            }


            // A tap on the name opens a profile screen.
            this.holder.username.setOnClickListener(v -> {
                Intent git;
                // getMemberId() is the poster's member id. It equals SplashScreen.memberId for
                // the current user's own posts, which open Profilim without extras.
                if (getItem(position).getMemberId() != SplashScreen.memberId) {
                    // Other members' profiles get the member id, name, photo URL and the label
                    // "Akış" as extras.
                    git = new Intent(activity, DisaridanProfil.class);
                    git.putExtra("uyeId", getItem(position).getMemberId());
                    git.putExtra("uyeAdi", getItem(position).getUserName());
                    git.putExtra("uyeProfil", getItem(position).getProfilePhoto());
                    git.putExtra("hangiSayfa", "Akış");
                }else{
                    git = new Intent(activity, Profilim.class);
                }
                // CLEAR_TOP closes any activities above an existing instance of the target in the
                // task. NEW_TASK is added along with it.
                git.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                git.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(git);
            });


            // Same toggle as the double taps. This listener has no -1/-2 guard because the button
            // is disabled in those states, and a disabled view delivers no clicks.
            this.holder.likeButton.setOnClickListener(v -> {
                if (getItem(position).getLikeId() == 0) {
                    // The clicked view is this row's likeButton, passed to LikeTask as the
                    // TextView to update.
                    new LikeTask(activity, getItem(position).getId(), 1, getItem(position).getLikeId(), getItem(position), (TextView) v, getItem(position).getMemberId()).execute();
                    getItem(position).setLikeId(-1);
                    getItem(position).setLikeCount(getItem(position).getLikeCount() + 1);
                }else{
                    new LikeTask(activity, getItem(position).getId(), 0, getItem(position).getLikeId(), getItem(position), (TextView) v, getItem(position).getMemberId()).execute();
                    getItem(position).setLikeId(-2);
                    getItem(position).setLikeCount(getItem(position).getLikeCount() - 1);
                }
                notifyDataSetChanged();
            });


            // The likers dialog opens only when the post's count is above zero. At zero the tap
            // does nothing.
            this.holder.likeCount.setOnClickListener(v -> {

                if (getItem(position).getLikeCount() > 0) {
                    // A fresh view and dialog are built on every tap.
                    likesDialogView = View.inflate(activity, R.layout.dialogbegenenler, null);
                    likesDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                    likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    likesDialog.setContentView(likesDialogView);
                    // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
                    likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    TextView txtTitle = (TextView) likesDialog.findViewById(R.id.txtTitle);
                    TextView btnBack = (TextView) likesDialog.findViewById(R.id.btnKapat);
                    ListView lvLikes = (ListView) likesDialog.findViewById(R.id.lvBegenenler);

                    btnBack.setTypeface(SplashScreen.faSolidFont);

                    // Dismisses this dialog by reading the field when tapped, which by then holds
                    // the newest likers dialog.
                    btnBack.setOnClickListener(v1 -> likesDialog.dismiss());
                    // Connectivity is checked again before each request. isConnected is true only
                    // when an active network exists and is connected or connecting.
                    SplashScreen.connectivityManager = (ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null
                            && SplashScreen.networkInfo.isConnectedOrConnecting();

                    // When offline, NoConnectionDialog is shown and nothing is loaded, but the
                    // likers dialog below still opens.
                    if (!SplashScreen.isConnected) {
                        NoConnectionDialog cd = new NoConnectionDialog(activity);
                        cd.show();
                    } else {
                        // Fills lvLikes with the likers of this post, looked up by post id.
                        new LikersLoadTask(activity, lvLikes, getItem(position).getId()).execute();
                    }
                    // The background is set to the beyaz colour before the dialog is shown.
                    likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                    likesDialog.show();
                }
            });


            this.holder.commentButton.setOnClickListener(v -> {
                // Comments open only when getCommentSetting() is 0. Any other value shows the yorumaKapali
                // message.
                if (getItem(position).getCommentSetting() == 0) {
                    // Like the likers dialog, a new view and dialog are built on each tap.
                    commentDialogView = View.inflate(activity, R.layout.dialogyorumlar, null);
                    commentDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                    commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commentDialog.setContentView(commentDialogView);
                    commentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);


                    TextView txtTitle = (TextView) commentDialog.findViewById(R.id.txtTitle);
                    TextView btnBack = (TextView) commentDialog.findViewById(R.id.btnKapat);
                    ListView lvComments = (ListView) commentDialog.findViewById(R.id.lvYorumlar);
                    EditText editComment = (EditText) commentDialog.findViewById(R.id.editYorum);
                    TextView btnSend = (TextView) commentDialog.findViewById(R.id.btnGonder);
                    RelativeLayout rLBos = (RelativeLayout) commentDialog.findViewById(R.id.rLBos);
                    TextView txtBos = (TextView) commentDialog.findViewById(R.id.txtBos);

                    // Both icon buttons use the solid icon typeface.
                    btnSend.setTypeface(SplashScreen.faSolidFont);
                    btnBack.setTypeface(SplashScreen.faSolidFont);

                    // The post's owner may delete any comment, others only their own
                    boolean delete;

                    // True when the current member owns the post. This decides the first half of
                    // the long-press test below.
                    delete = getItem(position).getMemberId() == SplashScreen.memberId;

                    // Long-pressing a comment offers deletion only when the test below passes.
                    // Other long presses are consumed and do nothing.
                    lvComments.setOnItemLongClickListener((listView, itemView, position1, viewId) -> {
                        // Rows map by index to the static LoadCommentsTask.comments, so that list
                        // must match what lvComments shows. A comment whose getMemberId() equals the
                        // current user's id is treated as the user's own.
                        if (delete || LoadCommentsTask.comments.get(position1).getMemberId() == SplashScreen.memberId) {
                            SplashScreen.connectivityManager = (ConnectivityManager) activity
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                            SplashScreen.isConnected = SplashScreen.networkInfo != null
                                    && SplashScreen.networkInfo.isConnectedOrConnecting();
                            if (!SplashScreen.isConnected) {
                                NoConnectionDialog cd = new NoConnectionDialog(activity);
                                cd.show();
                            } else {
                                // DeleteCommentTask receives the comment id, the post id, the list
                                // index and the comment text.
                                new DeleteCommentTask(activity, LoadCommentsTask.comments.get(position1).getCommentId(),
                                        getItem(position).getId(), position1,
                                        LoadCommentsTask.comments.get(position1).getContent()).execute();
                            }
                        }


                        // Returning true consumes the long press, so no item click follows it.
                        return true;
                    });

                    // Dismisses through the field, which holds the newest comment dialog when
                    // tapped.
                    btnBack.setOnClickListener(v1 -> commentDialog.dismiss());
                    btnSend.setOnClickListener(v12 -> {
                        // The length is measured after trimming. For example, "  hello " trims to
                        // 5 characters and shows the yorumKarakter toast, while "hello!" has 6 and
                        // is sent.
                        if (editComment.getText().toString().trim().length() >= 6) {
                            SplashScreen.connectivityManager = (ConnectivityManager) activity
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                            SplashScreen.isConnected = SplashScreen.networkInfo != null
                                    && SplashScreen.networkInfo.isConnectedOrConnecting();
                            if (!SplashScreen.isConnected) {
                                NoConnectionDialog cd = new NoConnectionDialog(activity);
                                cd.show();
                            } else {
                                // The text is sent as typed, without trimming.
                                new CommentPoster(activity, getItem(position).getId(), editComment.getText().toString(),
                                        getItem(position), getItem(position).getMemberId()).execute();

                                // The count goes up before the post request finishes. The rebind
                                // then shows it, and the dialog closes without waiting for a
                                // result.
                                getItem(position).setCommentCount(getItem(position).getCommentCount() + 1);
                                notifyDataSetChanged();
                                commentDialog.dismiss();
                            }
                        } else {
                            // Shown for any comment of fewer than 6 characters after trimming,
                            // including an empty one.
                            Toast.makeText(activity, activity.getResources().getString(R.string.yorumKarakter),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Connectivity is checked again before the comments are loaded.
                    SplashScreen.connectivityManager = (ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null
                            && SplashScreen.networkInfo.isConnectedOrConnecting();

                    // When offline, NoConnectionDialog is shown and the comment list stays
                    // unloaded, but the comment dialog still opens.
                    if (!SplashScreen.isConnected) {
                        NoConnectionDialog cd = new NoConnectionDialog(activity);
                        cd.show();
                    } else {
                        // LoadCommentsTask fills lvComments for this post and also receives rLBos.
                        new LoadCommentsTask(activity, lvComments, getItem(position).getId(), rLBos).execute();
                    }
                    commentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                    // Shown after the load has started, so the list may fill in while the dialog
                    // is already visible.
                    commentDialog.show();
                }else{
                    // Shown for any comment setting other than 0.
                    Toast.makeText(activity, activity.getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // For video rows the view built or recycled by the entry is returned, not an inflated
        // layout.
        if (type == 2) {
            convertView = videoConvertView;
        }
        // For types 1, 3 and 4 this is the inflated or recycled row with its holder in the tag.
        return convertView;
    }
}
