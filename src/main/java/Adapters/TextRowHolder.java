/*
 * Caches an image view plus title and body text views for one list row.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class TextRowHolder {
    ImageView imageView;
    TextView titleText, bodyText;
}
