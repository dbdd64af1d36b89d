/*
 * Caches one chat row's name, message and photo views.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ChatRowHolder {
    TextView userName;
    TextView lastMessage;
    ImageView avatar;
}
