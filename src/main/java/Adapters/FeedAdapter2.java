/*
 * Turns a list of Track objects into ListView rows for a viewed profile. The entry at index 0
 * becomes a header with post, follower and following counts and a follow button, and each later
 * entry becomes a photo, video, text or image-slider post chosen by its post type (1 to 4).
 * getView inflates a layout the first time a row of a type is needed, keeps its child views in a
 * holder stored as the view's tag, and rebinds that holder whenever the view is recycled. Taps
 * start tasks such as LikeTask, FollowActionTask, LikersLoadTask, LoadCommentsTask, CommentPoster
 * and DeleteCommentTask, while like and comment counts change on the Track at once and
 * ForeignProfileLoader.adapter is asked to redraw. State is shared through the holder fields, the
 * gesture detector field and static fields of DisaridanProfil, ForeignProfileLoader, SplashScreen
 * and LoadCommentsTask.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import app.model.Track;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.FollowActionTask;
import app.task.ForeignProfileLoader;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.DisaridanProfil;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.util.ArrayList;

/**
 * Adapter for another user's profile page. Position 0 is the profile header, and later positions
 * are posts laid out by Track.getPostType().
 */
public class FeedAdapter2 extends BaseAdapter {

    /**Kullanılan değişkenler ve nesneler.*/
    PostHolder postHolder;
    /**
     * profileHolder and postHolder (declared just above) hold the holder of the row that getView
     * is binding at the moment. Each call overwrites them, so a listener that reads these fields
     * instead of a captured local sees whichever holder was stored last when it runs.
     */
    ProfileHolder profileHolder;
    /**
     * The hosting profile activity. It is the Context for inflating, resources, Glide requests,
     * dialogs and tasks, and its showTab switches the profile tabs from the header.
     */
    DisaridanProfil activity;
    /**
     * The backing list, kept by reference. The entry at index 0 stands for the header row, and
     * Track objects are changed in place when likes or comments are toggled, so the next bind
     * shows the new values.
     */
    ArrayList<Track> items;
    /**
     * Recreated on each bind of a photo (type 1) or slider (type 4) row. The postLayout touch
     * listeners read this field when a touch arrives, so they feed the detector built by the most
     * recent such bind.
     */
    GestureDetector gestureDetector;
    /**
     * Counts shown verbatim in the header row. They are strings, so no formatting or arithmetic is
     * done on them here.
     */
    String graphCount, followersCount, followingCount;
    /**
     * Root views of the likers and comments dialogs. Each tap that opens one of these dialogs
     * inflates a new view into the matching field.
     */
    private View commentView, likesView;
    /**
     * The most recently opened dialog of each kind. Their close buttons and the comment send
     * action dismiss through these fields, so they act on the newest dialog.
     */
    Dialog commentDialog, likesDialog;

    /**Adaptörümüzün ihtiyaç duyduğu parametreler.
     * @param activity DisaridanProfil activity'sini almak için.
     * @param items feed item listesini erişebilmek için.
     * @param lv listview'ımız.
     * @param graphCount grafını paylaştığı gönderi sayısını almak için.
     * @param followersCount ilgili sayfada ki kişiyi takip edenleri almak için.
     * @param followingCount ilgili sayfada ki kişinin takip ettiklerini almak için.*/
    public FeedAdapter2(DisaridanProfil activity, final ArrayList<Track> items, final ListView lv, String graphCount, String followersCount, String followingCount) {
        // Only references are stored and the list is not copied. The Track changes made by the
        // click handlers below are therefore seen through getItem.
        this.activity = activity;
        this.items = items;
        this.graphCount = graphCount;
        this.followersCount = followersCount;
        this.followingCount = followingCount;
    }

    /**@param position istenilen verilerin konumu.
     @return verilen position değerine eş değer olan nesneye dönüş yapıyoruz.*/
    public Track getItem(int position) {
        // A plain index into items, so position 0 returns the header entry. An index outside 0 to
        // size minus one throws IndexOutOfBoundsException from ArrayList.
        return items.get(position);
    }

    /**@return adaptörde ki item sayısını veriyoruz.*/
    public int getCount() {
        // The header is one of the items, so a list holding the header entry and 3 posts yields 4
        // rows.
        return items.size();
    }

    /**@param position bulunulan pozisyon.
     @return bulunulan pozisyonu dönüyoruz.*/
    public long getItemId(int position) {
        // The id is the row index, so a row's id changes if entries are inserted or removed before
        // it.
        return position;
    }

    /**@return adaptörde yer alan item tipi sayısı.*/
    public int getViewTypeCount() {
        // The view type of every item must be below this count. getView handles Track.getPostType()
        // values 0 to 4.
        return 5;
    }

    /**@param position bulunulan position.
     @return bulunulan position'daki nesnenin type'ını veriyoruz (resim, video vb).*/
    public int getItemViewType(int position) {
        // ListView uses this value to hand getView a convertView inflated for the same type, which
        // lets the reuse branch cast the tag without checking. The entry at index 0 is expected to
        // report type 0, because binding below picks the header by position rather than by type.
        return items.get(position).getPostType();
    }

    /**@param position hangi pozisyonda oldugumuz.
     @param convertView hangi view'da oldugumuz.
     @param parent üst görünüm. */
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {

        /**Get view type.
         * 0 --> profil layout
         * 1 --> feed layout normal
         * 2 --> video layout normal
         * 3 --> text layout normal
         * 4 --> slider layout normal*/
        int type = getItemViewType(position);

        /**Eğer layout daha önce oluşturulmamışsa.*/
        if (convertView == null) {
            // Reached once per new row view of a type. Later calls with a recycled convertView
            // skip inflation and all the findViewById lookups.
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                /**Profil kısmı (position 0)*/
                case 0:
                    // Header layout. Its child views are looked up once here and kept in a new
                    // ProfileHolder.
                    convertView = inflater.inflate(
                            R.layout.satir_layout_disaridanprofil, null);
                    // A fresh holder per inflated header, so each header view keeps its own
                    // references.
                    profileHolder = new ProfileHolder();
                    profileHolder.userNameText = (TextView) convertView
                            .findViewById(R.id.txtUyeKullaniciAdi);
                    profileHolder.profileImage = (ImageView) convertView
                            .findViewById(R.id.imgProfil);
                    profileHolder.graphText = (TextView) convertView
                            .findViewById(R.id.txtGraf);
                    profileHolder.graphCountText = (TextView) convertView
                            .findViewById(R.id.txtGrafSayi);
                    profileHolder.followingText = (TextView) convertView
                            .findViewById(R.id.txtTakipEdilen);
                    profileHolder.followingCountText = (TextView) convertView
                            .findViewById(R.id.txtTakipEdilenSayi);
                    profileHolder.followersText = (TextView) convertView
                            .findViewById(R.id.txtTakipci);
                    profileHolder.followersCountText = (TextView) convertView
                            .findViewById(R.id.txtTakipciSayi);
                    profileHolder.oneText = (TextView) convertView
                            .findViewById(R.id.txtTek);
                    profileHolder.twoText = (TextView) convertView
                            .findViewById(R.id.txtCift);
                    profileHolder.taggedText = (TextView) convertView
                            .findViewById(R.id.txtEtiketlendiklerim);
                    profileHolder.followButton= (Button) convertView
                            .findViewById(R.id.btnTakip);
                    // Fonts are set at inflation rather than at bind time because they do not vary
                    // between rows.
                    profileHolder.oneText.setTypeface(SplashScreen.faSolidFont);
                    profileHolder.twoText.setTypeface(SplashScreen.faSolidFont);
                    profileHolder.taggedText.setTypeface(SplashScreen.faSolidFont);
                    // Storing the holder as the tag is what the reuse branch below reads back.
                    convertView.setTag(profileHolder);
                    break;
                /**Fotoğraf kısmı (position 1+)*/
                case 1:
                    convertView = inflater.inflate(
                            R.layout.satir_layout_akis, null);
                    // Photo row. It uses a PhotoView for the image, plus heartText, which is
                    // looked up and animated only for this type.
                    postHolder = new PostHolder();
                    postHolder.userNameText = (TextView) convertView
                            .findViewById(R.id.txtUyeKullaniciAdi);
                    postHolder.photoView = (PhotoView) convertView
                            .findViewById(R.id.imgGonderi);
                    postHolder.profileImage = (ImageView) convertView
                            .findViewById(R.id.imgProfil);
                    postHolder.likeCountText = (TextView) convertView
                            .findViewById(R.id.txtBegeniSayisi);
                    postHolder.commentCountText = (TextView) convertView
                            .findViewById(R.id.txtYorumSayisi);
                    postHolder.likeButton = (TextView) convertView
                            .findViewById(R.id.btnBegen);
                    postHolder.commentButton = (TextView) convertView
                            .findViewById(R.id.btnYorum);
                    postHolder.postLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rLGonderi);
                    postHolder.heartText = (TextView) convertView
                            .findViewById(R.id.txtKalp);
                    postHolder.descriptionText = (TextView) convertView
                            .findViewById(R.id.txtAciklama);
                    postHolder.dateText = (TextView) convertView
                            .findViewById(R.id.txtTarih);

                    /**Bazı ayarlamalar.*/
                    postHolder.heartText.setTypeface(SplashScreen.faSolidFont);
                    // Name and profile picture are hidden in photo rows, although the bind below
                    // still sets their text and image.
                    postHolder.userNameText.setVisibility(View.GONE);
                    postHolder.profileImage.setVisibility(View.GONE);
                    // Makes the post area a square with sides equal to the screen width; on a
                    // screen 1080 pixels wide it is 1080 by 1080. These are LinearLayout params,
                    // so the parent of rLGonderi is expected to be a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                    postHolder.postLayout.setLayoutParams(params);
                    convertView.setTag(postHolder);
                    break;
                /**Video kısmı (position 1+)*/
                case 2:
                    convertView = inflater.inflate(
                            R.layout.satir_layout_akisvideo, null);
                    // Video row. The image view shows a still and playButton opens the video.
                    // There is no PhotoView, so the double-tap like is not wired for this type.
                    postHolder = new PostHolder();
                    postHolder.userNameText = (TextView) convertView
                            .findViewById(R.id.txtUyeKullaniciAdi);
                    postHolder.videoImage = (ImageView) convertView
                            .findViewById(R.id.imgGonderi);
                    postHolder.profileImage = (ImageView) convertView
                            .findViewById(R.id.imgProfil);
                    postHolder.likeCountText = (TextView) convertView
                            .findViewById(R.id.txtBegeniSayisi);
                    postHolder.likeButton = (TextView) convertView
                            .findViewById(R.id.btnBegen);
                    postHolder.commentButton = (TextView) convertView
                            .findViewById(R.id.btnYorum);
                    postHolder.commentCountText = (TextView) convertView
                            .findViewById(R.id.txtYorumSayisi);
                    postHolder.postLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rLGonderi);
                    postHolder.playButton = (TextView) convertView
                            .findViewById(R.id.btnOynat);
                    postHolder.descriptionText = (TextView) convertView
                            .findViewById(R.id.txtAciklama);
                    postHolder.dateText = (TextView) convertView
                            .findViewById(R.id.txtTarih);
                    // playButton uses the regular font from SplashScreen. After the switch,
                    // likeButton and commentButton get the same font.
                    postHolder.playButton.setTypeface(SplashScreen.faRegularFont);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                    postHolder.postLayout.setLayoutParams(params2);
                    convertView.setTag(postHolder);
                    break;
                /**Text kısmı (position 1+)*/
                case 3:
                    convertView = inflater.inflate(
                            R.layout.satir_layout_akismetin, null);
                    // Text row. textContentText holds the post text. Unlike photo, video and
                    // slider rows, no square size is forced on postLayout, and descriptionText is
                    // not looked up.
                    postHolder = new PostHolder();
                    postHolder.userNameText = (TextView) convertView
                            .findViewById(R.id.txtUyeKullaniciAdi);
                    postHolder.photoView = (PhotoView) convertView
                            .findViewById(R.id.imgGonderi);
                    postHolder.profileImage = (ImageView) convertView
                            .findViewById(R.id.imgProfil);
                    postHolder.likeCountText = (TextView) convertView
                            .findViewById(R.id.txtBegeniSayisi);
                    postHolder.likeButton = (TextView) convertView
                            .findViewById(R.id.btnBegen);
                    postHolder.commentButton = (TextView) convertView
                            .findViewById(R.id.btnYorum);
                    postHolder.commentCountText = (TextView) convertView
                            .findViewById(R.id.txtYorumSayisi);
                    postHolder.postLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rLGonderi);
                    postHolder.textContentText = (TextView) convertView
                            .findViewById(R.id.txtMetin);
                    postHolder.dateText = (TextView) convertView
                            .findViewById(R.id.txtTarih);
                    convertView.setTag(postHolder);
                    break;
                /**Slider kısmı (position 1+)*/
                case 4:
                    // The slider row reuses the photo row layout but also looks up viewPager.
                    // heartText is not looked up, so the type 4 bind never touches it.
                    convertView = inflater.inflate(
                            R.layout.satir_layout_akis, null);
                    postHolder = new PostHolder();
                    postHolder.userNameText = (TextView) convertView
                            .findViewById(R.id.txtUyeKullaniciAdi);
                    postHolder.photoView = (PhotoView) convertView
                            .findViewById(R.id.imgGonderi);
                    postHolder.profileImage = (ImageView) convertView
                            .findViewById(R.id.imgProfil);
                    postHolder.likeCountText = (TextView) convertView
                            .findViewById(R.id.txtBegeniSayisi);
                    postHolder.commentCountText = (TextView) convertView
                            .findViewById(R.id.txtYorumSayisi);
                    postHolder.likeButton = (TextView) convertView
                            .findViewById(R.id.btnBegen);
                    postHolder.commentButton = (TextView) convertView
                            .findViewById(R.id.btnYorum);
                    postHolder.postLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rLGonderi);
                    postHolder.descriptionText = (TextView) convertView
                            .findViewById(R.id.txtAciklama);
                    postHolder.viewPager = (ViewPager) convertView
                            .findViewById(R.id.viewPager);
                    postHolder.dateText = (TextView) convertView
                            .findViewById(R.id.txtTarih);
                    // Same square sizing as the photo row.
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
                    postHolder.postLayout.setLayoutParams(params3);
                    convertView.setTag(postHolder);
                    break;
            }
            // Runs for each newly inflated row of type 1 to 4. postHolder at this point is the
            // holder just created in the switch.
            if (type != 0) {
                postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);
                postHolder.commentButton.setTypeface(SplashScreen.faRegularFont);
            }

        /**Zaten oluşturulmuşsa.*/
        } else {
            // Reuse: ListView supplies a view of this position's type, so the tag is a
            // ProfileHolder at position 0 and a PostHolder elsewhere. The casts depend on that.
            final Object holder = convertView.getTag();
            if (position == 0) {
                profileHolder = (ProfileHolder) holder;
            } else {
                postHolder = (PostHolder) holder;
            }
        }

        /**Düzen oluşturuldu.
         * Gelen belirli bir konum ise.*/
        if (position == 0) {
            // Header bind. Counts and name come from the constructor and static DisaridanProfil
            // fields, not from the Track at index 0.
            profileHolder.graphCountText.setText(graphCount);
            profileHolder.followersCountText.setText(followersCount);
            profileHolder.followingCountText.setText(followingCount);
            // Enabled first, so a button disabled by an earlier follow tap works again after a
            // rebind. The -9 branch below then disables it again.
            profileHolder.followButton.setEnabled(true);
            profileHolder.userNameText.setText(DisaridanProfil.userName);
            Glide.with(activity)
                    .load(DisaridanProfil.profilePicture)
                    .into(profileHolder.profileImage);

            /**Eğer takip etmiyorsa.*/
            if (ForeignProfileLoader.followState == 0){
                // followState 0 shows the follow label with the first background.
                profileHolder.followButton.setText(activity.getResources().getString(R.string.btnTakipEtYazi));
                profileHolder.followButton.setBackgroundResource(R.drawable.takipbuton1);
                /**Takip isteği gönderilmişse.*/
            }else if (ForeignProfileLoader.followState == -9){
                profileHolder.followButton.setText(activity.getResources().getString(R.string.btnTakipIstegiGonderildi));
                profileHolder.followButton.setBackgroundResource(R.drawable.takipbuton2);
                // A disabled button fires no click, so the follow handler below is not reached
                // while followState is -9.
                profileHolder.followButton.setEnabled(false);

                /**Takip ediyorsa.*/
            }else {
                // Any other followState value, positive or negative except 0 and -9, shows the
                // unfollow label with the third background.
                profileHolder.followButton.setText(activity.getResources().getString(R.string.btnTakipEtmeYazi));
                profileHolder.followButton.setBackgroundResource(R.drawable.takipbuton3);
            }

            /**1. sekme.*/
            profileHolder.twoText.setOnClickListener(view -> {
                // These listeners are set again on every header bind and replace the previous
                // ones. Tab numbers are passed straight to the activity.
                activity.showTab(1);
            });

            /**Etiketlener sekmesi.*/
            profileHolder.taggedText.setOnClickListener(view -> {
                activity.showTab(2);
            });

            /**Takip / takipten çıkma butonu.*/
            profileHolder.followButton.setOnClickListener(view -> {
                // The button is disabled before the network check and stays disabled until the
                // header is bound again. With a connection, followState 0 starts FollowActionTask
                // with 0 and a final argument of 10. Any other state passes the current
                // followState and a final argument of 11. Both use DisaridanProfil.userId.
                profileHolder.followButton.setEnabled(false);
                /**İnternet bağlantısına erişim sağlandı.*/
                SplashScreen.connectivityManager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                // isConnected is true when an active network exists and is connected or
                // connecting. The result is written into shared SplashScreen fields, which the
                // other handlers here overwrite the same way.
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                /**Eğer internet yoksa.*/
                if (!SplashScreen.isConnected){
                    // Offline, no task starts; only the no-connection dialog is shown, and the
                    // button stays disabled.
                    NoConnectionDialog noConnectionDialog = new NoConnectionDialog(activity);
                    noConnectionDialog.show();
                /**İnternet varsa.*/
                }else {
                    /**Takip etmiyorsa.*/
                    if (ForeignProfileLoader.followState == 0){
                        /**Takip etme işlemleri çağırıyoruz ve işlemi yapıyoruz.*/
                        new FollowActionTask(activity, 0, DisaridanProfil.userId, 3, 10).execute();

                        /**Eğer takip ediyorsa.*/
                    }else {
                        /**Takipten çıkma işlemleri çağırıyoruz ve işlemi yapıyoruz.*/
                        new FollowActionTask(activity, ForeignProfileLoader.followState, DisaridanProfil.userId, 3, 11).execute();
                    }
                }
            });

            /**Eğer tıklanılan position belirli bir konum değilse.*/
        } else {
            // Records which row this holder shows now. The touch listeners rewrite it on each
            // touch, and the gesture detectors read it to find the Track.
            postHolder.position = position;
            // A final local copy of the holder for the lambdas, so they keep this row's holder
            // after the postHolder field moves on to another row.
            final PostHolder rowHolder = postHolder;

            // A count of 4 gives "4 kişi beğendi."; 0 or a negative count shows the fixed prompt
            // instead.
            if (getItem(position).getLikeCount() > 0){
                postHolder.likeCountText.setText(getItem(position).getLikeCount() + " kişi beğendi.");
            }else {
                postHolder.likeCountText.setText("İlk beğenen sen ol.");
            }
            // The comment send handler below raises this count locally right after starting
            // CommentPoster.
            postHolder.commentCountText.setText(String
                    .valueOf(getItem(position).getCommentCount()));
            // Each post row gets the name and picture from static DisaridanProfil fields rather
            // than from its Track.
            postHolder.userNameText.setText(DisaridanProfil.userName);
            postHolder.dateText.setText(getItem(position).getPostDate());
            Glide.with(activity)
                    .load(DisaridanProfil.profilePicture)
                    .into(postHolder.profileImage);

            /**Fotoğraf.*/
            if (type == 1) {
                // The post image loads from getPostUrl, with the blur drawable as a placeholder
                // until it arrives.
                RequestBuilder<Drawable> a = Glide.with(activity).load(getItem(position).getPostUrl());
                a.apply(RequestOptions.placeholderOf(R.drawable.blur));
                a.into(postHolder.photoView);

                postHolder.descriptionText.setText(getItem(position).getDescription());
                // Linkify turns web URLs in the description into clickable links. It runs after
                // setText because it works on the text already in the view.
                Linkify.addLinks(postHolder.descriptionText, Linkify.WEB_URLS);

                /**Eğer beğenmişse.
                 * -1 beğeniyi temsil etmektedir.
                 * -2 beğenmemeyi temsil etmektedir.*/
                if (getItem(position).getLikeId() == -1) {
                    // likeId -1 is written by the like handlers after a like in this session. The
                    // row is then locked: likeButton and postLayout are disabled, so no further
                    // toggle is possible until likeId changes.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);
                    // heartText is shown and faded, and the photo is faded, on each bind of a -1
                    // row, so scrolling such a row back into view replays the animations.
                    postHolder.heartText.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                    postHolder.heartText.startAnimation(anim);
                    Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                    postHolder.heartText.startAnimation(anim2);
                    Animation anim3 = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
                    postHolder.photoView.startAnimation(anim3);
                    Animation anim4 = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                    postHolder.photoView.startAnimation(anim4);

                    /**Eğer fotoğraf beğenilmediyse.
                     * -1 beğeniyi temsil etmektedir.
                     * -2 beğenmemeyi temsil etmektedir.*/
                } else if (getItem(position).getLikeId() == -2) {
                    // likeId -2 is written after an unlike in this session. The row is locked the
                    // same way but drawn in the unliked style.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);

                    /**Eğer hiçbirini seçmediyse.*/
                } else {
                    // Neither -1 nor -2, so likes are allowed. This also re-enables a recycled
                    // view that was locked while showing another post.
                    postHolder.likeButton.setEnabled(true);
                    postHolder.postLayout.setEnabled(true);
                    /**Eğer beğenmişse.*/
                    if (getItem(position).getLikeId() != 0) {
                        // Any non-zero likeId other than -1 and -2 is drawn as liked, and a tap on
                        // such a row takes the unlike branch.
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                        /**Eğer daha önce beğenmemişse.*/
                    } else {
                        // likeId 0 means not liked, drawn with the regular font and dark text
                        // colour.
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }

                /**Çift tıklama.*/
                postHolder.photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                    // A double-tap listener on the PhotoView itself. A confirmed single tap is
                    // consumed and does nothing.
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // position is captured from this bind, so the toggle targets the Track
                        // this row showed when the listener was set.
                        int pos = position;
                        // A row already toggled in this session (-1 or -2) ignores further double
                        // taps but still consumes them.
                        if (getItem(pos).getLikeId() == -1 || getItem(pos).getLikeId() == -2) {
                            return true;
                        }
                        // Disabling postLayout stops its touch listener from being called, because
                        // Android delivers touches to an OnTouchListener only while the view is
                        // enabled.
                        rowHolder.postLayout.setEnabled(false);

                        /**Eğer seçilmemiş ise, çift tıklamayla beğenmiş oluruz.*/
                        if (getItem(pos).getLikeId() == 0) {
                            // The order is the same as for the like button: the task gets the
                            // likeId from before the tap, then the Track is updated. For example,
                            // likeId 0 with count 7 becomes -1 with 8.
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), rowHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);

                            /**Eğer daha önceden seçilmiş ise, beğeniyi geri alırız.*/
                        } else {
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), rowHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }
                        // Redraws through the static ForeignProfileLoader.adapter reference when
                        // it is set. The new likeId then locks the row on the rebind.
                        if (ForeignProfileLoader.adapter != null) {
                            ForeignProfileLoader.adapter.notifyDataSetChanged();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        // Returning false leaves the events inside the double tap unconsumed by
                        // this listener.
                        return false;
                    }
                });

                /**Çift dokunma olayını dinleştirdik.*/
                postHolder.postLayout.setOnTouchListener((view, motionEvent) -> {
                    // postHolder here is the field, read when the touch arrives. Its position is
                    // set to this row's before the detector sees the event.
                    postHolder.position = position;
                    // The detector's result is returned. Its onDown returns true, so the layout
                    // keeps receiving the rest of the gesture and a double tap can be recognised.
                    return gestureDetector.onTouchEvent(motionEvent);
                });

                /**Gesture detector*/
                gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Reads the position from the postHolder field at callback time, which the
                        // touch listener has just set, rather than a captured value.
                        int pos = postHolder.position;
                        // This path has no -1/-2 check. Rows in those states have postLayout
                        // disabled at bind time, which stops the touch listener that feeds this
                        // detector.
                        postHolder.postLayout.setEnabled(false);

                        /**Eğer seçilmemiş ise, çift tıklamayla beğenmiş oluruz.*/
                        if (getItem(pos).getLikeId() == 0) {
                            // Flag 1 with the pre-tap likeId, then likeId becomes -1 and the count
                            // rises by one. The else branch sends flag 0, sets -2 and subtracts
                            // one, so 5 becomes 4.
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);

                            /**Eğer daha önceden seçilmiş ise, beğeniyi geri alırız.*/
                        } else {
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }
                        if (ForeignProfileLoader.adapter != null) {
                            ForeignProfileLoader.adapter.notifyDataSetChanged();
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // A long press falls through to the default listener behaviour.
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Single taps on the post area are consumed and do nothing.
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true for the first down event makes the touch listener report
                        // the gesture as handled, so the later events of the gesture reach this
                        // detector.
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        // Consumes the events inside a double tap.
                        return true;
                    }
                });

                /**Video.*/
            } else if (type == 2) {
                // Video rows show a still from getPostUrl with the same placeholder. The playable
                // video comes from getVideoUrl when the play button is tapped.
                RequestBuilder<Drawable> a = Glide.with(activity).load(getItem(position).getPostUrl());
                a.apply(RequestOptions.placeholderOf(R.drawable.blur));
                a.into(postHolder.videoImage);
                postHolder.descriptionText.setText(getItem(position).getDescription());
                Linkify.addLinks(postHolder.descriptionText, Linkify.WEB_URLS);

                /**Eğer beğenmişse.
                 * -1 beğeniyi temsil etmektedir.
                 * -2 beğenmemeyi temsil etmektedir.*/
                if (getItem(position).getLikeId() == -1) {
                    // Locked as in the photo row, but there is no heart animation for videos.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                    /**Eğer beğenmemişse.
                     * -1 beğeniyi temsil etmektedir.
                     * -2 beğenmemeyi temsil etmektedir.*/
                } else if (getItem(position).getLikeId() == -2) {
                    // -2 locks the row in the unliked style.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);

                    /**Hiçbirini seçmemişse.*/
                } else {
                    // Re-enables the like controls for rows not toggled in this session.
                    postHolder.likeButton.setEnabled(true);
                    postHolder.postLayout.setEnabled(true);
                    /**Eğer beğenmişse.*/
                    if (getItem(position).getLikeId() != 0) {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                        /**Eğer daha önceden beğenmemişse.*/
                    } else {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }

                /**Video oynat butonuna tıklanıldı.*/
                postHolder.playButton.setOnClickListener(view -> {
                    // Opens a MediaDialog for this row's video URL, with position captured at bind
                    // time.
                    MediaDialog mediaDialog = new MediaDialog(activity, getItem(position).getVideoUrl());
                    mediaDialog.show();
                });

                /**Metin.*/
            } else if (type == 3) {
                // Text posts show getText in place of an image and description.
                postHolder.textContentText.setText(getItem(position).getText());

                /**Linkify aracı ile website linklerini belirgin yapabiliyoruz.*/
                Linkify.addLinks(postHolder.textContentText, Linkify.WEB_URLS);

                /**Eğer beğenmişse.
                 * -1 beğeniyi temsil etmektedir.
                 * -2 beğenmemeyi temsil etmektedir.*/
                if (getItem(position).getLikeId() == -1) {

                    // The like states mirror the photo row: -1 and -2 lock the row, and no
                    // animation runs here.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                    /**Eğer beğenmemişse.
                     * -1 beğeniyi temsil etmektedir.
                     * -2 beğenmemeyi temsil etmektedir.*/
                } else if (getItem(position).getLikeId() == -2) {
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);

                    /**Hiçbirini seçmemişse.*/
                } else {
                    // Controls are enabled for likeId 0 or any value other than -1 and -2.
                    postHolder.likeButton.setEnabled(true);
                    postHolder.postLayout.setEnabled(true);
                    /**Eğer beğenmişse.*/
                    if (getItem(position).getLikeId() != 0) {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                        /**Eğer daha önce beğenmemişse.*/
                    } else {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }

                /**Slider.*/
            } else if (type == 4) {
                // A new StringPagerAdapter is set on each bind, built from this Track's image URL
                // list.
                postHolder.viewPager.setAdapter(new StringPagerAdapter(activity,getItem(position).getImageUrls()));
                postHolder.descriptionText.setText(getItem(position).getDescription());
                Linkify.addLinks(postHolder.descriptionText, Linkify.WEB_URLS);

                /**Eğer beğenmişse.
                 * -1 beğeniyi temsil etmektedir.
                 * -2 beğenmemeyi temsil etmektedir.*/
                if (getItem(position).getLikeId() == -1) {
                    // -1 locks the slider row in the liked style.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                    postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                    /**Eğer daha önce beğenmemişse.
                     * -1 beğeniyi temsil etmektedir.
                     * -2 beğenmemeyi temsil etmektedir.*/
                } else if (getItem(position).getLikeId() == -2) {
                    // -2 locks the slider row in the unliked style.
                    postHolder.likeButton.setEnabled(false);
                    postHolder.postLayout.setEnabled(false);
                    postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                    postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);

                    /**Hiçbirini seçmemişse.*/
                } else {
                    // Controls are enabled again for rows not toggled in this session.
                    postHolder.likeButton.setEnabled(true);
                    postHolder.postLayout.setEnabled(true);
                    /**Eğer beğenmişse.*/
                    if (getItem(position).getLikeId() != 0) {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.renk1golge));
                        postHolder.likeButton.setTypeface(SplashScreen.faSolidFont);

                        /**Eğer daha önce beğenmemişse.*/
                    } else {
                        postHolder.likeButton.setTextColor(activity.getResources().getColor(R.color.koyutext));
                        postHolder.likeButton.setTypeface(SplashScreen.faRegularFont);
                    }
                }

                /**Çift kez tıklanıldı.*/
                postHolder.photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                    @Override

                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return true;
                    }

                    @Override

                    public boolean onDoubleTap(MotionEvent e) {
                        // position is captured at bind time, while postHolder in this listener is
                        // the field, read when the double tap fires.
                        int pos = position;
                        postHolder.postLayout.setEnabled(false);

                        /**Eğer seçilmemiş ise, çift tıklamayla beğenmiş oluruz.*/
                        if (getItem(pos).getLikeId() == 0) {
                            // Same toggle as elsewhere: flag 1 and count plus one when likeId is
                            // 0, flag 0 and count minus one for any other value.
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);

                            /**Eğer daha önceden seçilmiş ise, beğeniyi geri alırız.*/
                        } else {
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }
                        if (ForeignProfileLoader.adapter != null) {
                            ForeignProfileLoader.adapter.notifyDataSetChanged();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });

                /**Dokunma*/
                postHolder.postLayout.setOnTouchListener((v, event) -> {
                    // Same wiring as the photo row: record the position on the postHolder field,
                    // then pass the event to the current detector.
                    postHolder.position = position;
                    return gestureDetector.onTouchEvent(event);
                });

                /**Detector*/
                gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // The position comes from the postHolder field that the touch listener set
                        // just before.
                        int pos = postHolder.position;
                        postHolder.postLayout.setEnabled(false);

                        /**Eğer seçilmemiş ise, çift tıklamayla beğenmiş oluruz.*/
                        if (getItem(pos).getLikeId() == 0) {
                            // The task gets the pre-tap likeId before the Track is changed, as in
                            // every other toggle here.
                            new LikeTask(activity, getItem(pos).getId(), 1, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-1);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() + 1);

                            /**Eğer daha önceden seçilmiş ise, beğeniyi geri alırız.*/
                        } else {
                            new LikeTask(activity, getItem(pos).getId(), 0, getItem(pos).getLikeId(), getItem(pos), postHolder.likeButton, getItem(pos).getOwnerId()).execute();
                            getItem(pos).setLikeId(-2);
                            getItem(pos).setLikeCount(getItem(pos).getLikeCount() - 1);
                        }
                        if (ForeignProfileLoader.adapter != null) {
                            ForeignProfileLoader.adapter.notifyDataSetChanged();
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true for the first down event keeps the gesture flowing to
                        // this detector, as in the photo row.
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return true;
                    }
                });
            }

            /**Beğen butonuna tıklanıldı.*/
            postHolder.likeButton.setOnClickListener(view -> {
                /**Eğer seçilmemiş ise, tıklamayla beğenmiş oluruz.*/
                if (getItem(position).getLikeId() == 0) {
                    // LikeTask is built before setLikeId, so it gets the state from before the
                    // tap: 0 when liking, the old non-zero value when unliking. The third argument
                    // is 1 to like and 0 to unlike. The count changes locally at once, so 4
                    // becomes 5 on a like and 3 on an unlike, before the task reports back.
                    new LikeTask(activity, getItem(position).getId(), 1, getItem(position).getLikeId(), getItem(position), rowHolder.likeButton, getItem(position).getOwnerId()).execute();
                    // Set after the task is built. The notify below causes a rebind in which -1
                    // locks the row.
                    getItem(position).setLikeId(-1);
                    getItem(position).setLikeCount(getItem(position).getLikeCount() + 1);

                    /**Eğer daha önceden seçilmiş ise, beğeniyi geri alırız.*/
                } else {
                    // Any non-zero likeId takes this branch. Afterwards -2 locks the row in the
                    // unliked style.
                    new LikeTask(activity, getItem(position).getId(), 0, getItem(position).getLikeId(), getItem(position), rowHolder.likeButton, getItem(position).getOwnerId()).execute();
                    getItem(position).setLikeId(-2);
                    getItem(position).setLikeCount(getItem(position).getLikeCount() - 1);
                }
                // Guarded because ForeignProfileLoader.adapter is a static reference. When it is
                // null the Track still changes, but nothing redraws here.
                if (ForeignProfileLoader.adapter != null) {
                    ForeignProfileLoader.adapter.notifyDataSetChanged();
                }
            });

            /**Beğenenler diyaloğuna erişim sağlandı.*/
            postHolder.likeCountText.setOnClickListener(view -> {

                // With 0 likes the tap does nothing, so no empty likers dialog is opened.
                if (getItem(position).getLikeCount() > 0){
                    // A new view and dialog are built on each tap and stored in the fields. The
                    // close button dismisses through likesDialog.
                    likesView = View.inflate(activity, R.layout.dialogbegenenler, null);
                    likesDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                    likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    likesDialog.setContentView(likesView);
                    // Fullscreen window with no title bar; the MyAlertDialogStyle theme supplies
                    // the rest of its look.
                    likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    TextView txtTitle = likesDialog.findViewById(R.id.txtTitle);
                    TextView btnKapat = likesDialog.findViewById(R.id.btnKapat);
                    ListView lvBegenenler = likesDialog.findViewById(R.id.lvBegenenler);
                    btnKapat.setTypeface(SplashScreen.faSolidFont);
                    // The close button dismisses whichever dialog is in likesDialog when it is
                    // tapped.
                    btnKapat.setOnClickListener(view1 -> likesDialog.dismiss());

                    /**İnternet bağlantısına erişim sağlandı.*/
                    SplashScreen.connectivityManager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                    /**Eğer internet yoksa.*/
                    if (!SplashScreen.isConnected){
                        NoConnectionDialog noConnectionDialog = new NoConnectionDialog(activity);
                        noConnectionDialog.show();
                        /**Eğer internet varsa.*/
                    }else {
                        // LikersLoadTask fills lvBegenenler for this post's id. Offline, the
                        // likers dialog still opens with an empty list, and the no-connection
                        // dialog is shown as well.
                        new LikersLoadTask(activity, lvBegenenler, getItem(position).getId()).execute();
                    }
                    // White window background, set just before showing.
                    likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                    likesDialog.show();
                }
            });

            /**Yorum butonuna tıklanıldı.*/
            postHolder.commentButton.setOnClickListener(view -> {
                /**Eğer yorumlara açıksa.
                 * 0, yorumlara açık anlamına gelir.
                 * Diğer değerler, yorumlara kapalı anlamına gelir.*/
                if (getItem(position).getCommentSetting() == 0){
                    // The comments dialog is built fresh on each tap, like the likers dialog, and
                    // stored in the fields.
                    commentView = View.inflate(activity, R.layout.dialogyorumlar, null);
                    commentDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
                    commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commentDialog.setContentView(commentView);
                    commentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    TextView txtTitle = commentDialog.findViewById(R.id.txtTitle);
                    TextView btnKapat = commentDialog.findViewById(R.id.btnKapat);
                    // lvYorumlar and rLBos are both handed to LoadCommentsTask below.
                    ListView lvYorumlar = commentDialog.findViewById(R.id.lvYorumlar);
                    final EditText editYorum = commentDialog.findViewById(R.id.editYorum);
                    TextView btnGonder = commentDialog.findViewById(R.id.btnGonder);
                    RelativeLayout rLBos = commentDialog.findViewById(R.id.rLBos);
                    TextView txtBos = commentDialog.findViewById(R.id.txtBos);
                    btnGonder.setTypeface(SplashScreen.faSolidFont);
                    btnKapat.setTypeface(SplashScreen.faSolidFont);
                    boolean isMyTrack;

                    /**Eğer gönderi kişinin kendisine aitse, yorumları silebilir.
                     * Değilse, sadece yorumları görebilir.*/
                    if (getItem(position).getOwnerId() == SplashScreen.memberId){
                        // The post owner's user id is compared with SplashScreen.memberId. Only
                        // when they match can a long press on a comment delete it.
                        isMyTrack = true;
                    }else {
                        // isMyTrack is decided once per opening of the dialog and read later by
                        // the long-press lambda.
                        isMyTrack = false;
                    }

                    /**Uzun basılı tutma işlemleri.*/
                    lvYorumlar.setOnItemLongClickListener((parent1, view1, position1, id1) -> {

                        /**Eğer gönderi bizim ise.*/
                        if (isMyTrack == true){

                            /**İnternet bağlantısına erişim sağlandı.*/
                            SplashScreen.connectivityManager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                            /**Eğer internet yoksa.*/
                            if (!SplashScreen.isConnected){
                                NoConnectionDialog noConnectionDialog = new NoConnectionDialog(activity);
                                noConnectionDialog.show();
                                /**Eğer internet varsa.*/
                            }else {
                                /**Yorumu silme işlemlerini başlatıyoruz ve işlemi yapıyoruz.*/
                                new DeleteCommentTask(activity, LoadCommentsTask.comments.get(position1).getCommentId(), getItem(position).getId(), position1, LoadCommentsTask.comments.get(position1).getContent()).execute();
                            }
                        }
                        // Deletion reads the comment id and content from the static
                        // LoadCommentsTask.comments list by the pressed row index, so that list is
                        // expected to match lvYorumlar row for row. Returning true consumes the
                        // long press whether or not a delete started, so no item click follows it.
                        return true;
                    });

                    // Closes the dialog held in commentDialog at the time of the tap.
                    btnKapat.setOnClickListener(view1 -> commentDialog.dismiss());

                    /**Yorumu gönder.*/
                    btnGonder.setOnClickListener(view12 -> {
                        /**Yorum karakter limitini kontrol ediyoruz.*/
                        if (editYorum.getText().toString().trim().length() >= 6){

                            /**İnternet bağlantısına erişim sağlandı.*/
                            SplashScreen.connectivityManager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                            // Reached when the trimmed text has at least 6 characters: "  hello!
                            // " trims to 6 and passes, while "abc  " trims to 3 and shows the
                            // toast. CommentPoster receives the untrimmed text.
                            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                            SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                            /**Eğer internet yoksa.*/
                            if (!SplashScreen.isConnected){
                                NoConnectionDialog noConnectionDialog = new NoConnectionDialog(activity);
                                noConnectionDialog.show();
                                /**Eğer internet varsa.*/
                            }else {
                                // CommentPoster gets the post id, raw text, Track and owner id.
                                // The count rises locally by one at once, for example 2 to 3.
                                new CommentPoster(activity, getItem(position).getId(), editYorum.getText().toString(), getItem(position), getItem(position).getOwnerId()).execute();
                                getItem(position).setCommentCount(getItem(position).getCommentCount() + 1);
                                ForeignProfileLoader.adapter.notifyDataSetChanged();
                                // The dialog closes right after the task starts, without waiting
                                // for its result.
                                commentDialog.dismiss();
                            }
                            /**Eğer yorum karakter limitine uymuyorsa.*/
                        }else {
                            // Shown for text under 6 characters after trimming; the dialog stays
                            // open.
                            Toast.makeText(activity, activity.getResources().getString(R.string.yorumKarakter), Toast.LENGTH_SHORT).show();
                        }
                    });

                    /**İnternet bağlantısına erişim sağlandı.*/
                    SplashScreen.connectivityManager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    // Comments load once, when the dialog opens. Offline, the comments dialog
                    // still opens and the no-connection dialog is shown in addition.
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                    /**Eğer internet yoksa.*/
                    if (!SplashScreen.isConnected){
                        NoConnectionDialog noConnectionDialog = new NoConnectionDialog(activity);
                        noConnectionDialog.show();
                        /**Eğer internet varsa.*/
                    }else {
                        /**Yorumu yükleme işlemlerini çağırıyoruz ve işlemi yapıyoruz.*/
                        new LoadCommentsTask(activity, lvYorumlar, getItem(position).getId(), rLBos).execute();
                    }
                    // White window background, set just before showing, as for the likers dialog.
                    commentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.beyaz)));
                    commentDialog.show();

                    /**Yorumlar kapalı ise.*/
                }else {
                    // Any commentSetting other than 0 shows this toast and opens no dialog.
                    Toast.makeText(activity, activity.getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The returned view is the recycled or newly inflated row, now bound to this position.
        return convertView;
    }
}
