/*
 * Caches a pending row's avatar, name text and its two buttons for reuse.
 */
package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileRowHolder {
    ImageView avatar;
    TextView nameText;
    Button followButton;
    Button rejectButton;
}
