/*
 * Caches an image, two buttons and a title text view for one list row.
 */
package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ImageRowHolder {
    ImageView imageView;
    Button firstButton, secondButton;
    TextView titleText;
}
