/*
 * Shows one post chosen by the "gonderiId" intent extra. initViews binds the views and, for a
 * nonzero id, loadPost runs PostDetailTask, which fills the static PostDetailTask.posts. bindPost
 * fills the screen from a list, reading only its first post. The like, comment, play and likers
 * handlers all read PostDetailTask.posts.get(0), and the handlers other than the likers dialog are
 * guarded by postLoaded, which also checks that the stored post has this screen's id. The comments
 * dialog deletes by list position through LoadCommentsTask.comments. Before any network action the
 * code refreshes SplashScreen's connectivity fields and shows NoConnectionDialog when offline.
 */
package izm.yazilim.paragraf;

import Adapters.StringPagerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.model.Post;

import app.task.LikersLoadTask;
import app.task.LikeTask;
import app.task.DeleteCommentTask;
import app.task.CommentPoster;
import app.task.ForeignProfileLoader;
import app.task.LoadCommentsTask;
import app.task.PostDetailTask;

import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GonderiDetay extends AppCompatActivity implements View.OnClickListener {

    private View likesView, commentsView;
    Dialog likesDialog, commentsDialog;
    int postId;
    RelativeLayout postLayout;
    ImageView postImage, profileImage;
    TextView backButton, likeButton, commentButton, playButton;
    TextView likeCountText, commentCountText, postText, titleText, usernameText, dateText, descriptionText;
    ViewPager mediaPager;

    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        // postId is 0 when the extra is missing, and 0 skips loading, so the screen then stays
        // unfilled and postLoaded cannot match a real post.
        postId = getIntent().getIntExtra("gonderiId", 0);

        backButton = (TextView) findViewById(R.id.btnGeri);
        titleText = (TextView) findViewById(R.id.txtTitle);
        usernameText = (TextView) findViewById(R.id.txtUyeKullaniciAdi);
        likeButton = (TextView) findViewById(R.id.btnBegen);
        likeCountText = (TextView) findViewById(R.id.txtBegeniSayisi);
        commentButton = (TextView) findViewById(R.id.btnYorum);
        commentCountText = (TextView) findViewById(R.id.txtYorumSayisi);
        postLayout = (RelativeLayout) findViewById(R.id.rLGonderi);
        postImage = (ImageView) findViewById(R.id.imgGonderi);
        profileImage = (ImageView) findViewById(R.id.imgProfil);
        postText = (TextView) findViewById(R.id.txtMetin);
        playButton = (TextView) findViewById(R.id.btnOynat);
        mediaPager = (ViewPager) findViewById(R.id.viewPager);
        dateText = (TextView) findViewById(R.id.txtTarih);
        descriptionText = (TextView) findViewById(R.id.txtAciklama);

        backButton.setTypeface(SplashScreen.faSolidFont);
        likeButton.setTypeface(SplashScreen.faRegularFont);
        commentButton.setTypeface(SplashScreen.faRegularFont);
        playButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        playButton.setOnClickListener(this);

        if (postId != 0) {
            loadPost();
        }
    }

    /**
     * In this screen, likeId is the like state (0 not liked, -1 like button disabled in
     * bindPost, anything else liked).
     */
    private void toggleLike() {
        // Only acts when the stored post is this screen's post. The count changes locally before
        // the task reports back. Example: likeId 0 and likeCount 3 send a like request, then leave
        // likeId -1 and likeCount 4.
        if (postLoaded()) {
            //Like
            if (PostDetailTask.posts.get(0).getLikeId() == 0) {
                // The third argument selects the action: 1 likes and 0 unlikes. The current
                // likeId is passed before being overwritten with -1.
                new LikeTask(GonderiDetay.this, PostDetailTask.posts.get(0).getId(), 1, this, PostDetailTask.posts.get(0).getLikeId(), likeButton, PostDetailTask.posts.get(0).getMemberId()).execute();
                PostDetailTask.posts.get(0).setLikeId(-1);
                PostDetailTask.posts.get(0).setLikeCount(PostDetailTask.posts.get(0).getLikeCount() + 1);
            }
            //Unlike
            else {
                new LikeTask(GonderiDetay.this, PostDetailTask.posts.get(0).getId(), 0, this, PostDetailTask.posts.get(0).getLikeId(), likeButton, PostDetailTask.posts.get(0).getMemberId()).execute();
                PostDetailTask.posts.get(0).setLikeId(-1);
                PostDetailTask.posts.get(0).setLikeCount(PostDetailTask.posts.get(0).getLikeCount() - 1);
            }
        }
    }

    /**
     * Reached only from onClick after the post is loaded and has at least one like. The dialog
     * opens even when offline, with an empty list in that case.
     */
    private void showLikesDialog() {
        likesView = View.inflate(this, R.layout.dialogbegenenler, null);
        likesDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        likesDialog.setContentView(likesView);

        likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView titleText = (TextView) likesDialog.findViewById(R.id.txtTitle);
        TextView closeButton = (TextView) likesDialog.findViewById(R.id.btnKapat);
        ListView likesList = (ListView) likesDialog.findViewById(R.id.lvBegenenler);

        closeButton.setTypeface(SplashScreen.faSolidFont);

        closeButton.setOnClickListener(v13 -> likesDialog.dismiss());

        // Refreshes the shared connectivity fields; a null active network counts as offline.
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog dialog = new NoConnectionDialog(GonderiDetay.this);
            dialog.show();
        } else {
            // LikersLoadTask fills likesList with the likers of the post stored at index 0.
            new LikersLoadTask(GonderiDetay.this, likesList, PostDetailTask.posts.get(0).getId()).execute();
        }

        likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        likesDialog.show();
    }

    /**
     * Reads "gonderiId" from the intent again, which gives the same value as postId.
     */
    private void loadPost() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog dialog = new NoConnectionDialog(GonderiDetay.this);
            dialog.show();
        } else {
            // PostDetailTask is given the post id; the list it fills is what postLoaded and the
            // click handlers read.
            new PostDetailTask(GonderiDetay.this, getIntent().getIntExtra("gonderiId", 0)).execute();
        }
    }

    /**
     * Reached only when the post is loaded and its comment setting is 0. It builds a full-screen
     * dialog that lists, posts and deletes comments for postId.
     */
    private void showCommentsDialog() {
        commentsView = View.inflate(this, R.layout.dialogyorumlar, null);
        commentsDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commentsDialog.setContentView(commentsView);

        commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView titleText = (TextView) commentsDialog.findViewById(R.id.txtTitle);
        TextView closeButton = (TextView) commentsDialog.findViewById(R.id.btnKapat);
        ListView commentsList = (ListView) commentsDialog.findViewById(R.id.lvYorumlar);
        EditText writeEdit = (EditText) commentsDialog.findViewById(R.id.editYorum);
        TextView postButton = (TextView) commentsDialog.findViewById(R.id.btnGonder);
        RelativeLayout emptyLayout = (RelativeLayout) commentsDialog.findViewById(R.id.rLBos);
        TextView emptyText = (TextView) commentsDialog.findViewById(R.id.txtBos);

        postButton.setTypeface(SplashScreen.faSolidFont);
        closeButton.setTypeface(SplashScreen.faSolidFont);

        // The post owner may delete any comment, others only their own
        boolean deleteAuth = false;
        // Compares the post owner's id with SplashScreen.memberId, the id the comment rule
        // checks against.
        if (PostDetailTask.posts.get(0).getMemberId() == SplashScreen.memberId) {
            deleteAuth = true;
        }

        // The lambda below can only capture an effectively final local, hence the copy.
        final boolean finalDeleteAuth = deleteAuth;
        commentsList.setOnItemLongClickListener((parent, view, position, id) -> {
            // The long-pressed position is used as an index into LoadCommentsTask.comments, so
            // that list must keep the same order as the rows. Delete is allowed to the post owner
            // or to the comment's author.
            if (finalDeleteAuth || LoadCommentsTask.comments.get(position).getMemberId() == SplashScreen.memberId) {
                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected) {
                    NoConnectionDialog dialog = new NoConnectionDialog(GonderiDetay.this);
                    dialog.show();
                } else {
                    // DeleteCommentTask receives the comment id, the post id, the row position and
                    // the comment text.
                    new DeleteCommentTask(GonderiDetay.this, LoadCommentsTask.comments.get(position).getCommentId(), PostDetailTask.posts.get(0).getId(),
                            position, LoadCommentsTask.comments.get(position).getContent()).execute();
                }
            }

            // Returning true consumes the long press in every case, including when deletion is not
            // allowed.
            return true;
        });

        closeButton.setOnClickListener(v13 -> commentsDialog.dismiss());
        postButton.setOnClickListener(v12 -> {
            // The trimmed text must be at least 6 characters. Example: "  hello " trims to 5 and
            // shows the toast, while the untrimmed text is what gets sent.
            if (writeEdit.getText().toString().trim().length() >= 6) {
                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

                if (!SplashScreen.isConnected) {
                    NoConnectionDialog dialog = new NoConnectionDialog(GonderiDetay.this);
                    dialog.show();
                } else {
                    // CommentPoster gets postId, the typed text, the count view and the post
                    // owner's member id.
                    new CommentPoster(GonderiDetay.this, postId, writeEdit.getText().toString(),
                            commentCountText, PostDetailTask.posts.get(0).getMemberId()).execute();

                    // Null and empty checks stop the count update from failing when the list is
                    // missing.
                    if (PostDetailTask.posts != null) {
                        if (PostDetailTask.posts.size() > 0) {
                            // The display shows one more comment right away, and the stored
                            // comment count rises with it for the next comment.
                            commentCountText.setText(String.valueOf(PostDetailTask.posts.get(0).getCommentCount() + 1));
                            PostDetailTask.posts.get(0).setCommentCount(PostDetailTask.posts.get(0).getCommentCount() + 1);
                        }
                    }

                    // The dialog closes right after sending, so a new comment appears only when
                    // the dialog is opened again.
                    commentsDialog.dismiss();
                }
            } else {
                Toast.makeText(GonderiDetay.this, getResources().getString(R.string.yorumKarakter), Toast.LENGTH_SHORT).show();
            }
        });

        // The comments are requested after the listeners are set. Offline, the dialog still opens
        // below, without a comment list.
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        if (!SplashScreen.isConnected) {
            NoConnectionDialog dialog = new NoConnectionDialog(GonderiDetay.this);
            dialog.show();
        } else {
            new LoadCommentsTask(GonderiDetay.this, commentsList, postId, emptyLayout).execute();
        }

        commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        commentsDialog.show();
    }


    /**
     * postType selects the layout: 1 single image, 4 image pager, 2 video, 3 text.
     */
    public void bindPost(ArrayList<Post> posts) {
        // Every value is read from index 0, so callers must pass a non-empty list with the post to
        // show first.
        int type = posts.get(0).getPostType();

        usernameText.setText(posts.get(0).getUserName());

        // With zero likes a prompt is shown instead of the count text.
        if (posts.get(0).getLikeCount() == 0) {
            likeCountText.setText("İlk beğenen sen ol.");
        } else {
            likeCountText.setText(posts.get(0).getLikeCount() + " kişi beğendi.");
        }

        titleText.setText(posts.get(0).getUserName());
        commentCountText.setText(String.valueOf(posts.get(0).getCommentCount()));
        dateText.setText(posts.get(0).getPostDate());

        Glide.with(getApplicationContext())
                .load(posts.get(0).getProfilePhoto())
                .into(profileImage);

        // Types 1, 4 and 2 all size the post area as a square screenWidth pixels per side.
        if (type == 1) {
            playButton.setVisibility(View.GONE);
            postText.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
            postLayout.setLayoutParams(layoutParams);

            // getImageIndex picks which entry of the URL array is shown; the blur drawable stands
            // in while it loads.
            Glide.with(getApplicationContext())
                    .load(posts.get(0).getImageUrls()[posts.get(0).getImageIndex()])
                    .apply(RequestOptions.placeholderOf(R.drawable.blur))
                    .into(postImage);

            descriptionText.setText(posts.get(0).getDescription());
        }
        //Multiple foto
        else if (type == 4) {
            playButton.setVisibility(View.GONE);
            postText.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
            postLayout.setLayoutParams(layoutParams);

            descriptionText.setText(posts.get(0).getDescription());
            // The image pager receives the whole URL array, not just one picked entry.
            StringPagerAdapter adapter = new StringPagerAdapter(getApplicationContext(), posts.get(0).getImageUrls());
            mediaPager.setAdapter(adapter);
        }
        //Video
        else if (type == 2) {
            // For video the play button stays visible, and the image view shows the URL picked by
            // getImageIndex.
            postText.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth);
            postLayout.setLayoutParams(layoutParams);

            Glide.with(getApplicationContext())
                    .load(posts.get(0).getImageUrls()[posts.get(0).getImageIndex()])
                    .apply(RequestOptions.placeholderOf(R.drawable.blur))
                    .into(postImage);

            descriptionText.setText(posts.get(0).getDescription());
        }
        //Yazı
        else if (type == 3) {
            // Text posts hide the image, pager, play button and caption, and keep the post area's
            // layout size.
            postImage.setVisibility(View.GONE);
            mediaPager.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);

            postText.setText(posts.get(0).getText());
        }


        //Beğendim
        if (posts.get(0).getLikeId() == -1) {
            likeButton.setEnabled(false);
        } else {
            likeButton.setEnabled(true);

            //Zaten beğendiysek
            if (posts.get(0).getLikeId() != 0) {
                likeButton.setTextColor(getResources().getColor(R.color.renk1golge));
                likeButton.setTypeface(SplashScreen.faSolidFont);
            }
            //Beğenmemişsek
            else {
                likeButton.setTextColor(getResources().getColor(R.color.koyutext));
                likeButton.setTypeface(SplashScreen.faRegularFont);
            }
        }
    }

    /**
     * Checks null, non-empty and a matching id, so a list left over from another post is not used
     * for this screen's actions.
     */
    private boolean postLoaded() {
        return PostDetailTask.posts != null && PostDetailTask.posts.size() > 0
                && PostDetailTask.posts.get(0).getId() == postId;
    }

    @Override
    public void onBackPressed() {
        // Back opens Bildirimlerim with CLEAR_TOP and NEW_TASK rather than finishing the activity.
        Intent i = new Intent(GonderiDetay.this, Bildirimlerim.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGeri: {
                onBackPressed();

                break;
            }

            case R.id.btnOynat: {
                if (!postLoaded()) {
                    break;
                }
                // MediaDialog plays the stored post's video URL.
                MediaDialog dialog = new MediaDialog(GonderiDetay.this, PostDetailTask.posts.get(0).getVideoUrl());
                dialog.show();

                break;
            }

            case R.id.btnYorum: {
                if (!postLoaded()) {
                    break;
                }
                // A comment setting of 0 opens the comments; any other value shows the
                // comments-closed toast.
                if (PostDetailTask.posts.get(0).getCommentSetting() == 0) {
                    showCommentsDialog();
                } else {
                    Toast.makeText(GonderiDetay.this, getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.btnBegen: {
                toggleLike();
                break;
            }

            case R.id.txtBegeniSayisi: {
                // The likers dialog opens only for a loaded post that has at least one like.
                if (postLoaded() && PostDetailTask.posts.get(0).getLikeCount() > 0) {
                    showLikesDialog();
                }

                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gonderidetay);

        // initViews applies fonts from SplashScreen's static fields, so when they are not set the
        // activity routes to SplashScreen and skips setup.
        if (SplashScreen.montserratFont == null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            initViews();
        }
    }
}
