/*
 * Shows another member's profile and lets the viewer act on it. onCreate runs init, which reads
 * the member from the intent into static fields and binds the views, then loadPosts, which starts
 * ForeignProfileLoader; that class's static posts, adapter and blockState are read by the tabs,
 * the post detail dialog and the side menu. The detail dialog and its like, likers and comment
 * dialogs look the post up again in ForeignProfileLoader.posts at each tap. The graf label, the
 * approve/reject row and the chat item follow grafStatus and grafId, which the public callbacks
 * set.
 */
package izm.yazilim.paragraf;

import Adapters.FeedAdapter;
import Adapters.PostAdapter;
import Adapters.StringPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.task.BlockUserTask;
import app.task.CommentPoster;
import app.task.DeleteCommentTask;
import app.task.ForeignProfileLoader;
import app.task.GraphRequestTask;
import app.task.GroupConfirmTask;
import app.task.GroupDeleteTask;
import app.task.LikeTask;
import app.task.LikersLoadTask;
import app.task.LoadCommentsTask;
import app.task.LoadTaggedPostsTask;
import app.task.ReportTask;

import app.model.Track;

import app.dialogs.MediaDialog;
import app.dialogs.NoConnectionDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * The activity is its own click listener. onClick dispatches on view id for the activity's views
 * and for the side menu and complaint dialog views that register it, so those layouts must not
 * share an id that needs different handling.
 */
@SuppressWarnings("deprecation")
public class DisaridanProfil extends AppCompatActivity implements View.OnClickListener {

    /**
     * The menu texts, closeButton and the complaint fields are rebound each time their dialog is
     * built, and they are null before that.
     */
    private TextView backButton, sideMenuButton, closeButton, grafStatusText, menuChatText, menuComplaintText, menuBlockText;
    public TextView singleTabText, doubleTabText, taggedTabText;
    private ListView postsListView, taggedListView;
    private GridView postsGridView;
    private RelativeLayout emptyLayout;
    private EditText complaintEditText;
    /**
     * sendButton is rebound by showComplaintDialog. approveButton and rejectButton sit in the
     * approve/reject row, which setGrafStatus shows only for status 3.
     */
    private Button sendButton, approveButton, rejectButton;
    private LinearLayout grafStatusLayout, arrangementLayout;
    private View dialogView, postDetailView, sideMenuView, likesView;

    /**
     * dialog holds whichever of the comments dialog or the complaint dialog was built last. The
     * close and send cases in onClick dismiss through it, and only the complaint dialog routes its
     * buttons there.
     */
    Dialog dialog, postDetailDialog, sideMenuDialog, likesDialog;

    /**
     * grafStatus stays 0 until setGrafStatus, updateGrafStatusText or markGrafRemoved sets it to a
     * value from 1 to 4. At 0 a label tap starts no request. grafId is the id handed to the group
     * tasks and to the chat screen.
     */
    int grafStatus, grafId;
    /**
     * These are static, so each init overwrites them with the member now shown. The detail dialog,
     * the chat intent and the block, graf and post tasks all read them.
     */
    public static int userId;
    public static String userName, profilePicture;

    /**
     * Selects the activity that onBackPressed returns to.
     */
    String sourcePage;

    /**
     * Rebuilt from ForeignProfileLoader.posts each time tab 1 is shown.
     */
    PostAdapter postGridAdapter;

    /**
     * A null userList means tab 2 has no tagged posts to show yet. Once it is set, showTab(2)
     * wraps it in a new FeedAdapter each time.
     */
    public static FeedAdapter userListAdapter;
    public static ArrayList<Track> userList;

    /**
     * Must run after setContentView, because every lookup here reads the activity layout. Missing
     * extras leave userId at 0 and the three strings null.
     */
    private void init() {

        SplashScreen.applyWindowStyle(this);

        userId = getIntent().getIntExtra("uyeId", 0);
        userName = getIntent().getStringExtra("uyeAdi");
        profilePicture = getIntent().getStringExtra("uyeProfil");
        sourcePage = getIntent().getStringExtra("hangiSayfa");
        // The tagged posts held are those of the member shown before, so tab 2 loads this one's.
        userList = null;

        backButton = (TextView) findViewById(R.id.btnGeri);
        TextView emptyText = (TextView) findViewById(R.id.txtBos);

        postsListView = (ListView) findViewById(R.id.lvGonderiler);
        taggedListView = (ListView) findViewById(R.id.lvEtiketlendiklerim);
        postsGridView = (GridView) findViewById(R.id.gvGonderiler);
        emptyLayout = (RelativeLayout) findViewById(R.id.rLBos);

        singleTabText = (TextView) findViewById(R.id.txtTek);
        doubleTabText = (TextView) findViewById(R.id.txtCift);
        taggedTabText = (TextView) findViewById(R.id.txtEtiketlendiklerim);
        grafStatusText = (TextView) findViewById(R.id.txtGrafDurumu);
        grafStatusLayout = (LinearLayout) findViewById(R.id.layoutGrafDurumu);
        approveButton = (Button) findViewById(R.id.btnOnayla);
        rejectButton = (Button) findViewById(R.id.btnReddet);
        sideMenuButton = (TextView) findViewById(R.id.btnSagMenu);
        arrangementLayout = (LinearLayout) findViewById(R.id.layoutDizilim);

        // Only these five views get the solid icon font. The graf label and the approve and reject
        // buttons keep their layout typeface.
        backButton.setTypeface(SplashScreen.faSolidFont);
        singleTabText.setTypeface(SplashScreen.faSolidFont);
        doubleTabText.setTypeface(SplashScreen.faSolidFont);
        taggedTabText.setTypeface(SplashScreen.faSolidFont);
        sideMenuButton.setTypeface(SplashScreen.faSolidFont);

        backButton.setOnClickListener(this);
        singleTabText.setOnClickListener(this);
        doubleTabText.setOnClickListener(this);
        taggedTabText.setOnClickListener(this);
        grafStatusText.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        sideMenuButton.setOnClickListener(this);

        // The third lambda parameter is the tapped cell's position. showPostDetail uses it as an
        // index into ForeignProfileLoader.posts, and the two line up because tab 1 builds the grid
        // adapter from that same list.
        postsGridView.setOnItemClickListener((parent, view, btnGridGonderiDetay, id) -> showPostDetail(btnGridGonderiDetay));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtTek:
                showTab(0);
                break;
            case R.id.txtCift:
                showTab(1);
                break;
            case R.id.txtEtiketlendiklerim:
                showTab(2);
                break;
            case R.id.btnGeri:
                onBackPressed();
                break;
            case R.id.txtGrafDurumu:
                // Disabled until a task reports back (updateGrafStatusText re-enables it); it is
                // enabled again at once when no task starts.
                grafStatusText.setEnabled(false);
                if (grafStatus == 1)
                    respondRequest(1);
                else if (grafStatus == 2)
                    respondRequest(2);
                else if (grafStatus == 4)
                    loadGrafStatus();
                else
                    grafStatusText.setEnabled(true);
                // respondRequest and loadGrafStatus refresh SplashScreen.isConnected before this
                // check, so it reads false exactly when they showed the offline dialog instead of
                // starting a task; without this the label would stay disabled, since no task
                // reports back.
                if (!SplashScreen.isConnected)
                    grafStatusText.setEnabled(true);
                break;
            case R.id.btnKapat:
                dialog.dismiss();
                break;
            // Sends the text in complaintEditText, which showComplaintDialog binds, so this case
            // needs that dialog to have been built. No minimum length is checked, unlike comments,
            // and the dialog closes whether or not a report was sent.
            case R.id.btnGonder:

                // Refreshes the shared SplashScreen fields before the check. getActiveNetworkInfo
                // returns null when there is no active network, and that counts as offline. The
                // same block comes before every task start below except the like.
                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                    SplashScreen.isConnected = true;
                } else {
                    SplashScreen.isConnected = false;
                }

                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(this).show();
                    dialog.dismiss();
                    break;
                }

                new ReportTask(this, userId, complaintEditText.getText().toString()).execute();
                dialog.dismiss();
                break;
            case R.id.btnSagMenu:
                showSideMenu();
                break;
            // This item is visible only when grafStatus is 2 (see showSideMenu). The intent passes
            // grafId and the shown member's id, name and picture. CLEAR_TOP brings an existing
            // GrafSohbet to the front and finishes the activities above it.
            case R.id.menuSohbet:
                Intent chatIntent = new Intent(getApplicationContext(), GrafSohbet.class);
                chatIntent.putExtra("hangi", 0);
                chatIntent.putExtra("grafId", grafId);
                chatIntent.putExtra("karsiUyeId", userId);
                chatIntent.putExtra("karsiUyeAdi", userName);
                chatIntent.putExtra("karsiUyeProfil", profilePicture);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chatIntent);
                break;
            case R.id.menuSikayet:
                showComplaintDialog();
                break;
            // Member id 2 is never blocked, and setGrafStatus also hides the graf controls for
            // that id. The side menu stays open in that case, since only blockUser dismisses it.
            case R.id.menuEngel:
                if (userId != 2) {
                    blockUser();
                }
                break;
            // Both buttons are disabled so that a second tap cannot start another task. They are
            // enabled again only when approveRequest found no connection, because it refreshes
            // isConnected before this check.
            case R.id.btnOnayla:
                approveButton.setEnabled(false);
                rejectButton.setEnabled(false);
                approveRequest();
                if (!SplashScreen.isConnected) {
                    approveButton.setEnabled(true);
                    rejectButton.setEnabled(true);
                }
                break;
            // Rejecting sends condition 3 to GroupDeleteTask, while the status label sends 1 or 2.
            case R.id.btnReddet:
                approveButton.setEnabled(false);
                rejectButton.setEnabled(false);
                respondRequest(3);
                if (!SplashScreen.isConnected) {
                    approveButton.setEnabled(true);
                    rejectButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Passes the current ForeignProfileLoader.blockState, the same value that showSideMenu uses to
     * pick the block or unblock label. The side menu closes whether or not the task starts.
     */
    private void blockUser() {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
            SplashScreen.isConnected = true;
        } else {
            SplashScreen.isConnected = false;
        }

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else
            new BlockUserTask(this, userId, ForeignProfileLoader.blockState).execute();

        sideMenuDialog.dismiss();
    }

    /**
     * Reached from a label tap in state 4. GraphRequestTask gets only the shown member's id.
     */
    private void loadGrafStatus() {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
            SplashScreen.isConnected = true;
        } else {
            SplashScreen.isConnected = false;
        }

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else
            new GraphRequestTask(this, userId).execute();
    }

    /**
     * Confirms the request identified by grafId, which setGrafStatus stored when it showed the row
     * for status 3.
     */
    private void approveRequest() {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
            SplashScreen.isConnected = true;
        } else {
            SplashScreen.isConnected = false;
        }

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else
            new GroupConfirmTask(this, grafId, -1, userId).execute();
    }

    /**
     * condition comes from the caller: 1 from state 1, 2 from state 2 and 3 from the reject
     * button. It goes to GroupDeleteTask together with grafId and the member id.
     */
    private void respondRequest(int condition) {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
            SplashScreen.isConnected = true;
        } else {
            SplashScreen.isConnected = false;
        }

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else
            new GroupDeleteTask(this, grafId, -1, condition, userId).execute();
    }

    /**
     * Starts ForeignProfileLoader with the posts list and empty layout that init bound, so this
     * must run after init. When offline nothing is loaded, and ForeignProfileLoader.posts is not
     * reset here, so the tabs show whatever it already holds.
     */
    private void loadPosts() {

        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
            SplashScreen.isConnected = true;
        } else {
            SplashScreen.isConnected = false;
        }

        if (!SplashScreen.isConnected) {
            new NoConnectionDialog(this).show();
        } else
            new ForeignProfileLoader(this, postsListView, emptyLayout, userId).execute();
    }

    @SuppressLint("InflateParams")
    private void showPostDetail(int mGonderi) {
        postDetailView = View.inflate(this, R.layout.gonderidetay, null);
        postDetailDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        postDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDetailDialog.setContentView(postDetailView);
        postDetailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView postDetailTitleText = (TextView) postDetailDialog.findViewById(R.id.txtTitle);
        TextView backButton = (TextView) postDetailDialog.findViewById(R.id.btnGeri);
        TextView userNameText = (TextView) postDetailDialog.findViewById(R.id.txtUyeKullaniciAdi);
        TextView likeButton = (TextView) postDetailDialog.findViewById(R.id.btnBegen);
        TextView likesText = (TextView) postDetailDialog.findViewById(R.id.txtBegeniSayisi);
        TextView commentButton = (TextView) postDetailDialog.findViewById(R.id.btnYorum);
        TextView commentsText = (TextView) postDetailDialog.findViewById(R.id.txtYorumSayisi);
        RelativeLayout postLayout = (RelativeLayout) postDetailDialog.findViewById(R.id.rLGonderi);
        ImageView postImage = (ImageView) postDetailDialog.findViewById(R.id.imgGonderi);
        ImageView profileImage = (ImageView) postDetailDialog.findViewById(R.id.imgProfil);
        TextView playButton = (TextView) postDetailDialog.findViewById(R.id.btnOynat);
        TextView sourceTextView = (TextView) postDetailDialog.findViewById(R.id.txtMetin);
        ViewPager imagesPager = (ViewPager) postDetailDialog.findViewById(R.id.viewPager);
        TextView descriptionTextView = (TextView) postDetailDialog.findViewById(R.id.txtAciklama);

        backButton.setTypeface(SplashScreen.faSolidFont);
        likeButton.setTypeface(SplashScreen.faRegularFont);
        commentButton.setTypeface(SplashScreen.faRegularFont);
        playButton.setTypeface(SplashScreen.faSolidFont);

        // getLikeCount() feeds the like-count label, with a different message when it is 0.
        if (ForeignProfileLoader.posts.get(mGonderi).getLikeCount() == 0) {
            likesText.setText("İlk beğenen sen ol.");
        } else {
            likesText.setText(ForeignProfileLoader.posts.get(mGonderi).getLikeCount() + " kişi beğendi.");
        }

        // The title and the profile picture come from the shown member's static fields and are the
        // same for every post.
        postDetailTitleText.setText(userName);
        // getCommentCount() is shown as the comment count. The send-comment handler increments it
        // locally.
        commentsText.setText(String.valueOf(ForeignProfileLoader.posts.get(mGonderi).getCommentCount()));

        Glide.with(getApplicationContext()).load(profilePicture).into(profileImage);

        // getPostType() selects the layout. 1 is a single image, 2 an image with the play button, 3
        // text only, 4 a swipeable image pager. Any other value leaves every view visible and
        // unfilled.
        int type = ForeignProfileLoader.posts.get(mGonderi).getPostType();
        if (type == 1) {
            playButton.setVisibility(View.GONE);
            sourceTextView.setVisibility(View.GONE);
            // The image box is a square as wide as the screen, so a 1080-pixel-wide screen gives a
            // box of 1080 by 1080.
            postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));
            // getImageUrls() holds the image URLs and getImageIndex() is the index of the one shown. An index
            // outside the array throws here.
            RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(ForeignProfileLoader.posts.get(mGonderi).getImageUrls()[ForeignProfileLoader.posts.get(mGonderi).getImageIndex()]);
            imageRequest.apply(RequestOptions.placeholderOf(R.drawable.blur));
            imageRequest.into(postImage);
            descriptionTextView.setText(ForeignProfileLoader.posts.get(mGonderi).getDescription());
        } else if (type == 2) {
            sourceTextView.setVisibility(View.GONE);
            postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));
            RequestBuilder<Drawable> imageRequest = Glide.with(getApplicationContext()).load(ForeignProfileLoader.posts.get(mGonderi).getImageUrls()[ForeignProfileLoader.posts.get(mGonderi).getImageIndex()]);
            imageRequest.apply(RequestOptions.placeholderOf(R.drawable.blur));
            imageRequest.into(postImage);
            descriptionTextView.setText(ForeignProfileLoader.posts.get(mGonderi).getDescription());
        } else if (type == 3) {
            postImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            imagesPager.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
            sourceTextView.setText(ForeignProfileLoader.posts.get(mGonderi).getText());
        } else if (type == 4) {
            playButton.setVisibility(View.GONE);
            sourceTextView.setVisibility(View.GONE);
            postLayout.setLayoutParams(new LinearLayout.LayoutParams(SplashScreen.screenWidth, SplashScreen.screenWidth));
            descriptionTextView.setText(ForeignProfileLoader.posts.get(mGonderi).getDescription());

            // The pager gets the whole getImageUrls() array, so every image of the post can be swiped.
            imagesPager.setAdapter(new StringPagerAdapter(getApplicationContext(), ForeignProfileLoader.posts.get(mGonderi).getImageUrls()));
        }

        // getLikeId() is the like state. -1 disables the button, any other nonzero value shows it
        // filled, and 0 shows it outlined.
        if (ForeignProfileLoader.posts.get(mGonderi).getLikeId() == -1) {
            likeButton.setEnabled(false);
        } else {
            likeButton.setEnabled(true);
            if (ForeignProfileLoader.posts.get(mGonderi).getLikeId() != 0) {
                likeButton.setTextColor(getResources().getColor(R.color.renk1golge));
                likeButton.setTypeface(SplashScreen.faSolidFont);
            } else {
                likeButton.setTextColor(getResources().getColor(R.color.koyutext));
                likeButton.setTypeface(SplashScreen.faRegularFont);
            }
        }

        // getVideoUrl() is what MediaDialog plays. Only type 2 leaves this button visible.
        playButton.setOnClickListener(v -> new MediaDialog(DisaridanProfil.this, ForeignProfileLoader.posts.get(mGonderi).getVideoUrl()).show());

        // Each tap on the like count opens a new likers dialog, and LikersLoadTask fills its list
        // by post id. The dialog is shown even when offline, with an empty list.
        likesText.setOnClickListener(v -> {
            likesView = View.inflate(DisaridanProfil.this, R.layout.dialogbegenenler, null);
            likesDialog = new Dialog(DisaridanProfil.this, R.style.MyAlertDialogStyle);
            likesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            likesDialog.setContentView(likesView);
            likesDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            TextView likesTitle = (TextView) likesDialog.findViewById(R.id.txtTitle);
            TextView likesCloseButton = (TextView) likesDialog.findViewById(R.id.btnKapat);
            ListView likersListView = (ListView) likesDialog.findViewById(R.id.lvBegenenler);

            likesCloseButton.setTypeface(SplashScreen.faSolidFont);

            likesCloseButton.setOnClickListener(view -> likesDialog.dismiss());

            SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
            if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                SplashScreen.isConnected = true;
            } else {
                SplashScreen.isConnected = false;
            }

            if (!SplashScreen.isConnected) {
                new NoConnectionDialog(DisaridanProfil.this).show();
            } else
                new LikersLoadTask(DisaridanProfil.this, likersListView, ForeignProfileLoader.posts.get(mGonderi).getId()).execute();

            likesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
            likesDialog.show();
        });

        // Closes only the detail dialog. Likers or comments dialogs opened from it are separate
        // dialogs.
        backButton.setOnClickListener(view -> postDetailDialog.dismiss());

        // Only an un-liked post (like id 0) sends a like. Tapping an already liked post just
        // refreshes the adapter.
        likeButton.setOnClickListener(v -> {

            if (ForeignProfileLoader.posts.get(mGonderi).getLikeId() == 0) {

                likeButton.setEnabled(false);
                likeButton.setTextColor(getResources().getColor(R.color.renk1golge));
                // Only the label changes here. It becomes the bare number, so 4 likes shows "5"
                // instead of the sentence form, and getLikeCount() itself stays as it was.
                likesText.setText(String.valueOf(ForeignProfileLoader.posts.get(mGonderi).getLikeCount() + 1));
                // LikeTask receives the like id while it is still 0. The like id is set to -1 only after
                // this line, so swapping the two lines would send -1.
                new LikeTask(DisaridanProfil.this, ForeignProfileLoader.posts.get(mGonderi).getId(), 1, ForeignProfileLoader.posts.get(mGonderi).getLikeId(), ForeignProfileLoader.posts.get(mGonderi), likeButton, userId).execute();
                // Like id -1 blocks repeat likes from this and later detail dialogs, because
                // showPostDetail disables the button for -1.
                ForeignProfileLoader.posts.get(mGonderi).setLikeId(-1);
            }

            // Runs on every tap, liked or not, so the profile list redraws with the post's current
            // state.
            ForeignProfileLoader.adapter.notifyDataSetChanged();
        });

        commentButton.setOnClickListener(v -> {
            // getCommentSetting() of 0 means comments are open. Any other value shows the
            // comments-closed toast.
            if (ForeignProfileLoader.posts.get(mGonderi).getCommentSetting() == 0) {

                // Reuses the shared dialog and dialogView fields, replacing any complaint dialog
                // they held.
                dialogView = View.inflate(DisaridanProfil.this, R.layout.dialogyorumlar, null);
                dialog = new Dialog(DisaridanProfil.this, R.style.MyAlertDialogStyle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                TextView commentsTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                TextView commentsCloseButton = (TextView) dialog.findViewById(R.id.btnKapat);
                ListView commentsListView = (ListView) dialog.findViewById(R.id.lvYorumlar);
                EditText commentEditText = (EditText) dialog.findViewById(R.id.editYorum);
                TextView sendCommentButton = (TextView) dialog.findViewById(R.id.btnGonder);
                RelativeLayout commentsEmptyLayout = (RelativeLayout) dialog.findViewById(R.id.rLBos);
                TextView commentsEmptyTextView = (TextView) dialog.findViewById(R.id.txtBos);

                sendCommentButton.setTypeface(SplashScreen.faSolidFont);
                commentsCloseButton.setTypeface(SplashScreen.faSolidFont);

                // The post counts as the viewer's own when getOwnerId() equals
                // SplashScreen.memberId. Owners may delete any comment on it.
                boolean isMine = ForeignProfileLoader.posts.get(mGonderi).getOwnerId() == SplashScreen.memberId;

                // position indexes LoadCommentsTask.comments, so the list rows must follow that
                // static list's order. The author check compares the comment's member id with
                // SplashScreen.memberId. Returning true consumes the long press in every case,
                // allowed or not.
                commentsListView.setOnItemLongClickListener((adapterView, view, position, l) -> {

                    if (isMine || LoadCommentsTask.comments.get(position).getMemberId() == SplashScreen.memberId) {

                        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                            SplashScreen.isConnected = true;
                        } else {
                            SplashScreen.isConnected = false;
                        }

                        if (!SplashScreen.isConnected) {
                            new NoConnectionDialog(DisaridanProfil.this).show();
                        } else {
                            new DeleteCommentTask(DisaridanProfil.this, LoadCommentsTask.comments.get(position).getCommentId(), ForeignProfileLoader.posts.get(mGonderi).getId(), position, LoadCommentsTask.comments.get(position).getContent()).execute();
                        }
                    }
                    return true;
                });

                commentsCloseButton.setOnClickListener(view -> dialog.dismiss());

                sendCommentButton.setOnClickListener(view -> {
                    // Requires at least 6 characters after trimming. "  hello " trims to 5 and
                    // only shows the toast, while "hello!" passes. The untrimmed text is what gets
                    // posted.
                    if (commentEditText.getText().toString().trim().length() >= 6) {

                        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                        if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                            SplashScreen.isConnected = true;
                        } else {
                            SplashScreen.isConnected = false;
                        }

                        if (!SplashScreen.isConnected) {
                            new NoConnectionDialog(DisaridanProfil.this).show();
                        } else {
                            new CommentPoster(DisaridanProfil.this, ForeignProfileLoader.posts.get(mGonderi).getId(), commentEditText.getText().toString(), ForeignProfileLoader.posts.get(mGonderi), userId).execute();
                            // The count is raised and the profile list refreshed right after the
                            // task starts, without waiting for its result.
                            ForeignProfileLoader.posts.get(mGonderi).setCommentCount(ForeignProfileLoader.posts.get(mGonderi).getCommentCount() + 1);
                            ForeignProfileLoader.adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(DisaridanProfil.this, getResources().getString(R.string.yorumKarakter), Toast.LENGTH_SHORT).show();
                    }
                });

                // Comments are loaded only after every listener is in place. The dialog is shown
                // either way, and it is empty when offline.
                SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                    SplashScreen.isConnected = true;
                } else {
                    SplashScreen.isConnected = false;
                }

                if (!SplashScreen.isConnected) {
                    new NoConnectionDialog(DisaridanProfil.this).show();
                } else {
                    new LoadCommentsTask(DisaridanProfil.this, commentsListView, ForeignProfileLoader.posts.get(mGonderi).getId(), commentsEmptyLayout).execute();
                }

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
                dialog.show();
            } else {
                Toast.makeText(DisaridanProfil.this, getResources().getString(R.string.yorumaKapali), Toast.LENGTH_SHORT).show();
            }
        });

        postDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        postDetailDialog.show();
    }

    @SuppressLint("InflateParams")
    private void showSideMenu() {

        sideMenuView = View.inflate(this, R.layout.dialogsagmenudisaridan, null);
        sideMenuDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        sideMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sideMenuDialog.setContentView(sideMenuView);

        sideMenuDialog.getWindow().setGravity(Gravity.RIGHT);
        sideMenuDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        menuChatText = (TextView) sideMenuDialog.findViewById(R.id.menuSohbet);
        menuComplaintText = (TextView) sideMenuDialog.findViewById(R.id.menuSikayet);
        menuBlockText = (TextView) sideMenuDialog.findViewById(R.id.menuEngel);

        menuChatText.setOnClickListener(this);
        menuComplaintText.setOnClickListener(this);
        menuBlockText.setOnClickListener(this);

        if (ForeignProfileLoader.blockState == 0)
            menuBlockText.setText(getResources().getString(R.string.engelle));
        else
            menuBlockText.setText(getResources().getString(R.string.engeliKaldir));

        menuChatText.setVisibility(grafStatus == 2 ? View.VISIBLE : View.GONE);

        sideMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparan)));
        sideMenuDialog.getWindow().getAttributes().windowAnimations = R.style.SagdanSola;
        sideMenuDialog.show();
    }

    @SuppressLint("InflateParams")
    private void showComplaintDialog() {

        dialogView = View.inflate(this, R.layout.dialogsikayet, null);
        dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        dialog.getWindow().setGravity(Gravity.RIGHT);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView complaintIcon = (TextView) dialog.findViewById(R.id.txtYazi);
        complaintEditText = (EditText) dialog.findViewById(R.id.editSikayet);
        sendButton = (Button) dialog.findViewById(R.id.btnGonder);
        closeButton = (TextView) dialog.findViewById(R.id.btnKapat);

        closeButton.setTypeface(SplashScreen.faSolidFont);

        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.SagdanSola;
        dialog.show();
    }

    /**
     * Stores the id and the state, then sets the label. Values 1 to 4 each have their own text,
     * and any other value leaves the label empty. Only state 3 shows the approve/reject row. For
     * member id 2 the label and the row are both hidden, whatever the state.
     */
    public void setGrafStatus(int status, int grafStatusId) {

        grafId = grafStatusId;
        grafStatus = status;

        String grafStatusString = "";
        if (status == 1)
            grafStatusString = "Grafl\u0131k \u0130ste\u011fini Geri \u00c7ek";
        else if (status == 2)
            grafStatusString = "Grafl\u0131ktan \u00c7\u0131kar";
        else if (status == 3)
            grafStatusString = "Grafl\u0131k iste\u011fini";
        else if (status == 4)
            grafStatusString = "Grafl\u0131k \u0130ste\u011fi G\u00f6nder";

        grafStatusText.setText(grafStatusString);
        if (status == 3)
            grafStatusLayout.setVisibility(View.VISIBLE);
        else
            grafStatusLayout.setVisibility(View.GONE);

        if (userId == 2) {
            grafStatusText.setVisibility(View.GONE);
            grafStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 0 shows the posts list, tab 1 a grid of the same posts and tab 2 the tagged posts. The
     * arrangement row is hidden only on tab 0, and any other value changes nothing. Tabs 0 and 1
     * show the empty layout when ForeignProfileLoader.posts is null; a non-null empty list shows
     * an empty list or grid instead. Tab 2 hides everything and starts LoadTaggedPostsTask while
     * userList is null, so it stays blank when offline. Otherwise tab 2 builds a new FeedAdapter
     * from userList.
     */
    public void showTab(int tab) {
        switch (tab) {
            case 0:
                arrangementLayout.setVisibility(View.INVISIBLE);
                if (ForeignProfileLoader.posts == null) {
                    postsGridView.setVisibility(View.INVISIBLE);
                    postsListView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    postsGridView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.INVISIBLE);
                    postsListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                arrangementLayout.setVisibility(View.VISIBLE);
                if (ForeignProfileLoader.posts == null) {
                    postsGridView.setVisibility(View.INVISIBLE);
                    postsListView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    postGridAdapter = new PostAdapter(getApplicationContext(), ForeignProfileLoader.posts);
                    postsGridView.setAdapter(postGridAdapter);
                    postsGridView.setVisibility(View.VISIBLE);
                    postsListView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                arrangementLayout.setVisibility(View.VISIBLE);
                if (userList == null) {
                    postsGridView.setVisibility(View.INVISIBLE);
                    postsListView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);

                    SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                    if (SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting()) {
                        SplashScreen.isConnected = true;
                    } else {
                        SplashScreen.isConnected = false;
                    }

                    if (!SplashScreen.isConnected) {
                        new NoConnectionDialog(this).show();
                    } else
                        new LoadTaggedPostsTask(this, taggedListView, emptyLayout, userId).execute();
                } else {
                    userListAdapter = new FeedAdapter(this, userList, taggedListView);
                    taggedListView.setAdapter(userListAdapter);

                    postsGridView.setVisibility(View.INVISIBLE);
                    postsListView.setVisibility(View.INVISIBLE);
                    taggedListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Callback after a graf request task. Id 0 means no request is pending, so the state goes back
     * to 4. Any other id is a pending request (state 1) with that id. Neither state shows the
     * approve/reject row.
     */
    public void updateGrafStatusText(int grafStatusId) {
        grafStatusText.setEnabled(true);
        grafStatusLayout.setVisibility(View.GONE);

        if (grafStatusId == 0) {
            grafStatus = 4;
            grafStatusText.setText("Grafl\u0131k \u0130ste\u011fi G\u00f6nder");
        } else {
            grafStatus = 1;
            grafId = grafStatusId;
            grafStatusText.setText("Grafl\u0131k \u0130ste\u011fini Geri \u00c7ek");
        }
    }

    /**
     * Sets state 2 with the given id and hides the approve/reject row. In state 2 the side menu
     * shows chat, and a label tap calls respondRequest(2).
     */
    public void markGrafRemoved(int grafStatusId) {
        grafStatus = 2;
        grafId = grafStatusId;
        grafStatusText.setText("Grafl\u0131ktan \u00c7\u0131kar");
        grafStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(this, Akis2.class);
        if (sourcePage.equals("Akış")) {
            backIntent = new Intent(this, Akis2.class);
        } else if (sourcePage.equals("Bildirimlerim")) {
            backIntent = new Intent(this, Bildirimlerim.class);
        } else if (sourcePage.equals("Profilim")) {
            backIntent = new Intent(this, Profilim.class);
        } else if (sourcePage.equals("Arama")) {
            backIntent = new Intent(this, Arama.class);
        } else if (sourcePage.equals("Graflarım")) {
            backIntent = new Intent(this, Graflarim.class);
        } else if (sourcePage.equals("Bekleyenler")) {
            backIntent = new Intent(this, BekleyenGraflar.class);
        } else if (sourcePage.equals("BekleyenTakipler")) {
            backIntent = new Intent(this, BekleyenTakipler.class);
        } else if (sourcePage.equals("Quiz")) {
            backIntent = new Intent(this, Quiz.class);
        }

        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disaridanprofil);

        if (SplashScreen.montserratFont == null) {
            Intent splash = new Intent(getApplicationContext(), SplashScreen.class);
            splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splash);
        } else {
            init();
            loadPosts();
        }
    }
}
