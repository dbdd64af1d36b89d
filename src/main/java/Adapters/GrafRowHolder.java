package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a row with title, subtitle, date, status, avatar and button.
 */
class GrafRowHolder {
    TextView titleText;
    TextView subtitleText;
    TextView dateText;
    TextView statusText;
    ImageView avatar;
    Button actionButton;
}
