/*
 * Fills a profile screen's list, where row 0 is a header for the signed-in user and every later
 * row is one of that user's posts, drawn by post type. getView inflates one of four layouts only
 * when no recycled view is given, keeps the looked-up views in a holder tagged on the row, then
 * fills that holder from the Playlist item and attaches listeners. Likes change at once in the
 * item: a tap or double tap starts a LikeTask, sets the like id to -1 or -2, adjusts the like
 * count and asks the list to rebind. The postHolder, profileHolder and gestureDetector fields are
 * shared by all rows and reassigned on every bind and touch. Listeners that must act on their own
 * row therefore capture the position and a local holder. Each network action first refreshes the
 * connectivity fields kept in SplashScreen and shows NoConnectionDialog instead of running the
 * task when offline.
 */
package Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import app.dialogs.ImagePickerDialog;
import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;
import app.dialogs.PrivacyDialog;

import app.model.Playlist;

import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.FeedPrivacyTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import izm.yazilim.paragraf.BekleyenGraflar;
import izm.yazilim.paragraf.BekleyenTakipler;
import izm.yazilim.paragraf.Graflarim;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;
import izm.yazilim.paragraf.TakipEttiklerim;
import izm.yazilim.paragraf.Takipcilerim;

import java.util.ArrayList;

/**
 * List adapter whose header and post rows share one backing list. The holder and gesture detector
 * fields are overwritten on every getView call and on every post-area touch. They describe the row
 * bound or touched most recently, not a fixed row.
 */
public class ProfileAdapter extends BaseAdapter
{Profilim profileActivity;GestureDetector gestureDetector;PostViewHolder postHolder;ProfileViewHolder profileHolder;
    /**
     * Backing list, read directly by every listener, so setters called on its items change what
     * the next bind shows. The reuse branch of getView treats position 0 as the header, so the
     * header item must sit at index 0 for the holder casts to match.
     */
    ArrayList<Playlist> items;
    /**
     * The counters arrive as strings and are shown as given. Only the two pending counts are
     * inspected, by comparing them with the literal "0".
     */
    String graphCount,followerCount,followingCount,pendingGraphCount,pendingFollowCount;
    /**
     * Feed privacy flag: 0 shows the switch off and any other value shows it on. The switch
     * listener rewrites it as 1 or 0 before starting FeedPrivacyTask.
     */
    int privacySetting;
    /**
     * Stores references only; nothing is inflated or loaded until the list calls getView.
     */
    public ProfileAdapter(Profilim profileActivity, ArrayList<Playlist> items, ListView le, String graphCount, String followerCount, String followingCount, String pendingGraphCount,String pendingFollowCount,int privacySetting) {
        this.profileActivity = profileActivity;
        this.items = items;this.graphCount = graphCount;this.followerCount = followerCount;this.followingCount = followingCount;this.pendingGraphCount = pendingGraphCount;this.pendingFollowCount = pendingFollowCount;this.privacySetting = privacySetting;

    }

    @Override
    public Playlist getItem(int position) {
        // Returns the live item rather than a copy, which is what lets the like, comment and count
        // changes below show up after notifyDataSetChanged.
        return items.get(position);
    }

    @Override
    public int getCount() {
        // The size includes whatever header item the caller placed in the list, since the header
        // is an ordinary entry of items.
        return items.size();
    }

    /**
     * Kept as fields so the close and send buttons created inside the tap listeners can dismiss
     * them. Each tap builds a fresh dialog and replaces the previous reference.
     */
    Dialog commentsDialog,likesDialog;
    private View commentsView,likesView;

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot and not the post when the list
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Five view types, one per post type 0 to 4. The list then recycles a row only into a row
        // of the same layout, which keeps the tag's holder class matching the type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getPostType value doubles as the row type and must stay within 0..4 to match
        // getViewTypeCount. 0 is the profile header, 1 an image post, 2 a video post, 3 a text
        // post and 4 a post with a view pager. Any other value falls outside the range the list
        // recycles by.
        return (items.get(position).getPostType());
    }

    /**
     * Builds or reuses a row, then binds it in two stages: the first if-chain only creates views
     * and holders, and the second fills text, images and listeners by row type. The lint
     * suppression covers the post-area touch listeners, which feed a gesture detector without
     * calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // view starts as the recycled row and is replaced only when a layout is inflated below.
        View view = convertView;
        final int currentType = getItemViewType(position);

        // Inflation happens only without a recycled view. A recycled view always comes from the
        // same view type, so its tag already holds the right holder class.
        if (convertView == null)
        {
            // Inflating with a null parent means the layout's own root size is not applied. The
            // post branches set the square size of the post area explicitly instead.
            LayoutInflater inflater = (LayoutInflater)profileActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams params;
            if (currentType == 0)
            {
                // Header row: every view is looked up once and kept in a ProfileViewHolder, so
                // later binds of a recycled header skip findViewById.
                view = inflater.inflate(R.layout.satir_layout_profilim, null);profileHolder = new ProfileViewHolder();
                profileHolder.txtUyeKullaniciAdi = view.findViewById(R.id.txtUyeKullaniciAdi);
                profileHolder.txtBekleyenGraflar = view.findViewById(R.id.txtBekleyenGraflar);
                profileHolder.txtBekleyenTakipler = view.findViewById(R.id.txtBekleyenTakipler);
                profileHolder.imgProfil = view.findViewById(R.id.imgProfil);
                profileHolder.txtGraf = view.findViewById(R.id.txtGraf);
                profileHolder.txtGrafSayi = view.findViewById(R.id.txtGrafSayi);
                profileHolder.txtTakipEdilen = view.findViewById(R.id.txtTakipEdilen);
                profileHolder.txtTakipEdilenSayi = view.findViewById(R.id.txtTakipEdilenSayi);
                profileHolder.txtTakipci = view.findViewById(R.id.txtTakipci);
                profileHolder.txtTakipciSayi = view.findViewById(R.id.txtTakipciSayi);
                profileHolder.txtTek = view.findViewById(R.id.txtTek);
                profileHolder.txtCift = view.findViewById(R.id.txtCift);
                profileHolder.txtEtiketlendiklerim = view.findViewById(R.id.txtEtiketlendiklerim);profileHolder.layoutTakipci = view.findViewById(R.id.layoutTakipci);
                profileHolder.layoutTakipEdilen = view.findViewById(R.id.layoutTakipEdilen);
                profileHolder.layoutGraflar = view.findViewById(R.id.layoutGraflar);
                profileHolder.txtDegistir = view.findViewById(R.id.txtDegistir);
                profileHolder.txtAkisGizliligi = view.findViewById(R.id.txtAkisGizliligi);
                profileHolder.swGizlilik = view.findViewById(R.id.swGizlilik);
                // These three header labels draw their text with the shared solid font loaded by
                // SplashScreen.
                profileHolder.txtTek.setTypeface(SplashScreen.faSolidFont);
                profileHolder.txtCift.setTypeface(SplashScreen.faSolidFont);
                profileHolder.txtEtiketlendiklerim.setTypeface(SplashScreen.faSolidFont);

                // The tag is the only way the reuse branch gets this holder back.
                view.setTag(profileHolder);
            }
            else if (currentType == 1)
            {
                // Image post row. Types 1 and 4 inflate the same layout, but each keeps its own
                // recycled views because their view types differ.
                view = inflater.inflate(R.layout.satir_layout_gonderilerim, null);postHolder = new PostViewHolder();
                postHolder.txtUyeKullaniciAdi = view.findViewById(R.id.txtUyeKullaniciAdi);
                postHolder.imgGonderi = view.findViewById(R.id.imgGonderi);
                postHolder.imgProfil = view.findViewById(R.id.imgProfil);
                postHolder.txtBegeniSayisi = view.findViewById(R.id.txtBegeniSayisi);
                postHolder.txtYorumSayisi = view.findViewById(R.id.txtYorumSayisi);
                postHolder.btnBegen = view.findViewById(R.id.btnBegen);
                postHolder.btnYorum = view.findViewById(R.id.btnYorum);
                postHolder.btnMenu = view.findViewById(R.id.btnMenu);
                postHolder.rLGonderi = view.findViewById(R.id.rLGonderi);


                postHolder.txtKalp = view.findViewById(R.id.txtKalp);
                postHolder.txtAciklama = view.findViewById(R.id.txtAciklama);
                postHolder.txtTarih = view.findViewById(R.id.txtTarih);
                // A starting value only; every bind overwrites position before any listener can
                // read it.
                postHolder.position = 0;
                postHolder.txtKalp.setTypeface(SplashScreen.faSolidFont);

                // The post area is made square, with both sides equal to SplashScreen.screenWidth.
                // A width of 1080 gives a 1080 by 1080 area.
                params = new LinearLayout.LayoutParams(SplashScreen.screenWidth,SplashScreen.screenWidth);
                postHolder.rLGonderi.setLayoutParams(params);

                view.setTag(postHolder);
            }
            else if (currentType == 2)
            {
                // Video post row: the view with id imgGonderi is stored as imgVideo, so imgGonderi
                // stays unset in holders of this type.
                view = inflater.inflate(R.layout.satir_layout_gonderilerimvideo, null);postHolder = new PostViewHolder();
                postHolder.position = 0;
                postHolder.txtUyeKullaniciAdi = view.findViewById(R.id.txtUyeKullaniciAdi);
                postHolder.imgVideo = view.findViewById(R.id.imgGonderi);
                postHolder.imgProfil = view.findViewById(R.id.imgProfil);
                postHolder.txtBegeniSayisi = view.findViewById(R.id.txtBegeniSayisi);
                postHolder.btnBegen = view.findViewById(R.id.btnBegen);
                postHolder.btnMenu = view.findViewById(R.id.btnMenu);
                postHolder.btnYorum = view.findViewById(R.id.btnYorum);
                postHolder.txtYorumSayisi = view.findViewById(R.id.txtYorumSayisi);
                postHolder.rLGonderi = view.findViewById(R.id.rLGonderi);
                // btnOynat opens the video dialog and is drawn with the regular font.
                postHolder.btnOynat = view.findViewById(R.id.btnOynat);
                postHolder.txtAciklama = view.findViewById(R.id.txtAciklama);
                postHolder.txtTarih = view.findViewById(R.id.txtTarih);
                postHolder.btnOynat.setTypeface(SplashScreen.faRegularFont);

                params = new LinearLayout.LayoutParams(SplashScreen.screenWidth,SplashScreen.screenWidth);
                postHolder.rLGonderi.setLayoutParams(params);

                view.setTag(postHolder);

            }
            else if (currentType == 4)
            {
                // View pager row: same layout and lookups as the image row, plus viewPager.
                // txtKalp is not looked up for this type.
                view = inflater.inflate(R.layout.satir_layout_gonderilerim, null);postHolder = new PostViewHolder();
                postHolder.position = 0;
                postHolder.txtUyeKullaniciAdi = view.findViewById(R.id.txtUyeKullaniciAdi);
                postHolder.imgGonderi = view.findViewById(R.id.imgGonderi);
                postHolder.imgProfil = view.findViewById(R.id.imgProfil);
                postHolder.txtBegeniSayisi = view.findViewById(R.id.txtBegeniSayisi);
                postHolder.txtYorumSayisi = view.findViewById(R.id.txtYorumSayisi);
                postHolder.btnBegen = view.findViewById(R.id.btnBegen);
                postHolder.btnYorum = view.findViewById(R.id.btnYorum);
                postHolder.btnMenu = view.findViewById(R.id.btnMenu);
                postHolder.rLGonderi = view.findViewById(R.id.rLGonderi);

                postHolder.txtAciklama = view.findViewById(R.id.txtAciklama);
                // The pager that shows the post's image list.
                postHolder.viewPager = view.findViewById(R.id.viewPager);
                postHolder.txtTarih = view.findViewById(R.id.txtTarih);

                params = new LinearLayout.LayoutParams(SplashScreen.screenWidth,SplashScreen.screenWidth);
                postHolder.rLGonderi.setLayoutParams(params);

                view.setTag(postHolder);

            }
            else if (currentType == 3)
            {
                // Text post row: there is no square sizing here, and txtMetin carries the post
                // body.
                view = inflater.inflate(R.layout.satir_layout_gonderilerimmetin, null);postHolder = new PostViewHolder();
                postHolder.position = 0;
                postHolder.txtUyeKullaniciAdi = view.findViewById(R.id.txtUyeKullaniciAdi);
                postHolder.imgGonderi = view.findViewById(R.id.imgGonderi);
                postHolder.imgProfil = view.findViewById(R.id.imgProfil);
                postHolder.txtBegeniSayisi = view.findViewById(R.id.txtBegeniSayisi);
                postHolder.btnBegen = view.findViewById(R.id.btnBegen);
                postHolder.btnMenu = view.findViewById(R.id.btnMenu);
                postHolder.btnYorum = view.findViewById(R.id.btnYorum);
                postHolder.txtYorumSayisi = view.findViewById(R.id.txtYorumSayisi);
                postHolder.rLGonderi = view.findViewById(R.id.rLGonderi);
                postHolder.txtMetin = view.findViewById(R.id.txtMetin);
                postHolder.txtTarih = view.findViewById(R.id.txtTarih);
                view.setTag(postHolder);
            }

            // Every post layout has like, menu and comment buttons, so their fonts are set once
            // here instead of in each branch. The header has none of these views and is skipped.
            if (currentType != 0)
            {
                postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                postHolder.btnMenu.setTypeface(SplashScreen.faSolidFont);
                postHolder.btnYorum.setTypeface(SplashScreen.faRegularFont);
            }

        }
        else
        {
            // The header is recognised by position 0 rather than by currentType, so the casts are
            // only correct while the header item is at index 0.
            Object tag = convertView.getTag();
            if (position == 0) {
                profileHolder = (ProfileViewHolder) tag;
            }
            else
                {postHolder = (PostViewHolder) tag;}

        }



        // Header binding: the counters come from the constructor values and the name and photo
        // from SplashScreen, not from the header item.
        if (currentType == 0)
        {


            profileHolder.txtGrafSayi.setText(graphCount);
            profileHolder.txtTakipciSayi.setText(followerCount);
            profileHolder.txtTakipEdilenSayi.setText(followingCount);
            // The old listener is removed before setChecked. Restoring the stored state on a
            // rebind then does not count as a user change and does not start FeedPrivacyTask
            // again.
            profileHolder.swGizlilik.setOnCheckedChangeListener(null);
            if (privacySetting == 0)
                {profileHolder.swGizlilik.setChecked(false);}
            else
                {profileHolder.swGizlilik.setChecked(true);}
            // Only the exact string "0" disables the link, so for example "00" or "" leave it
            // enabled.
            if (pendingGraphCount.equals("0"))
            {
                profileHolder.txtBekleyenGraflar.setEnabled(false);
            }
            // The label is the resource text followed by the count in parentheses. A pending count
            // of "3" gives the text followed by " (3)".
            profileHolder.txtBekleyenGraflar.setText(profileActivity.getResources().getString(R.string.txtBekleyenGraflar) + " (" + pendingGraphCount + ")");
            // Same rule for pending follows: only "0" disables the link.
            if (pendingFollowCount.equals("0"))
            {
                profileHolder.txtBekleyenTakipler.setEnabled(false);
            }
            profileHolder.txtBekleyenTakipler.setText(profileActivity.getResources().getString(R.string.txtBekleyenTakipler) + " (" + pendingFollowCount + ")");

            // The header always shows the signed-in user held in SplashScreen, whatever the header
            // item contains.
            profileHolder.txtUyeKullaniciAdi.setText(SplashScreen.userName);
            // Glide loads the profile photo asynchronously into the header avatar.
            Glide.with(profileActivity).load(SplashScreen.profilePhotoUrl).into(profileHolder.imgProfil);




            // Switches the activity's tab by index; txtTek has a font but gets no listener here.
            profileHolder.txtCift.setOnClickListener(v -> profileActivity.selectTab(3));

            profileHolder.txtEtiketlendiklerim.setOnClickListener(v -> profileActivity.selectTab(6));

            // Each toggle checks connectivity again. When offline it only shows
            // NoConnectionDialog, so privacySetting keeps its old value while the switch shows the
            // new position.
            profileHolder.swGizlilik.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The three shared SplashScreen connectivity fields are recomputed here. The same
                // check runs before every network task in this adapter.
                SplashScreen.connectivityManager = (ConnectivityManager) profileActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected)
                {
                    new NoConnectionDialog(profileActivity).show();
                }
                else
                {
                    // On maps to 1 and off to 0, which matches how the bind reads the flag back.
                    privacySetting = isChecked ? 1 : 0;
                    // The task starts only after privacySetting has been updated.
                    new FeedPrivacyTask(profileActivity).execute();
                }
            });

            // Each header link starts its screen with CLEAR_TOP and NEW_TASK. If that screen is
            // already in the task, the activities above it are closed instead of a second copy
            // being stacked.
            profileHolder.txtBekleyenGraflar.setOnClickListener(v ->                 {
                Intent intent = new Intent( profileActivity, BekleyenGraflar.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileActivity.startActivity(intent);});

            profileHolder.txtBekleyenTakipler.setOnClickListener(v ->                 {
                Intent intent = new Intent( profileActivity, BekleyenTakipler.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileActivity.startActivity(intent);});

            // Tapping the post counter block opens the posts screen, and the follower and
            // following blocks below open their lists the same way.
            profileHolder.layoutGraflar.setOnClickListener(v -> {
                Intent intent = new Intent( profileActivity, Graflarim.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileActivity.startActivity(intent);
            });


            profileHolder.layoutTakipci.setOnClickListener(v -> {
                Intent intent = new Intent( profileActivity, Takipcilerim.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileActivity.startActivity(intent);
            });



            profileHolder.layoutTakipEdilen.setOnClickListener(v -> {
                Intent intent = new Intent( profileActivity, TakipEttiklerim.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileActivity.startActivity(intent);
            });

            // Tapping the avatar opens ImagePickerDialog with the argument 1.
            profileHolder.imgProfil.setOnClickListener(v -> new ImagePickerDialog(profileActivity, 1).show());

            // txtDegistir opens PrivacyDialog; the switch above changes privacy directly instead.
            profileHolder.txtDegistir.setOnClickListener(v -> new PrivacyDialog(profileActivity).show());
        }
        else
            {
            // The shared holder records this row's position, which the post-area touch listener
            // and the gesture detector later use to find the item.
            postHolder.position = position;
            // Final local copy for the lambdas. The field postHolder may point at another row by
            // the time a listener fires.
            final PostViewHolder holder = postHolder;
            // A like count of 0 shows a prompt instead of a count; like count 2 shows "2 kişi beğendi."
            if (getItem(position).getLikeCount() > 0) {
                postHolder.txtBegeniSayisi.setText(getItem(position).getLikeCount() + " kişi beğendi.");
            } else {
                postHolder.txtBegeniSayisi.setText("İlk beğenen sen ol.");
            }
            // getCommentCount holds the comment count shown on this row; posting a comment raises it
            // by one before the server answers.
            postHolder.txtYorumSayisi.setText(String.valueOf(getItem(position).getCommentCount()));
            // For post rows the user name comes from getUserName, the date text from getPostDate and
            // the avatar from getProfilePhoto.
            postHolder.txtUyeKullaniciAdi.setText(getItem(position).getUserName());
            postHolder.txtTarih.setText(getItem(position).getPostDate());
            // Every post row loads the author avatar here, before the type-specific content.
            Glide.with(profileActivity).load(getItem(position).getProfilePhoto()).into(postHolder.imgProfil);

            if (currentType == 1)
            {

                // The post image is loaded from getPostUrl, while getProfilePhoto above feeds the avatar.
                RequestBuilder<Drawable> b = Glide.with(profileActivity).load(getItem(position).getPostUrl());
                // The blur drawable is shown until Glide finishes loading the post image.
                b.apply(RequestOptions.placeholderOf(R.drawable.blur));
                b.into(postHolder.imgGonderi);
                postHolder.txtAciklama.setText(getItem(position).getDescription());
                // Linkify runs after setText because it marks web addresses found in the text
                // already in the view.
                Linkify.addLinks(postHolder.txtAciklama, Linkify.WEB_URLS);

                // Like id -1 (like just sent) shows the solid font in renk1golge and blocks input.
                // Like id -2 (unlike just sent) shows the regular font in koyutext and blocks input.
                // Any other nonzero like id is a settled like, and 0 is not liked; both of these keep
                // input enabled.
                if (getItem(position).getLikeId() == -1) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                    postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                    postHolder.txtKalp.setVisibility(View.VISIBLE);
                    // While the like id stays -1, each bind of this row starts the heart and post
                    // image animations again.
                    final Animation fadeIn = AnimationUtils.loadAnimation(profileActivity, R.anim.fadein);
                    postHolder.txtKalp.startAnimation(fadeIn);
                    final Animation fadeOut = AnimationUtils.loadAnimation(profileActivity, R.anim.fadeout);
                    postHolder.txtKalp.startAnimation(fadeOut);

                    final Animation fadeOut2 = AnimationUtils.loadAnimation(profileActivity, R.anim.fadeout);
                    postHolder.imgGonderi.startAnimation(fadeOut2);
                    final Animation fadeIn2 = AnimationUtils.loadAnimation(profileActivity, R.anim.fadein);
                    postHolder.imgGonderi.startAnimation(fadeIn2);

                } else if (getItem(position).getLikeId() == -2) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                    postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                } else {
                    postHolder.btnBegen.setEnabled(true);postHolder.rLGonderi.setEnabled(true);
                    if (getItem(position).getLikeId() != 0)
                        {postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                        postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                        }
                    else {
                        postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                        postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                    };
                }
                // Double taps on the image reach this listener with the position captured at bind
                // time. The shared holder is pointed back at this row first, so the LikeTask gets
                // this row's like button.
                postHolder.imgGonderi.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {return true;}
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // mypos is the bound position captured by the listener, not the shared
                        // holder's position.
                        final int mypos = position;
                        // A like or unlike already in flight is ignored, so a fast second double
                        // tap cannot send a duplicate request.
                        if (getItem(mypos).getLikeId() == -1 || getItem(mypos).getLikeId() == -2) {return true;}
                        postHolder = holder;
                        // The post area stays disabled until the rebind applies the enabled state
                        // for the new like id.
                        postHolder.rLGonderi.setEnabled(false);
                        // Like id drives the like state. 0 means not liked and sends a like (1); any
                        // other value sends an unlike (0). The old like id reaches LikeTask before it
                        // is overwritten, because the arguments are evaluated first. The count
                        // moves at once: like count 3 becomes 4 and the label reads "4 kişi beğendi."
                        if (getItem(mypos).getLikeId() == 0)
                        {new LikeTask(profileActivity, getItem(mypos).getId(), 1, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            // -1 and -2 mark a like or an unlike just sent from this row. While
                            // either is set, binding disables the like button and the post area,
                            // so a second request cannot start until the like id is replaced.
                            getItem(mypos).setLikeId(-1); getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() + 1);
                        }
                        else{new LikeTask(profileActivity, getItem(mypos).getId(), 0, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-2);getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() - 1);
                        }
                        // Rebinds the visible rows so the button, count label and disabled state
                        // show the new like id and count.
                        notifyDataSetChanged();
                        return true;
                    }
                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {return false;}
                });
                // A touch on the post area first points the shared holder at this row, then passes
                // the event on. The detector is read at touch time, so it is whichever detector
                // the most recent image or pager bind created.
                postHolder.rLGonderi.setOnTouchListener((v, event) -> {
                    postHolder = holder;
                    postHolder.position = position;
                    return gestureDetector.onTouchEvent(event);});

                // Built after the touch listener and replaced on every image or pager bind. Its
                // onDoubleTap has no -1/-2 check and relies on the post area being disabled in
                // those states: a disabled view does not pass touches to its OnTouchListener.
                gestureDetector = new GestureDetector(profileActivity, new GestureDetector.SimpleOnGestureListener() {
                    public boolean onSingleTapConfirmed(MotionEvent e) {return true;}
                    public void onLongPress(MotionEvent e) {super.onLongPress(e);}
                    // Returning true from onDown lets the touch listener claim the down event, so
                    // the view keeps receiving the rest of the gesture and double taps can be
                    // recognised.
                    public boolean onDown(MotionEvent e) {return true;}
                    public boolean onDoubleTapEvent(MotionEvent e) {return true;}
                    // Reads the position the touch listener stored just before forwarding the
                    // event, so it acts on the row that was touched.
                    public boolean onDoubleTap(MotionEvent e) {final int mypos = postHolder.position;
                        postHolder.rLGonderi.setEnabled(false);
                        if (getItem(mypos).getLikeId() == 0)
                        {new LikeTask(profileActivity, getItem(mypos).getId(), 1, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-1); getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() + 1);
                        }
                        else{new LikeTask(profileActivity, getItem(mypos).getId(), 0, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-2);getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() - 1);
                        }
                        // Refreshes through the static Profilim.postsAdapter rather than this
                        // instance. The rows change only if that field refers to this adapter.
                        Profilim.postsAdapter.notifyDataSetChanged();
                        return true;}
                });
            }
            else if (currentType == 2)
            {postHolder.txtAciklama.setText(getItem(position).getDescription());

                // Video rows make web addresses in the description tappable, the same as image
                // rows.
                Linkify.addLinks(postHolder.txtAciklama, Linkify.WEB_URLS);
                // The thumbnail comes from getPostUrl and loads into imgVideo with the blur
                // placeholder.
                RequestBuilder<Drawable> c = Glide.with(profileActivity).load(getItem(position).getPostUrl());
                c.apply(RequestOptions.placeholderOf(R.drawable.blur));
                c.into(postHolder.imgVideo);

                // Like state is shown the same way as for image posts, but without animation.
                // Video rows have no double-tap handler, so their likes come only from the like
                // button.
                if (getItem(position).getLikeId() == -1) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                    postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                } else if (getItem(position).getLikeId() == -2) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                    postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                } else {
                    postHolder.btnBegen.setEnabled(true);postHolder.rLGonderi.setEnabled(true);
                    if (getItem(position).getLikeId() != 0)
                    {postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                        postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                    }
                    else {
                        postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                        postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                    };
                }
                // The video is opened from getVideoUrl rather than from the image string.
                postHolder.btnOynat.setOnClickListener(v -> new MediaDialog(profileActivity, getItem(position).getVideoUrl()).show());
            }else if (currentType == 3)
            {postHolder.txtMetin.setText(getItem(position).getText());
                // Text posts show getText instead of a description and have no image or double-tap
                // like.
                Linkify.addLinks(postHolder.txtMetin, Linkify.WEB_URLS);
                // Like state is shown the same way as for the other post types.
                if (getItem(position).getLikeId() == -1) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                    postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                } else if (getItem(position).getLikeId() == -2) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                    postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                } else {
                    postHolder.btnBegen.setEnabled(true);postHolder.rLGonderi.setEnabled(true);
                    if (getItem(position).getLikeId() != 0)
                    {postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                        postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                    }
                    else {
                        postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                        postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                    };
                }

            }else if (currentType == 4){
                // The view pager gets a new adapter on every bind, with one page per entry of
                // getImageUrls.
                StringPagerAdapter adapter = new StringPagerAdapter(profileActivity, getItem(position).getImageUrls());
                // A fresh adapter on every bind means a recycled pager always shows this item's
                // pages.
                postHolder.viewPager.setAdapter(adapter);

                // Pager rows use the description field, with web addresses linked.
                postHolder.txtAciklama.setText(getItem(position).getDescription());

                Linkify.addLinks(postHolder.txtAciklama, Linkify.WEB_URLS);
                Glide.with(profileActivity).load(getItem(position).getProfilePhoto()).into(postHolder.imgProfil);
                if (getItem(position).getLikeId() == -1) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                    postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                } else if (getItem(position).getLikeId() == -2) {
                    postHolder.btnBegen.setEnabled(false);postHolder.rLGonderi.setEnabled(false);
                    postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                    postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                } else {
                    postHolder.btnBegen.setEnabled(true);postHolder.rLGonderi.setEnabled(true);
                    if (getItem(position).getLikeId() != 0)
                        {postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.renk1golge));
                        postHolder.btnBegen.setTypeface(SplashScreen.faSolidFont);
                        }
                    else {
                        postHolder.btnBegen.setTextColor(profileActivity.getResources().getColor(R.color.koyutext));
                        postHolder.btnBegen.setTypeface(SplashScreen.faRegularFont);
                    };
                }
                // Pager rows get both this image double-tap listener and a detector on the post
                // area, like image rows. Both refresh through Profilim.postsAdapter.
                postHolder.imgGonderi.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {return true;}
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        final int mypos = position;
                        if (getItem(mypos).getLikeId() == -1 || getItem(mypos).getLikeId() == -2) {return true;}
                        postHolder = holder;
                        postHolder.rLGonderi.setEnabled(false);
                        if (getItem(mypos).getLikeId() == 0)
                        {new LikeTask(profileActivity, getItem(mypos).getId(), 1, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-1); getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() + 1);
                        }
                        else{new LikeTask(profileActivity, getItem(mypos).getId(), 0, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-2);getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() - 1);
                        }
                        Profilim.postsAdapter.notifyDataSetChanged();
                        return true;
                    }
                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {return false;}
                });
                // Same touch routing as image rows: point the shared holder and its position at
                // this row, then forward the event to the current detector.
                postHolder.rLGonderi.setOnTouchListener((v, event) -> {
                    postHolder = holder;
                    postHolder.position = position;
                    return gestureDetector.onTouchEvent(event);});

                // This detector replaces the field for every post row. Only the latest one handles
                // post-area touches.
                gestureDetector = new GestureDetector(profileActivity, new GestureDetector.SimpleOnGestureListener() {
                    public boolean onSingleTapConfirmed(MotionEvent e) {return true;}
                    public void onLongPress(MotionEvent e) {super.onLongPress(e);}
                    public boolean onDown(MotionEvent e) {return true;}
                    public boolean onDoubleTapEvent(MotionEvent e) {return true;}
                    // The pager detector also acts on the position stored by the touch listener.
                    public boolean onDoubleTap(MotionEvent e) {
                        final int mypos = postHolder.position;
                        postHolder.rLGonderi.setEnabled(false);
                        if (getItem(mypos).getLikeId() == 0)
                        {new LikeTask(profileActivity, getItem(mypos).getId(), 1, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-1); getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() + 1);
                        }
                        else{new LikeTask(profileActivity, getItem(mypos).getId(), 0, getItem(mypos).getLikeId(), getItem(mypos), postHolder.btnBegen, getItem(mypos).getOwnerId()).execute();
                            getItem(mypos).setLikeId(-2);getItem(mypos).setLikeCount(getItem(mypos).getLikeCount() - 1);
                        }
                        Profilim.postsAdapter.notifyDataSetChanged();
                        return true;
                    }
                });

            }

            // The menu opens CommentMenuDialog with the post id, the row position, the constant 0
            // and the post's comment setting.
            postHolder.btnMenu.setOnClickListener(v -> new CommentMenuDialog(profileActivity, getItem(position).getId(), position, 0, getItem(position).getCommentSetting()).show());

            // This is the same state change as the double tap. Like id 0 sends a like, becomes -1 and
            // adds one to the like count; any other like id sends an unlike, becomes -2 and subtracts one.
            postHolder.btnBegen.setOnClickListener(v -> {if (getItem(position).getLikeId() == 0)
                {new LikeTask(profileActivity, getItem(position).getId(), 1, getItem(position).getLikeId(), getItem(position), holder.btnBegen, getItem(position).getOwnerId()).execute();
                    getItem(position).setLikeId(-1); getItem(position).setLikeCount(getItem(position).getLikeCount() + 1);
                }
                else{new LikeTask(profileActivity, getItem(position).getId(), 0, getItem(position).getLikeId(), getItem(position), holder.btnBegen, getItem(position).getOwnerId()).execute();
                    getItem(position).setLikeId(-2);
                    getItem(position).setLikeCount(getItem(position).getLikeCount() - 1);
                }
                // Like button taps skip the -1/-2 check because the bind disables the button in
                // those states.
                Profilim.postsAdapter.notifyDataSetChanged();});

            // The likers dialog opens only when the count is above 0. At 0 the label shows the
            // prompt and a tap does nothing.
            postHolder.txtBegeniSayisi.setOnClickListener(v -> {if(getItem(position).getLikeCount() > 0)
                {likesView = View.inflate(profileActivity, R.layout.dialogbegenenler, null);
                    likesDialog = new Dialog(profileActivity, R.style.MyAlertDialogStyle);
                    likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    likesDialog.setContentView(likesView);
                    // FLAG_FULLSCREEN is passed as both the flag and the mask, so only that window
                    // flag changes.
                    likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);TextView txtTitle, btnKapat;txtTitle = likesDialog.findViewById(R.id.txtTitle);
                    btnKapat = likesDialog.findViewById(R.id.btnKapat);
                    ListView listView = likesDialog.findViewById(R.id.lvBegenenler);

                    btnKapat.setTypeface(SplashScreen.faSolidFont);

                    // The close button only dismisses the dialog built by this tap.
                    btnKapat.setOnClickListener(v1 -> likesDialog.dismiss());

                    // When offline, the likers dialog still opens and only the load is skipped,
                    // leaving the list empty.
                    SplashScreen.connectivityManager = (ConnectivityManager) profileActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                    if (!SplashScreen.isConnected)
                    {
                        new NoConnectionDialog(profileActivity).show();
                    }
                    else
                    {
                        // LikersLoadTask fills the dialog's list using the post id.
                        new LikersLoadTask(profileActivity, listView, getItem(position).getId()).execute();
                    }

                    // The white background is set just before showing, after the content and
                    // flags.
                    likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(profileActivity.getResources().getColor(R.color.beyaz)));
                    likesDialog.show();
                }});

            postHolder.btnYorum.setOnClickListener(v -> {
                // Comment setting 0 means comments are open. Any other value shows the
                // yorumaKapali toast instead of the dialog.
                if (getItem(position).getCommentSetting() == 0) {
                commentsView = View.inflate(profileActivity, R.layout.dialogyorumlar, null);
                commentsDialog = new Dialog(profileActivity, R.style.MyAlertDialogStyle);
                commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentsDialog.setContentView(commentsView);
                commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);TextView txtTitle, btnKapat,btnGonder,txtBos;txtTitle = commentsDialog.findViewById(R.id.txtTitle);
                btnKapat = commentsDialog.findViewById(R.id.btnKapat);
                ListView listView = commentsDialog.findViewById(R.id.lvYorumlar);
                EditText editText = commentsDialog.findViewById(R.id.editYorum);
                btnGonder = commentsDialog.findViewById(R.id.btnGonder);
                RelativeLayout rLBos = commentsDialog.findViewById(R.id.rLBos);
                txtBos = commentsDialog.findViewById(R.id.txtBos);

                btnGonder.setTypeface(SplashScreen.faSolidFont);
                btnKapat.setTypeface(SplashScreen.faSolidFont);
                // only the post's owner may delete comments by long-pressing them
                boolean admin;
                // admin is set once when the dialog opens, so the long-press lambda below can
                // capture it.
                if (getItem(position).getOwnerId() == SplashScreen.memberId)
                {admin = true;}
                else{admin = false;}

                // Long presses always return true, so the press is consumed even for non-owners.
                // The comment is read from the static LoadCommentsTask.comments list at the
                // pressed index, so that list must match the rows this ListView shows.
                listView.setOnItemLongClickListener((parent1, view1, pos2, id) -> {
                    if (admin)
                    {
                        SplashScreen.connectivityManager = (ConnectivityManager) profileActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                        if (!SplashScreen.isConnected)
                        {
                            new NoConnectionDialog(profileActivity).show();
                        }
                        else
                        {
                                    // DeleteCommentTask receives the comment id, the post id, the
                                    // list index and the comment text.
                                    new DeleteCommentTask(profileActivity, LoadCommentsTask.comments.get(pos2).getCommentId(), getItem(position).getId(), pos2, LoadCommentsTask.comments.get(pos2).getContent()).execute();
                        }
                    }
                    return true;
                });

                // Closing discards anything typed, since the dialog is rebuilt on every tap.
                btnKapat.setOnClickListener(v12 -> commentsDialog.dismiss());

                // Blank or whitespace-only input is ignored. Otherwise the untrimmed text is what
                // gets sent.
                btnGonder.setOnClickListener(v13 -> {if (editText.getText().toString().trim().isEmpty()) {return;}
                    SplashScreen.connectivityManager = (ConnectivityManager) profileActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                    if (!SplashScreen.isConnected)
                    {
                        new NoConnectionDialog(profileActivity).show();
                    }
                    else
                    {
                        // CommentPoster gets the live item and its owner id along with the text.
                        new CommentPoster(profileActivity, getItem(position).getId(), editText.getText().toString(),
                            getItem(position), getItem(position).getOwnerId()).execute();
                        // After the rebind the comment counter reads one higher: 5 becomes 6. The
                        // dialog then closes.
                        getItem(position).setCommentCount(getItem(position).getCommentCount() + 1);
                        Profilim.postsAdapter.notifyDataSetChanged();
                        commentsDialog.dismiss();
                    }});

                // Comments load only when online, but the dialog opens either way.
                SplashScreen.connectivityManager = (ConnectivityManager) profileActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (!SplashScreen.isConnected)
                {
                    new NoConnectionDialog(profileActivity).show();
                }
                else
                {
                    // LoadCommentsTask fills the list for this post and is also handed the rLBos
                    // layout.
                    new LoadCommentsTask(profileActivity, listView, getItem(position).getId(), rLBos).execute();
                }

                // The white background is set just before showing, as for the likers dialog.
                commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(profileActivity.getResources().getColor(R.color.beyaz)));
                commentsDialog.show();
            }
                else
                {Toast.makeText(profileActivity,profileActivity.getResources().getString(R.string.yorumaKapali),Toast.LENGTH_SHORT).show();}
                });
        }

        // The returned row is the new or recycled view, with its holder bound above in both cases.
        return view;
        }}
