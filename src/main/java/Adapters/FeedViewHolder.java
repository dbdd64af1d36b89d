/*
 * Groups a row's profile image, username text and like button views.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FeedViewHolder {
    ImageView profileImage;
    TextView usernameText;
    TextView likeButton;
}
