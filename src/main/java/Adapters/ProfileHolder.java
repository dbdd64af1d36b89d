package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of the profile header row in FeedAdapter2, cached as the row's view tag.
 */
class ProfileHolder {
    TextView userNameText, graphText, graphCountText, followingText, followingCountText;
    TextView followersText, followersCountText, oneText, twoText, taggedText;
    ImageView profileImage;
    Button followButton;
}
