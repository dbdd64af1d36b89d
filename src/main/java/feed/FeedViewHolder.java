package feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Child views of one non-video feed row, cached as the row's view tag.
 */
class FeedViewHolder {
    TextView username, likeCount, likeButton, commentButton, commentCount;
    TextView heartView, descriptionView, dateView, titleView, contentView;
    PhotoView image;
    ImageView profileImage;
    RelativeLayout postLayout;
    LinearLayout headerLayout;
    ViewPager pager;
    int position;
}
