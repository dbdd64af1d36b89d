package Adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Child views of one post row, cached as the row's view tag. PostAdapter2 and FeedAdapter2 each
 * fill their own names.
 */
class PostHolder {
    TextView usernameText, likesCountText, commentsCountText, menuButton, captionText, bodyText;
    RelativeLayout rowLayout;
    PhotoView postImage;

    TextView userNameText, likeCountText, commentCountText, descriptionText, textContentText;
    RelativeLayout postLayout;
    PhotoView photoView;
    ViewPager viewPager;

    TextView likeButton, commentButton, heartText, dateText, playButton;
    ImageView profileImage, videoImage;
    int position;
}
