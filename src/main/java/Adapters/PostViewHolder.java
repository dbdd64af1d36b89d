package Adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Child views of one post row, cached as the row's view tag. FeedAdapter and ProfileAdapter each
 * fill their own names.
 */
class PostViewHolder {
    TextView usernameText, likeCountText, commentCountText, likeButton, commentButton;
    TextView heartText, descriptionText, dateText, bodyText, playButton;
    PhotoView postImage;
    ImageView profileImage, videoThumbnail;
    RelativeLayout postLayout;

    TextView txtUyeKullaniciAdi, txtBegeniSayisi, txtYorumSayisi, btnBegen, btnYorum, btnMenu;
    TextView txtKalp, txtAciklama, txtTarih, btnOynat, txtMetin;
    PhotoView imgGonderi;
    ImageView imgProfil, imgVideo;
    RelativeLayout rLGonderi;
    ViewPager viewPager;
    int position;
}
